/*
 * JPA entity stored in AUTH_NAVIGATOR and filled in by the persistence provider through its
 * accessors. Its key is produced by a custom generator strategy when the row is first persisted.
 * Its permissions are mapped from the navigator field of AuthNavigatorPermission, so that side
 * owns the foreign key, and adding to this set alone writes no link. The set has no accessor here.
 */
package org.gardavan.footstone.auth.domain;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A menu entry of a client, kept with the uri the client gave it; its permissions go with it.
 */
@Entity
@Table(name = "AUTH_NAVIGATOR")
public class AuthNavigator {

    /**
     * Stays null on a new instance until the generator fills it on persist. The column takes at
     * most 24 characters.
     */
    @Id
    @GenericGenerator(name = "UUID", strategy = "org.gardavan.domain.core.ResourceUUIDGenerator")
    @GeneratedValue(generator = "UUID")
    @Column(name = "RES_ID", length = 24)
    private String id;

    /**
     * The menu name, up to 128 characters. Navigator, its gateway counterpart, treats names as
     * dotted paths.
     */
    @Column(name = "RES_NAME", length = 128)
    private String name;

    @Column(name = "RES_ALIAS", length = 128)
    private String alias;

    /**
     * Up to 1024 characters, the widest text column of this entity.
     */
    @Column(name = "URI", length = 1024)
    private String uri;

    /**
     * Up to 48 characters. A navigator is kept per client, so the same uri may appear under
     * several clients.
     */
    @Column(name = "CLIENT", length = 48)
    private String client;

    /**
     * Removed with the navigator.
     */
    @OneToMany(mappedBy = "navigator", cascade = CascadeType.REMOVE)
    private Set<AuthNavigatorPermission> permissions = new HashSet<>();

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
