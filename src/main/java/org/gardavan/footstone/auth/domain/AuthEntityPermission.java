/*
 * JPA entity granting one user group access to one entity object: it links the group and the
 * entity, records the entity type, client and URI, and lists the behaviors allowed directly and
 * those marked inheritable. Both behavior sets are loaded eagerly with the row and are not
 * cascaded on persist or remove.
 */
package org.gardavan.footstone.auth.domain;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 实体对象访问控制
 */
@Entity
@Table(name = "AUTH_ENTITY_PERMISSION")
public class AuthEntityPermission {

    /**
     * The id is produced by the resource UUID generator and stored in a 24-character column.
     */
    @Id
    @GenericGenerator(name = "UUID", strategy = "org" +
            ".gardavan.domain.core.ResourceUUIDGenerator")
    @GeneratedValue(generator = "UUID")
    @Column(name = "RES_ID", length = 24)
    private String id;

    @Column(name = "RES_NAME", length = 128)
    private String name;

    /**
     * Loaded lazily, so reading the group outside an open persistence session can fail; the entity
     * object, by contrast, is fetched eagerly with every permission.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "GROUP_ID")
    private AuthUserGroup group;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "ENTITY_ID")
    private AuthEntityObject entityObject;

    @Column(name = "ENTITY_TYPE", length = 48)
    private String type;

    /**
     * Only detach cascades, so behaviors must already be persisted; saving or deleting a
     * permission never creates or deletes AuthBehavior rows.
     */
    @ManyToMany(cascade = CascadeType.DETACH, fetch = FetchType.EAGER)
    private Set<AuthBehavior> behaviors;

    @Column(name = "INHERITABLE")
    private boolean inheritable = false;

    @Column(name = "CLIENT", length = 48)
    private String client;

    /**
     * The URI column allows up to 1024 characters, unlike the 48-character client and entity type
     * columns.
     */
    @Column(name = "URI", length = 1024)
    private String uri;

    /**
     * Neither behavior set has an initializer, so both are null on a new instance until a setter
     * runs.
     */
    @ManyToMany(cascade = CascadeType.DETACH, fetch = FetchType.EAGER)
    private Set<AuthBehavior> inheritableBehaviors;

    public AuthUserGroup getGroup() {
        return group;
    }

    public void setGroup(AuthUserGroup group) {
        this.group = group;
    }

    public AuthEntityObject getEntityObject() {
        return entityObject;
    }

    public void setEntityObject(AuthEntityObject entityObject) {
        this.entityObject = entityObject;
    }

    public Set<AuthBehavior> getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(Set<AuthBehavior> behaviors) {
        this.behaviors = behaviors;
    }

    public boolean isInheritable() {
        return inheritable;
    }

    public void setInheritable(boolean inheritable) {
        this.inheritable = inheritable;
    }

    public Set<AuthBehavior> getInheritableBehaviors() {
        return inheritableBehaviors;
    }

    public void setInheritableBehaviors(Set<AuthBehavior> inheritableBehaviors) {
        this.inheritableBehaviors = inheritableBehaviors;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
