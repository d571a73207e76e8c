/*
 * Carries one resource space, its validity period and its parent as plain fields. Because the
 * parent is another ResourceSpaceVo, a chain of ancestors can be walked through getParent until it
 * returns null.
 */
package org.gardavan.fontstone.auth.vo;

import java.util.Date;

/**
 * A resource space as the REST API shows it.
 */
public class ResourceSpaceVo {

    private String id;

    private String name;

    private String alias;

    private String uri;

    /**
     * Start and end are separate values; nothing here checks that the end comes after the start or
     * that either one is set.
     */
    private Date startTime;

    private Date endTime;

    /**
     * Null when no parent was set; a recursive walk up the chain must stop there.
     */
    private ResourceSpaceVo parent;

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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public ResourceSpaceVo getParent() {
        return parent;
    }

    public void setParent(ResourceSpaceVo parent) {
        this.parent = parent;
    }
}
