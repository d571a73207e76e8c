/*
 * Describes a resource space: its identity and uri, a parent space, a time window, and the user
 * groups, navigators and entity objects tied to it. ResourceSpaceService.add returns it, and its
 * update, navigatorPermission, entitiesPermission and dropPermission methods take it, each reading
 * the parts it needs.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.Date;
import java.util.List;

/**
 * A resource space, the groups it is made with, and the navigators and entities it is granted.
 */
public class ResourceSpaceDto {

    private String id;

    private String name;

    private String alias;

    private String uri;

    /**
     * Places the space under another one; ResourceSpaceService.list takes a parent to select child
     * spaces.
     */
    private String parentId;

    /**
     * Nothing here checks that startTime comes before endTime, and either may be null.
     */
    private Date startTime;

    /**
     * Both dates are mutable and handed out as stored, not copied.
     */
    private Date endTime;

    /**
     * Unlike the lists in the permission DTOs, these three lists have no initial value and are
     * null until set.
     */
    private List<UserGroupDto> groups;

    private List<NavigatorDto> navigators;

    private List<EntityObjectDto> entities;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public List<UserGroupDto> getGroups() {
        return groups;
    }

    public void setGroups(List<UserGroupDto> groups) {
        this.groups = groups;
    }

    public List<NavigatorDto> getNavigators() {
        return navigators;
    }

    public void setNavigators(List<NavigatorDto> navigators) {
        this.navigators = navigators;
    }

    public List<EntityObjectDto> getEntities() {
        return entities;
    }

    public void setEntities(List<EntityObjectDto> entities) {
        this.entities = entities;
    }
}
