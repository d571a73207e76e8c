/*
 * Holds one entity permission as held by one group: the entity's id, name, uri, type and client,
 * plus the owning groupId, an inheritable flag and a set of behavior names. Unlike EntityObjectDto
 * it records the group it belongs to and has no separate inheritable behavior set.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.Set;

/**
 * An entity permission held by a user group.
 */
public class PermissionDto {

    private String id;

    private String name;

    private String uri;

    private String type;

    private String client;

    /**
     * The group holding this permission, as a plain id string with no check against existing
     * groups.
     */
    private String groupId;

    /**
     * A primitive that reads false when the input leaves it out.
     */
    private boolean inheritable;

    /**
     * Null until set; holds behavior names as strings.
     */
    private Set<String> behaviors;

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isInheritable() {
        return inheritable;
    }

    public void setInheritable(boolean inheritable) {
        this.inheritable = inheritable;
    }

    public Set<String> getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(Set<String> behaviors) {
        this.behaviors = behaviors;
    }
}
