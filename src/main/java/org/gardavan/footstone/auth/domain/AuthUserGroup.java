/*
 * Maps a user group to AUTH_USER_GROUP, with edit and delete flags, an external key, a redirect
 * path and three inverse collections: member users, navigator permissions and entity permissions.
 * Each collection is mappedBy "group", so the foreign key lives on the child rows; adding to or
 * removing from these sets alone does not change the database, because the child's group field is
 * what gets written. The sets start empty, so a new group reports no members rather than null.
 */
package org.gardavan.footstone.auth.domain;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;

@Entity
@Table(name = "AUTH_USER_GROUP")
public class AuthUserGroup extends Resource {
    /**
     * Primitive flag, so it is false on a new instance until set.
     */
    @Column(name = "EDIT_ENABLE")
    private boolean editEnable;

    @Column(name = "DELETE_ENABLE")
    private boolean deleteEnable;

    /**
     * External key of up to 128 characters, wider than the 32 allowed on settings records.
     */
    @Column(name = "EXTERNAL_ID", length = 128)
    private String externalId;

    @Column(name = "REDIRECT_PATH", length = 128)
    private String redirectPath;

    /**
     * Cascade covers only detach, so saving or deleting the group does not save or delete its
     * users; the other two collections behave the same way.
     */
    @OneToMany(cascade = CascadeType.DETACH, mappedBy = "group")
    private Set<AuthUser> children = new HashSet<AuthUser>();

    @OneToMany(cascade = CascadeType.DETACH, mappedBy = "group")
    private Set<AuthNavigatorPermission> navigators = new HashSet<AuthNavigatorPermission>();

    @OneToMany(cascade = CascadeType.DETACH, mappedBy = "group")
    private Set<AuthEntityPermission> permissions = new HashSet<AuthEntityPermission>();

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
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

    public Set<AuthUser> getChildren() {
        return children;
    }

    /**
     * Replaces the whole set reference, so later changes to the old set are no longer seen by this
     * group.
     */
    public void setChildren(Set<AuthUser> children) {
        this.children = children;
    }

    public String getRedirectPath() {
        return redirectPath;
    }

    public void setRedirectPath(String redirectPath) {
        this.redirectPath = redirectPath;
    }

    public Set<AuthNavigatorPermission> getNavigators() {
        return navigators;
    }

    public void setNavigators(Set<AuthNavigatorPermission> navigators) {
        this.navigators = navigators;
    }

    public Set<AuthEntityPermission> getPermissions() {
        return permissions;
    }

    public void setPermissions(Set<AuthEntityPermission> permissions) {
        this.permissions = permissions;
    }
}
