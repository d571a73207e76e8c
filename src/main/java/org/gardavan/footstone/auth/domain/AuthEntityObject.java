/*
 * Persists an entity that a client has synchronized in AUTH_ENTITY_OBJECT. It stores the client's
 * uri, a type name, the owner and an inheritable flag. The operations allowed on the object come
 * from AuthBehavior rows joined many-to-many and loaded together with it. Its permissions are
 * mapped from the AuthEntityPermission side, and removing the object removes them as well.
 */
package org.gardavan.footstone.auth.domain;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * An entity that a client synchronizes, kept with the client's own uri and the operations of its
 * type; the permissions on it go with it.
 */
@Entity
@Table(name = "AUTH_ENTITY_OBJECT")
public class AuthEntityObject {

    /**
     * Generated on persist by ResourceUUIDGenerator into a column of up to 24 characters.
     */
    @Id
    @GenericGenerator(name = "UUID", strategy = "org.gardavan.domain.core.ResourceUUIDGenerator")
    @GeneratedValue(generator = "UUID")
    @Column(name = "RES_ID", length = 24)
    private String id;

    @Column(name = "RES_NAME", length = 128)
    private String name;

    @Column(name = "RES_ALIAS", length = 128)
    private String alias;

    /**
     * The type is kept as a plain name of up to 48 characters, not as a link to a type entity.
     */
    @Column(name = "ENTITY_TYPE", length = 48)
    private String type;

    /**
     * Up to 1024 characters, room for the client's own full address.
     */
    @Column(name = "URI", length = 1024)
    private String uri;

    @Column(name = "CLIENT", length = 48)
    private String client;

    @Column(name = "OWNER_ID", length = 128)
    private String ownerId;

    /**
     * Defaults to false, so a new object is not inheritable unless the flag is set.
     */
    @Column(name = "INHERITABLE")
    private boolean inheritable = false;

    /**
     * Loaded together with the object, and cascades only DETACH. Saving or deleting this object
     * neither saves nor deletes the behaviors, so each one must already be persisted before it is
     * linked.
     */
    @ManyToMany(cascade = CascadeType.DETACH, fetch = FetchType.EAGER)
    private Set<AuthBehavior> behaviors = new HashSet<>();

    /**
     * Removed with the entity object.
     */
    @OneToMany(mappedBy = "entityObject", cascade = CascadeType.REMOVE)
    private Set<AuthEntityPermission> permissions = new HashSet<>();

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isInheritable() {
        return inheritable;
    }

    public void setInheritable(boolean inheritable) {
        this.inheritable = inheritable;
    }

    public Set<AuthBehavior> getBehaviors() {
        return behaviors;
    }

    /**
     * Replaces the whole set, so the join rows follow the new set when the object is saved.
     */
    public void setBehaviors(Set<AuthBehavior> behaviors) {
        this.behaviors = behaviors;
    }
}
