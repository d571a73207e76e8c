/*
 * Keeps AuthSettings in memory without any backing store, as an AuthSettingsService. addSettings
 * stores or replaces the entry under an id, and getSettings returns that entry or null for an
 * unknown id.
 */
package org.gardavan.footstone.auth.debug;

import java.util.HashMap;
import java.util.Map;

import org.gardavan.footstone.auth.AuthSettings;
import org.gardavan.footstone.auth.AuthSettingsService;

public class AuthSettingsServiceMockup implements AuthSettingsService {

    /**
     * A plain HashMap, so it is not synchronized and accepts a null id; subclasses can fill it
     * directly.
     */
    protected Map<String, AuthSettings> settingsMap = new HashMap<String, AuthSettings>();

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.gardavan.footstone.auth.AuthSettingsService#getSettings(java.lang.String
     * )
     */
    public AuthSettings getSettings(String settingsId) {
        return settingsMap.get(settingsId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.gardavan.footstone.auth.AuthSettingsService#addSettings(java.lang.String,
     * org.gardavan.footstone.auth.AuthSettings)
     */
    public void addSettings(String settingsId, AuthSettings authSettings) {
        settingsMap.put(settingsId, authSettings);
    }

}
