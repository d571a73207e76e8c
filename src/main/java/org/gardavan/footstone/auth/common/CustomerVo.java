/*
 * Carries a customer's own account details for display as plain serializable fields. Unlike
 * AuthCustomerUser it has no password, client id, cpuSN or IP field, so filling one from the other
 * copies only the fields that appear here.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;
import java.util.Date;

/**
 * What a customer may see of its own account.
 */
public class CustomerVo implements Serializable {

    /**
     * The same kind of value as AuthCustomerUser's customerId, the key that the customer's other
     * requests use to find the account.
     */
    private String customerId;

    private String userName;

    private String phone;

    private String email;

    private String company;

    private String position;

    /**
     * Both Dates are mutable references shared through the getters and setters. lastActiveTime
     * stays null until some activity is recorded and copied in.
     */
    private Date createdTime;

    private Date lastActiveTime;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(Date lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }
}
