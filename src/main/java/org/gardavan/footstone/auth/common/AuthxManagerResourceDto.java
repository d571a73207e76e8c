/*
 * Carries a resource for the auth manager: id, name, uri, the operation names allowed on it, and
 * whether it is inheritable. UserGroupVo extends this class, so these fields also belong to every
 * group.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;

/**
 * A resource that the auth manager checks: its uri, and the operations the caller may do on it.
 */
public class AuthxManagerResourceDto implements Serializable {

    private String id;

    private String name;

    private String uri;

    /**
     * The getter and setter pass the array itself, so any change to its elements is visible to
     * every holder. It is null until set.
     */
    private String[] operations;

    /**
     * Defaults to false.
     */
    private boolean inheritable;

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

    public String[] getOperations() {
        return operations;
    }

    public void setOperations(String[] operations) {
        this.operations = operations;
    }

    public boolean isInheritable() {
        return inheritable;
    }

    public void setInheritable(boolean inheritable) {
        this.inheritable = inheritable;
    }
}
