/*
 * Adds the group's tree position, type, resource space, display data and audit fields to the
 * properties it inherits from AuthxManagerResourceDto. GroupService takes and returns this type
 * for create, get, update, list, move, copy and delete. Nothing here checks the values, so a
 * parentId or resourceSpace may name a group or space that does not exist.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.Date;

import org.gardavan.footstone.auth.common.AuthxManagerResourceDto;

/**
 * A group as the REST API shows it.
 */
public class GroupDto extends AuthxManagerResourceDto {

    private String alias;

    /**
     * Links the group to its parent in the group tree; GroupService.move and copy take a new
     * parentId to relocate a group.
     */
    private String parentId;

    /**
     * The group's type as a string; GroupService.list and addDeleteListener select by a type
     * string.
     */
    private String resourceType;

    private String resourceSpace;

    private String tags;

    private String iconPath;

    /**
     * JSON held as a plain string; it is not parsed or validated in this class.
     */
    private String jsonProperties;

    /**
     * A primitive boolean that defaults to false when not set.
     */
    private boolean modifiable;

    private String creator;

    /**
     * The Date is stored and returned as the same mutable object, so changes made through the
     * getter show up in this DTO.
     */
    private Date createdTime;

    private String lastModifier;

    /**
     * Shares the same mutability rule as createdTime.
     */
    private Date lastModifiedTime;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceSpace() {
        return resourceSpace;
    }

    public void setResourceSpace(String resourceSpace) {
        this.resourceSpace = resourceSpace;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getJsonProperties() {
        return jsonProperties;
    }

    public void setJsonProperties(String jsonProperties) {
        this.jsonProperties = jsonProperties;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getLastModifier() {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
