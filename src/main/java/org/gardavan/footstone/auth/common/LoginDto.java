/*
 * Carries a customer's user name and password for a login request. The password is held in
 * transport form, not in plain text.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;

/**
 * A customer login; the password is in AesUtil's transport form.
 */
public class LoginDto implements Serializable {

    /**
     * The bean property is userName, matching RegisterDto, not the username used by
     * ResetPasswordDto.
     */
    private String userName;

    private String password;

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
}
