/*
 * Plain data holder for one entity as a client sends it for synchronization. It carries identity,
 * location, type, permission-related fields and request context. Nothing here checks or links the
 * fields.
 */
package org.gardavan.footstone.auth.gateway.common;

import org.gardavan.footstone.auth.gateway.em.ResourceType;

/**
 * An entity that a client synchronizes, addressed by its uri.
 */
public class EntityObject {

    /**
     * A caller-chosen id. In the test it is posted and later read back as the stored owner id.
     */
    private String id;

    private String name;

    private String alias;

    private String uri;

    /**
     * The name of an entity type, not a Java type.
     */
    private String type;

    private String client;

    /**
     * A primitive, so an entity is non-inheritable unless the sender sets it.
     */
    private boolean inheritable;

    /**
     * The names of operations. There is no default, so this is null when the sender gives none.
     */
    private String[] behaviors;

    /**
     * An enum value, null until set.
     */
    private ResourceType resourceType;

    /**
     * Request context sent with the entity, null unless the sender supplies it.
     */
    private String token;

    /**
     * The resource space the entity belongs to, null unless given.
     */
    private String resourceSpace;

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

    public boolean isInheritable() {
        return inheritable;
    }

    public void setInheritable(boolean inheritable) {
        this.inheritable = inheritable;
    }

    public String[] getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(String[] behaviors) {
        this.behaviors = behaviors;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getResourceSpace() {
        return resourceSpace;
    }

    public void setResourceSpace(String resourceSpace) {
        this.resourceSpace = resourceSpace;
    }
}
