/*
 * JPA entity for a resource descriptor belonging to a module: it keeps the descriptor XML and
 * compound descriptors as large text, a refresh strategy with an optional refresh class, an origin
 * type and a list of dependency strings. The constructor fixes its resource type and starts with
 * no refresh.
 */
package org.gardavan.footstone.auth.domain;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.gardavan.footstone.auth.OriginType;
import org.gardavan.footstone.auth.RefreshType;
import org.gardavan.footstone.auth.config.JpaConverter;
import org.hibernate.annotations.Type;

/**
 * 资源描述
 */
@Entity
@Table(name = "AUTH_RES_DESC", indexes = {})
public class AuthResourceDescriptor extends AuthResource {

    // Not nullable, so the module must be set before the descriptor is persisted.
    @Column(name = "MODULE", nullable = false, length = 64)
    private String module;

    // Mapped as a character LOB through Hibernate's MaterializedClobType, so the full XML is read
    // into the String when the row loads.
    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    @Column(name = "DESC_XML")
    private String descriptorXml;

    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    @Column(name = "CP_DESCS")
    private String compoxDescriptors;

    // No @Enumerated is given, so JPA stores RefreshType and OriginType by ordinal; reordering
    // their constants changes the meaning of stored rows.
    @Column(name = "REFRESH_TYPE")
    private RefreshType refreshType;

    @Column(name = "ORIGIN_TYPE")
    private OriginType originType;

    // The list is converted by JpaConverter into the single LOB column DEPENDENCIES.
    @Lob
    @Convert(converter = JpaConverter.class)
    @Column(name = "DEPENDENCIES")
    private List<String> dependencies;

    @Column(name = "REFRESH_CLASS", length = 128)
    private String refreshClass;


    public AuthResourceDescriptor() {
        super();
        // The resource type is fixed to "/AuthResDescType" and refresh defaults to NONE; the
        // origin type stays null until set.
        this.setResourceType("/AuthResDescType");
        this.refreshType = RefreshType.NONE;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDescriptorXml() {
        return descriptorXml;
    }

    public void setDescriptorXml(String descriptorXml) {
        this.descriptorXml = descriptorXml;
    }

    public String getCompoxDescriptors() {
        return compoxDescriptors;
    }

    public void setCompoxDescriptors(String compoxDescriptors) {
        this.compoxDescriptors = compoxDescriptors;
    }

    public RefreshType getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(RefreshType refreshType) {
        this.refreshType = refreshType;
    }

    public OriginType getOriginType() {
        return originType;
    }

    public void setOriginType(OriginType originType) {
        this.originType = originType;
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<String> dependencies) {
        this.dependencies = dependencies;
    }

    public String getRefreshClass() {
        return refreshClass;
    }

    public void setRefreshClass(String refreshClass) {
        this.refreshClass = refreshClass;
    }
}
