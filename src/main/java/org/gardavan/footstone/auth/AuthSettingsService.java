/*
 * Looks up and registers auth settings by a string key.
 */
package org.gardavan.footstone.auth;

public interface AuthSettingsService {

    AuthSettings getSettings(String key);

    void addSettings(String key, AuthSettings settings);
}
