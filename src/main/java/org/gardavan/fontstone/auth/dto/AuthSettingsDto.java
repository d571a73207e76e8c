/*
 * Holds one account setting as passed to and returned by AuthSettingsEntityService's list, get,
 * create, update and delete methods: its identity, its content as XML text, the group and resource
 * descriptor it belongs to, and audit fields. Every field is a plain property with a getter and a
 * setter and no checks, so any of them may be null until a caller sets it.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.Date;

/**
 * An account setting: its settings XML and where it belongs.
 */
public class AuthSettingsDto {

    private String id;

    private String name;

    private String alias;

    /**
     * Kept as unparsed text; the service methods that read or write this type declare
     * XmlAccessException.
     */
    private String settingXml;

    private String groupId;

    /**
     * Descriptor id and type are stored as plain strings, not as a ResourceDtoDescriptor, so
     * nothing here checks that they name an existing descriptor.
     */
    private String resourceDescriptorId;

    private String resourceDescriptorType;

    private String module;

    private String externalId;

    private String creator;

    /**
     * java.util.Date is mutable and the getter returns the stored object itself, so a caller that
     * changes the returned Date changes this DTO too.
     */
    private Date createdTime;

    private String lastModifier;

    /**
     * Same as createdTime: the stored Date is handed out and taken in as is, not copied.
     */
    private Date lastModifiedTime;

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

    public String getSettingXml() {
        return settingXml;
    }

    public void setSettingXml(String settingXml) {
        this.settingXml = settingXml;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getResourceDescriptorId() {
        return resourceDescriptorId;
    }

    public void setResourceDescriptorId(String resourceDescriptorId) {
        this.resourceDescriptorId = resourceDescriptorId;
    }

    public String getResourceDescriptorType() {
        return resourceDescriptorType;
    }

    public void setResourceDescriptorType(String resourceDescriptorType) {
        this.resourceDescriptorType = resourceDescriptorType;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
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
