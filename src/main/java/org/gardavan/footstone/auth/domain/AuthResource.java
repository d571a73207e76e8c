/*
 * Mapped superclass adding resource-type, flag and i18n columns to the shared Resource base; it
 * has no table of its own, so each entity subclass carries these columns in its own table.
 */
package org.gardavan.footstone.auth.domain;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.gardavan.domain.core.Resource;

/**
 * 访问控制资源
 */
@MappedSuperclass
public class AuthResource extends Resource {

    private static final long serialVersionUID = 1L;

    /**
     * Subclasses set this themselves; AuthResourceDescriptor, for one, stores "/AuthResDescType"
     * here.
     */
    @Column(name = "RES_TYPE", length = 32)
    private String resourceType;

    /**
     * New resources start not original, visible and modifiable; these defaults apply only to
     * instances created in code, since loaded rows take their stored values.
     */
    @Column(name = "ORIGINAL")
    private boolean original = false;

    @Column(name = "VISIBLE")
    private boolean visible = true;

    @Column(name = "MODIFIABLE")
    private boolean modifiable = true;

    @Column(name = "I18N_ID", length = 4000)
    private String i18nId;


    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    public String getI18nId() {
        return i18nId;
    }

    public void setI18nId(String i18nId) {
        this.i18nId = i18nId;
    }
}
