/*
 * Carries one entity type with its client and the names of its operations, as plain fields. The
 * inheritable flag defaults to false, and the other fields stay null until they are set.
 */
package org.gardavan.fontstone.auth.vo;

import java.util.Set;

/**
 * An entity type and its operations.
 */
public class EntityTypeVo {

    private String id;

    private String name;

    private String alias;

    private String client;

    /**
     * False unless it is set explicitly.
     */
    private boolean inheritable;

    /**
     * Operation names as a set, so duplicate names collapse into one entry; null until set.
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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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
}
