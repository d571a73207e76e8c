package org.gardavan.footstone.auth.service;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.gardavan.footstone.auth.AccessTokenRefresher;
import org.gardavan.footstone.auth.AuthSettings;
import org.gardavan.footstone.auth.exception.AuthSettingRefreshException;
import org.gardavan.footstone.auth.oauth2.OAuth2AuthSettings;

/**
 * A plug-in's refresher, as the tests supply it: each refresh gives a new access token, and an
 * account named "broken" cannot be refreshed.
 */
public class CountingRefresher implements AccessTokenRefresher {

    /**
     * The counter is static because each refresh may run on a new instance, and every refresh must
     * still give a different token.
     */
    static final AtomicInteger COUNT = new AtomicInteger();

    @Override
    public AuthSettings refresh(AuthSettings settings, Map<String, Object> params) throws AuthSettingRefreshException {
        if ("broken".equals(settings.getAccountName())) {
            throw new AuthSettingRefreshException("the provider refused the refresh");
        }
        ((OAuth2AuthSettings) settings).setAccessToken("refreshed-" + COUNT.incrementAndGet());
        return settings;
    }
}
