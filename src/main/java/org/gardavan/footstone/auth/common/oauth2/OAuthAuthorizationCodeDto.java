/*
 * Carries an authorization code definition: id, name, enabled flag, scopes and response type, as
 * plain serializable fields.
 */
package org.gardavan.footstone.auth.common.oauth2;

import java.io.Serializable;

/**
 * An authorization code definition.
 */
public class OAuthAuthorizationCodeDto implements Serializable {

    private String id;

    private String name;

    /**
     * Defaults to false, so a definition built without calling setEnabled counts as disabled.
     */
    private boolean enabled;

    /**
     * All scopes sit in one string; how they are separated is left to whoever reads it.
     */
    private String scopes;

    private String responseType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
