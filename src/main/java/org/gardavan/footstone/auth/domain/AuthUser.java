package org.gardavan.footstone.auth.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;

/**
 * A user: name is the login, alias the display name, externalId the user's id in the sign-in
 * server, group the user's own group.
 */
@Entity
@Table(name = "AUTH_USER")
public class AuthUser extends Resource {

    @Column(name = "EXTERNAL_ID", length = 128)
    private String externalId;

    /**
     * One string of up to 1024 characters for all of the user's portraits.
     */
    @Column(name = "PORTRAITS", length = 1024)
    private String portraits;

    /**
     * Loaded together with every user read, so no open session is needed to reach the group.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "GROUP_ID")
    private AuthUserGroup group;

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getPortraits() {
        return portraits;
    }

    public void setPortraits(String portraits) {
        this.portraits = portraits;
    }

    public AuthUserGroup getGroup() {
        return group;
    }

    public void setGroup(AuthUserGroup group) {
        this.group = group;
    }
}
