/*
 * Carries one entity object together with the operations granted on it. When it is shown as a
 * tree, each node holds its children in the same type, so a whole tree nests inside one instance.
 * Plain fields only: the boolean defaults to false and every reference stays null until it is set.
 */
package org.gardavan.fontstone.auth.vo;

import java.util.List;
import java.util.Set;

/**
 * An entity object and what a group may do on it; children when shown as a tree.
 */
public class EntityObjectVo {

    private String id;

    private String name;

    private String alias;

    /**
     * Named url here, while the persisted AuthEntityObject keeps its address under uri.
     */
    private String url;

    private String type;

    private String client;

    private String ownerId;

    /**
     * Defaults to false when unset, which marks the object as not inheritable.
     */
    private boolean inheritable;

    /**
     * Null until set. A caller that iterates over the set must treat null differently from an
     * empty set.
     */
    private Set<String> behaviors;

    /**
     * Kept apart from behaviors, so an operation can be in one set without being in the other.
     */
    private Set<String> inheritableBehaviors;

    /**
     * Recursive: each child is itself an EntityObjectVo. A leaf may hold null or an empty list,
     * depending on whoever builds the tree.
     */
    private List<EntityObjectVo> children;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public List<EntityObjectVo> getChildren() {
        return children;
    }

    public void setChildren(List<EntityObjectVo> children) {
        this.children = children;
    }
}
