/*
 * Describes an entity object by id, name, alias, uri, type and client, together with the behavior
 * names a target may use on it. Sets are held as given, and the boolean starts false.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.Set;

/**
 * An entity object, and what a target may do on it.
 */
public class EntityObjectDto {

    private String id;

    private String name;

    private String alias;

    private String uri;

    private String type;

    private String client;

    /**
     * A primitive boolean, so it reads false when the input leaves it out.
     */
    private boolean inheritable;

    /**
     * Unlike the list fields of the permission DTOs, this set has no initial value and stays null
     * until set.
     */
    private Set<String> behaviors;

    /**
     * A separate set from behaviors, with no relation between the two enforced here; it is also
     * null until set.
     */
    private Set<String> inheritableBehaviors;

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

    public Set<String> getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(Set<String> behaviors) {
        this.behaviors = behaviors;
    }

    public Set<String> getInheritableBehaviors() {
        return inheritableBehaviors;
    }

    public void setInheritableBehaviors(Set<String> inheritableBehaviors) {
        this.inheritableBehaviors = inheritableBehaviors;
    }
}
