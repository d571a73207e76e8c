/*
 * Persists a registered customer in AUTH_CUSTOMER_USER on top of the Resource base class. It
 * stores the login name, the encrypted password, contact and company details, the client id, the
 * cpuSN and IP from registration, and the time of last activity. A customer id is generated when
 * each instance is created, so the unique lookup key exists before the first save. Every other
 * field stays null until it is set.
 */
package org.gardavan.footstone.auth.domain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;
import org.gardavan.util.bizo.UUIDUtils;

/**
 * A registered community customer. The customer id, which heartbeat, feedback and info look the
 * customer up by, is given when the customer is created; the password is kept AES-encrypted.
 */
@Entity
@Table(name = "AUTH_CUSTOMER_USER")
public class AuthCustomerUser extends Resource {

    /**
     * The initializer runs on every construction. When the row is loaded from the database, the
     * stored value overwrites the new one, so only a freshly created customer keeps the generated
     * id. The unique flag applies where the schema is generated from these mappings, and
     * setCustomerId can still replace the value before saving.
     */
    @Column(name = "CUSTOMER_ID", length = 64, unique = true)
    private String customerId = UUIDUtils.compressedUUID();

    @Column(name = "USER_NAME", length = 64)
    private String userName;

    /**
     * Holds up to 256 characters, enough room for the encrypted form rather than the raw password.
     */
    @Column(name = "PASSWORD", length = 256)
    private String password;

    /**
     * Up to 64 characters; nothing in this class sets it.
     */
    @Column(name = "CLIENT_ID", length = 64)
    private String clientId;

    /**
     * Contact fields are all optional: phone up to 32 characters, email and company up to 128,
     * position up to 64.
     */
    @Column(name = "PHONE", length = 32)
    private String phone;

    @Column(name = "EMAIL", length = 128)
    private String email;

    @Column(name = "COMPANY", length = 128)
    private String company;

    @Column(name = "POSITION", length = 64)
    private String position;

    /**
     * cpuSN and userIP are kept as given at registration, up to 256 and 64 characters.
     */
    @Column(name = "CPU_SN", length = 256)
    private String cpuSN;

    @Column(name = "USER_IP", length = 64)
    private String userIP;

    /**
     * Null until activity is recorded, for example by a heartbeat through the customer id.
     */
    @Column(name = "LAST_ACTIVE_TIME")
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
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

    public String getCpuSN() {
        return cpuSN;
    }

    public void setCpuSN(String cpuSN) {
        this.cpuSN = cpuSN;
    }

    public String getUserIP() {
        return userIP;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }

    public Date getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(Date lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }
}
