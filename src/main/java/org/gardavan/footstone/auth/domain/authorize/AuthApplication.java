/*
 * Maps an application record to AUTH_APPLICATION, linking it to one authorization code entity that
 * is loaded together with it.
 */
package org.gardavan.footstone.auth.domain.authorize;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "AUTH_APPLICATION")
public class AuthApplication extends Resource {
    /**
     * Several applications may share one code, and the repository can list them by it. NO_ACTION
     * generates no ON DELETE cascade for this foreign key.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "AUTHORIZATION_CODE_ID")
    @OnDelete(action = OnDeleteAction.NO_ACTION)
    private OAuthAuthorizationCode authorizationCode;

    public OAuthAuthorizationCode getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(OAuthAuthorizationCode authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
