/*
 * Pairs an access token with its refresh token as two plain strings. Either one is null until it
 * is set.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;

/**
 * An access token with the refresh token that renews it.
 */
public class OAuthDto implements Serializable {

    private String accessToken;

    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
