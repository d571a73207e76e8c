/*
 * Account-and-password settings built on AbstractAuthSettings. The password is kept under the
 * "password" group entry. When the encrypt flag is set, it is AES-encrypted with
 * AesSecurity.defaultInstantce on write and decrypted on read, and both conversions use the
 * platform default charset. Crypto failures surface as IllegalArgumentException.
 */
package org.gardavan.footstone.auth.common;

import java.security.GeneralSecurityException;

import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.footstone.auth.AbstractAuthSettings;
import org.gardavan.footstone.auth.AuthType;
import org.gardavan.util.encrypt.AesSecurity;

public class CommonAuthSettings extends AbstractAuthSettings {
    public static final String PARAM_PASSWORD = "password";
    protected String password;

    /**
     * Adds the password entry, because toGroupParameter fetches and sets it without adding it.
     */
    public CommonAuthSettings() {
        authType = AuthType.ACCOUNT;
        groupParameter.addParameter(new Parameter(PARAM_PASSWORD));
    }

    public CommonAuthSettings(CommonAuthSettings commonAuthSettings) {
        super(commonAuthSettings);
        authType = AuthType.ACCOUNT;
        password = commonAuthSettings.getPassword();
    }

    public CommonAuthSettings(GroupParameter groupParameter) {
        super(groupParameter);
        authType = AuthType.ACCOUNT;
        password = groupParameter.getParameterValue(PARAM_PASSWORD);
        // The flag was read by the superclass constructor, so it is known here before the password
        // is decoded.
        if (encrypt) {
            try {
                password = new String(AesSecurity.defaultInstantce.decrypt(password));
            } catch (GeneralSecurityException e) {
                throw new IllegalArgumentException("Decrypt password failed!", e);
            }
        }
    }

    /**
     * The password entry is written first, then the superclass writes its fields into the same
     * group and returns that group.
     */
    public GroupParameter toGroupParameter() {
        try {
            Parameter param = (Parameter) groupParameter.getParameter(PARAM_PASSWORD);
            String v = password;
            if (encrypt) {
                v = AesSecurity.defaultInstantce.encrypt(password.getBytes());
            }
            param.setValue(v);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Encrypt password failed!", e);
        }
        return super.toGroupParameter();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
