/*
 * JPA entity stored in AUTH_USER_GROUP_LINKAGE that gives the many-to-many link between user
 * groups and users its own row and its own generated key. Both ends are fetched eagerly, so
 * loading a linkage also loads its group and its user.
 */
package org.gardavan.footstone.auth.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Puts a user (the destination) in a user group (the source).
 */
@Entity
@Table(name = "AUTH_USER_GROUP_LINKAGE")
public class UserGroupLinkage {

    /**
     * Null on a new instance until the generator assigns it on persist. It holds up to 24
     * characters.
     */
    @Id
    @GenericGenerator(name = "UUID", strategy = "org.gardavan.domain.core.ResourceUUIDGenerator")
    @GeneratedValue(generator = "UUID")
    @Column(name = "RES_ID", length = 24)
    private String id;

    /**
     * Foreign key in SOURCE_ID to the group side. It is eager, so the group is read with the
     * linkage and not on first access.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "SOURCE_ID")
    private AuthUserGroup sourceResource;

    /**
     * Foreign key in DESTINATION_ID to the user side, also loaded eagerly.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "DESTINATION_ID")
    private AuthUser destinationResource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AuthUserGroup getSourceResource() {
        return sourceResource;
    }

    public void setSourceResource(AuthUserGroup sourceResource) {
        this.sourceResource = sourceResource;
    }

    public AuthUser getDestinationResource() {
        return destinationResource;
    }

    public void setDestinationResource(AuthUser destinationResource) {
        this.destinationResource = destinationResource;
    }
}
