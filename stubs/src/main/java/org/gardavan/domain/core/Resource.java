// Stand-in for the unavailable domain library: only what this project calls, written from its callers.
package org.gardavan.domain.core;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

import org.gardavan.util.bizo.UUIDUtils;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

/**
 * JPA base of the named, addressable resources. On first save a resource gets its id (unless one
 * was set) and its uri: the uri held at that moment is taken as the parent's uri (null for a top
 * resource) and the resource's own id is appended, so "/101" under null and "/101/x" under "/101".
 */
@MappedSuperclass
public class Resource implements Life, ResourceSpaceBased, Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GenericGenerator(name = "UUID", strategy = "org.gardavan.domain.core.ResourceUUIDGenerator")
    @GeneratedValue(generator = "UUID")
    @Column(name = "RES_ID", length = 24)
    protected String id;

    @Column(name = "RES_NAME", length = 128)
    protected String name;

    @Column(name = "RES_ALIAS", length = 128)
    protected String alias;

    @Column(name = "URI", length = 1024)
    protected String uri;

    @Column(name = "TAGS", length = 256)
    protected String tags;

    @Column(name = "RES_SPACE", length = 128)
    protected String resourceSpace;

    @Column(name = "ORDINAL")
    protected int ordinal;

    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    @Column(name = "JSON_PROPS")
    protected String jsonProperties;

    @Column(name = "CREATOR", length = 64)
    protected String creator;

    @Column(name = "CREATED_TIME")
    protected Date createdTime;

    @Column(name = "LAST_MODIFIER", length = 64)
    protected String lastModifier;

    @Column(name = "LAST_MODIFIED_TIME")
    protected Date lastModifiedTime;

    @PrePersist
    protected void prePersist() {
        if (id == null) {
            id = UUIDUtils.compressedUUID();
        }
        uri = (uri == null ? "" : uri) + "/" + id;
        LifeFiller.fill(this);
    }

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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public String getResourceSpace() {
        return resourceSpace;
    }

    @Override
    public void setResourceSpace(String resourceSpace) {
        this.resourceSpace = resourceSpace;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getJsonProperties() {
        return jsonProperties;
    }

    public void setJsonProperties(String jsonProperties) {
        this.jsonProperties = jsonProperties;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public Date getCreatedTime() {
        return createdTime;
    }

    @Override
    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getLastModifier() {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    @Override
    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
