/*
 * Carries one user's id, login, display name, portrait and creation time as plain fields with no
 * checks.
 */
package org.gardavan.fontstone.auth.vo;

import java.util.Date;

/**
 * A user as the REST API shows it: username is the login, name the display name.
 */
public class UserVo {

    private String id;

    private String username;

    private String name;

    private String portraits;

    /**
     * The Date is passed by reference, so a caller that changes the returned value changes this
     * object.
     */
    private Date createdTime;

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

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
