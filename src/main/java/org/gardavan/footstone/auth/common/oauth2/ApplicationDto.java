/*
 * Carries an application's id and name together with the authorization code definition it uses,
 * nested as an OAuthAuthorizationCodeDto.
 */
package org.gardavan.footstone.auth.common.oauth2;

import java.io.Serializable;

/**
 * An application and the authorization code it uses.
 */
public class ApplicationDto implements Serializable {

    private String id;

    private String name;

    /**
     * Held as a nested object, so serializing the application also serializes the code definition.
     * It is null until set.
     */
    private OAuthAuthorizationCodeDto authorizationCode;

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

    public OAuthAuthorizationCodeDto getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(OAuthAuthorizationCodeDto authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
