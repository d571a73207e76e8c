/*
 * Plain holder of auth type, account name, password and extra properties, with no group-parameter
 * mapping. The three-argument constructor rejects a null auth type, while the no-argument one
 * leaves every field null except authProps.
 */
package org.gardavan.footstone.auth;

import java.util.Properties;

import org.apache.commons.lang3.Validate;

public class AuthBean implements AuthSettings {
    protected AuthType authType;
    protected String accountName;
    protected String password;
    protected Properties authProps = new Properties();

    public AuthBean() {

    }

    public AuthBean(AuthType authType, String accountName, String password) {
        Validate.notNull(authType, "authType is null!");
        this.authType = authType;
        this.accountName = accountName;
        this.password = password;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public AuthType getAuthType() {
        return authType;
    }

    @Override
    public Properties getAuthProps() {
        return authProps;
    }

    @Override
    public void setAuthProps(Properties props) {
        // Ignoring null keeps authProps from ever being null, since it starts as an empty
        // Properties.
        if (props == null) {
            return;
        }
        authProps = props;
    }
}
