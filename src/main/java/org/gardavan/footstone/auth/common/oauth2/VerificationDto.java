/*
 * Carries the result of checking a token: the application, the customer and whether the check
 * passed.
 */
package org.gardavan.footstone.auth.common.oauth2;

import java.io.Serializable;

/**
 * The answer to a token verification.
 */
public class VerificationDto implements Serializable {

    private String appId;

    private String customerId;

    /**
     * Defaults to false, so a result whose flag is never set reads as not verified.
     */
    private boolean verified;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
