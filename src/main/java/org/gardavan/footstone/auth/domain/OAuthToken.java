/*
 * JPA entity stored in AUTH_OAUTH_TOKEN that adds the customer, application, token and expiry
 * columns to the common Resource columns. It holds no logic, only plain accessors for the
 * persistence provider.
 */
package org.gardavan.footstone.auth.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;

/**
 * The access token last issued to a customer for an application, and when it expires (epoch ms).
 */
@Entity
@Table(name = "AUTH_OAUTH_TOKEN")
public class OAuthToken extends Resource {

    /**
     * Together with appId, this says whose token the row holds.
     */
    @Column(name = "CUSTOMER_ID", length = 64)
    private String customerId;

    @Column(name = "APP_ID", length = 128)
    private String appId;

    /**
     * Up to 2048 characters, to make room for long tokens.
     */
    @Column(name = "ACCESS_TOKEN", length = 2048)
    private String accessToken;

    /**
     * A primitive long, so a new instance holds 0 until set. It is an absolute instant in epoch
     * milliseconds, not a lifetime.
     */
    @Column(name = "EXPIRES_IN")
    private long expiresIn;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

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

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
