/*
 * Describes a user: login name, password, display name, portraits, a temporary flag, and two group
 * references. UserGroupService.addUsers, moveUsers and removeUsers take lists of it.
 */
package org.gardavan.fontstone.auth.dto;

/**
 * A user; the password is in AesUtil's transport form.
 */
public class UserDto {

    private String id;

    private String username;

    /**
     * Per the class comment, this holds AesUtil's transport form rather than the plain password.
     */
    private String password;

    private String name;

    private String portraits;

    /**
     * A primitive boolean that defaults to false.
     */
    private boolean temporary;

    /**
     * UserGroupDto holds a list of UserDto in turn, so setting both sides creates a cycle of
     * references.
     */
    private UserGroupDto group;

    /**
     * A second group reference, separate from group; both are null until set.
     */
    private UserGroupDto primevalGroup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraits() {
        return portraits;
    }

    public void setPortraits(String portraits) {
        this.portraits = portraits;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public UserGroupDto getGroup() {
        return group;
    }

    public void setGroup(UserGroupDto group) {
        this.group = group;
    }

    public UserGroupDto getPrimevalGroup() {
        return primevalGroup;
    }

    public void setPrimevalGroup(UserGroupDto primevalGroup) {
        this.primevalGroup = primevalGroup;
    }
}
