/*
 * Pairs one OAuth2AuthSettings with an AccessTokenRefresher and, on refresh, passes the caller's
 * connection manager and those settings to that refresher. Because the refresher returns nothing,
 * refreshing changes no state held here. Two instances count as equal when their settings are
 * equal, whatever refresher they hold.
 */
package org.gardavan.footstone.auth.oauth2;

import java.io.IOException;

import org.apache.commons.lang3.Validate;
import org.apache.http.conn.HttpClientConnectionManager;

/**
 * ClassName: OAuth2Refresher <br/>
 * Function: 刷新令牌刷新器 <br/>
 * 
 */
public class OAuth2Refresher
{
    protected OAuth2AuthSettings authSettings;
    protected AccessTokenRefresher accessTokenRefresher;

    /**
     * Leaves both fields null, so both setters must be called before refresh, hashCode or equals
     * are used.
     */
    public OAuth2Refresher()
    {
    }

    public OAuth2Refresher(OAuth2AuthSettings authSettings,
            AccessTokenRefresher accessTokenRefresher)
    {
        // Validate.notNull throws NullPointerException with the given message, so this constructor
        // never yields a half-filled instance.
        Validate.notNull(authSettings, "authSettings is null!");
        Validate.notNull(accessTokenRefresher,
                "accessTokenRefresher is null!");
        this.authSettings = authSettings;
        this.accessTokenRefresher = accessTokenRefresher;
    }

    /**
     * refresh:(刷新). <br/>
     * 
     * @throws IOException
     */
    public void refresh(HttpClientConnectionManager connectionManager)
            throws IOException
    {
        accessTokenRefresher.refresh(connectionManager, authSettings);
    }

    public OAuth2AuthSettings getAuthSettings()
    {
        return authSettings;
    }

    public void setAuthSettings(OAuth2AuthSettings authSettings)
    {
        this.authSettings = authSettings;
    }

    public AccessTokenRefresher getAccessTokenRefresher()
    {
        return accessTokenRefresher;
    }

    public void setAccessTokenRefresher(
            AccessTokenRefresher accessTokenRefresher)
    {
        this.accessTokenRefresher = accessTokenRefresher;
    }

    @Override
    public int hashCode()
    {
        // Hashes the settings alone, matching equals, which ignores the refresher.
        return authSettings.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof OAuth2Refresher
                && authSettings.equals(((OAuth2Refresher) obj).authSettings);
    }
}
