/*
 * Carries one user group for callers. The group inherits id, name, uri, operations and the
 * inheritable flag from AuthxManagerResourceDto and adds its own display and permission fields.
 * Because the superclass implements Serializable, this class is serializable too.
 */
package org.gardavan.fontstone.auth.vo;

import org.gardavan.footstone.auth.common.AuthxManagerResourceDto;

/**
 * A user group as the REST API shows it.
 */
public class UserGroupVo extends AuthxManagerResourceDto {

    private String alias;

    /**
     * Holds the space as a plain string, not as a ResourceSpaceVo.
     */
    private String resourceSpace;

    private String redirectPath;

    /**
     * Both edit and delete flags default to false, so a group built without setting them shows as
     * neither editable nor deletable.
     */
    private boolean editEnable;

    private boolean deleteEnable;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getResourceSpace() {
        return resourceSpace;
    }

    public void setResourceSpace(String resourceSpace) {
        this.resourceSpace = resourceSpace;
    }

    public String getRedirectPath() {
        return redirectPath;
    }

    public void setRedirectPath(String redirectPath) {
        this.redirectPath = redirectPath;
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    public boolean isDeleteEnable() {
        return deleteEnable;
    }

    public void setDeleteEnable(boolean deleteEnable) {
        this.deleteEnable = deleteEnable;
    }
}
