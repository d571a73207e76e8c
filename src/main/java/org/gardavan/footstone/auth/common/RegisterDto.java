/*
 * Carries a customer registration as plain serializable fields: login name, transport-form
 * password, contact and company details, plus the caller's IP and cpuSN. Nothing is validated
 * here, so any field may arrive null.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;

/**
 * A customer registration; the password is in AesUtil's transport form.
 */
public class RegisterDto implements Serializable {

    private String userName;

    private String password;

    /**
     * Named mobile here, while CustomerVo and AuthCustomerUser call the same kind of value phone,
     * so copying between them must pair these names by hand.
     */
    private String mobile;

    private String email;

    private String company;

    private String position;

    /**
     * This request's ip and cpuSN line up with AuthCustomerUser's userIP and cpuSN columns, which
     * are up to 64 and 256 characters long.
     */
    private String ip;

    private String cpuSN;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCpuSN() {
        return cpuSN;
    }

    public void setCpuSN(String cpuSN) {
        this.cpuSN = cpuSN;
    }
}
