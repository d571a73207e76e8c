/*
 * Carries an access token issued for one application, together with its expiry.
 */
package org.gardavan.footstone.auth.common.oauth2;

import java.io.Serializable;
import java.util.Date;

/**
 * An access token issued to a customer for an application.
 */
public class TokenDto implements Serializable {

    private String appId;

    private String accessToken;

    /**
     * Despite its name this is a point in time (a Date), not a duration in seconds.
     */
    private Date expiresIn;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Date getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Date expiresIn) {
        this.expiresIn = expiresIn;
    }
}
