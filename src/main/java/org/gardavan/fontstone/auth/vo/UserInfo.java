/*
 * Bundles what a caller gets back about itself: the user, its group, the resource space as a
 * string, a redirect and a portrait value. These are plain references that are set and read
 * without any checks.
 */
package org.gardavan.fontstone.auth.vo;

/**
 * The caller, its group in a resource space and where its pages start.
 */
public class UserInfo {

    private UserVo user;

    private UserGroupVo group;

    private String resourceSpace;

    /**
     * Separate from the group's redirectPath; setting one does not change the other.
     */
    private String redirect;

    /**
     * An independent copy beside UserVo's portraits field; the two are not kept in sync here.
     */
    private String portraits;

    public UserVo getUser() {
        return user;
    }

    public void setUser(UserVo user) {
        this.user = user;
    }

    public UserGroupVo getGroup() {
        return group;
    }

    public void setGroup(UserGroupVo group) {
        this.group = group;
    }

    public String getResourceSpace() {
        return resourceSpace;
    }

    public void setResourceSpace(String resourceSpace) {
        this.resourceSpace = resourceSpace;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getPortraits() {
        return portraits;
    }

    public void setPortraits(String portraits) {
        this.portraits = portraits;
    }
}
