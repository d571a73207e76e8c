/*
 * Maps a stored settings record to the AUTH_SETTINGS table, holding an external key, an XML body
 * kept as a large text column, and links to a resource descriptor and a group. The table also
 * indexes RES_NAME and CREATED_TIME, which are not mapped in this class. The constructor fixes the
 * resource type, so every instance built through it starts typed as a settings resource.
 */
package org.gardavan.footstone.auth.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

/**
 * manage the auth active resources <br>
 * 
 */
@Entity
@Table(name = "AUTH_SETTINGS", indexes = {
        @Index(name = "IDX_AUTH_SETTINGS_RES_NAME", columnList = "RES_NAME"),
        @Index(name = "IDX_AUTH_SETTINGS_CTIME", columnList = "CREATED_TIME") })
@Inheritance(strategy = InheritanceType.JOINED)
public class AuthSettingsEntity extends AuthResource {
    // External key of at most 32 characters; AuthSettingsRepository looks records up and deletes
    // them by this value.
    @Column(name = "EXTERNAL_ID", length = 32)
    private String externalId;

    // Lob with MaterializedClobType stores the text as a CLOB but reads it whole into a String, so
    // the full XML body is held in memory with the entity.
    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    @Column(name = "SETTING_XML")
    private String settingXml;

    // Loaded eagerly with each settings row; repository queries filter on the descriptor's name
    // through this link.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "RD_ID")
    private AuthResourceDescriptor resourceDescriptor;

    // Loaded lazily, so reading the group's fields after the persistence context closes can fail,
    // while queries on group.id use only the GROUP_ID column.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "GROUP_ID")
    private AuthGroup group;

    // The type is set after super(), so it overrides any value the parent constructor assigns.
    public AuthSettingsEntity() {
        super();
        setResourceType("/AuthSettings");
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getSettingXml() {
        return settingXml;
    }

    public void setSettingXml(String settingXml) {
        this.settingXml = settingXml;
    }

    public AuthResourceDescriptor getResourceDescriptor() {
        return resourceDescriptor;
    }

    public void setResourceDescriptor(
            AuthResourceDescriptor resourceDescriptor) {
        this.resourceDescriptor = resourceDescriptor;
    }

    public AuthGroup getGroup() {
        return group;
    }

    public void setGroup(AuthGroup group) {
        this.group = group;
    }
}
