/*
 * Mutable bean pairing a string id with an extendChildren flag; the no-argument constructor leaves
 * id null and extendChildren false until the setters run.
 */
package org.gardavan.footstone.auth.gateway.common;

/**
 * @ClassName GroupPolicyEntity
 * @Description 分组特殊处理策略
 */
public class GroupPolicyEntity {

    private String id;

    private boolean extendChildren;

    public GroupPolicyEntity() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isExtendChildren() {
        return extendChildren;
    }

    public void setExtendChildren(boolean extendChildren) {
        this.extendChildren = extendChildren;
    }
}
