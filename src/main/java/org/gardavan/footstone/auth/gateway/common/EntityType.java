/*
 * Plain data holder for one kind of entity that a client declares, together with the operation
 * names it supports. It has no logic.
 */
package org.gardavan.footstone.auth.gateway.common;

/**
 * A kind of entity of a client, with the operations it offers.
 */
public class EntityType {

    /**
     * Entity objects name this in their type field.
     */
    private String name;

    private String alias;

    private String client;

    /**
     * A primitive flag, false unless set.
     */
    private boolean inheritable;

    /**
     * Operation names. Nothing here removes duplicates, and the array is null until set.
     */
    private String[] behaviors;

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

    public String[] getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(String[] behaviors) {
        this.behaviors = behaviors;
    }
}
