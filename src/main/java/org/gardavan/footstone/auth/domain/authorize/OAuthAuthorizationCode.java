/*
 * JPA entity stored in AUTH_OAUTH_AUTHORIZATION_CODE that adds an enabled flag, the scopes and a
 * response type to the common Resource columns. It only carries data for the persistence provider.
 */
package org.gardavan.footstone.auth.domain.authorize;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;

/**
 * An authorization code definition that applications use: its scopes and response type.
 */
@Entity
@Table(name = "AUTH_OAUTH_AUTHORIZATION_CODE")
public class OAuthAuthorizationCode extends Resource {

    /**
     * A primitive, so a new definition starts disabled until this is set.
     */
    @Column(name = "ENABLED")
    private boolean enabled;

    /**
     * All scopes go in one text column of up to 1024 characters. This class does not split or
     * check them.
     */
    @Column(name = "SCOPES", length = 1024)
    private String scopes;

    /**
     * Up to 64 characters.
     */
    @Column(name = "RESPONSE_TYPE", length = 64)
    private String responseType;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getScopes() {
        return scopes;
    }

    public void setScopes(String scopes) {
        this.scopes = scopes;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }
}
