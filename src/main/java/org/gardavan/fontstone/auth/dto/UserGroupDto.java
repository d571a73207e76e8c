/*
 * Describes a user group of a resource space: identity, uri, its space, a redirect path, edit and
 * delete flags, and the users it holds. UserGroupService.add, addDefault and delete take
 * collections of it, and update takes one.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.List;

/**
 * A user group, with the users to put in it when it is made.
 */
public class UserGroupDto {

    private String id;

    private String name;

    private String alias;

    private String uri;

    /**
     * The owning resource space as an id string, not checked here.
     */
    private String resourceSpace;

    private String redirectPath;

    /**
     * Both edit and delete flags are primitives that read false unless set.
     */
    private boolean editEnable;

    private boolean deleteEnable;

    /**
     * Null until set; per the class comment these are the users placed into the group when it is
     * created.
     */
    private List<UserDto> users;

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

    public List<UserDto> getUsers() {
        return users;
    }

    public void setUsers(List<UserDto> users) {
        this.users = users;
    }
}
