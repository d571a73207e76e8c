/*
 * Carries a username and a new password, in transport form, for a reset request.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;

/**
 * A new password for a customer, in AesUtil's transport form.
 */
public class ResetPasswordDto implements Serializable {

    /**
     * The bean property is username in lower case, unlike userName in LoginDto and RegisterDto.
     */
    private String username;

    private String password;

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
}
