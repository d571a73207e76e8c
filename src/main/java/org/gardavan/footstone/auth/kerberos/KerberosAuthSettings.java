package org.gardavan.footstone.auth.kerberos;

import java.nio.charset.StandardCharsets;

import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.footstone.auth.AbstractAuthSettings;
import org.gardavan.footstone.auth.AuthType;

/**
 * Kerberos settings whose secret is the raw keytab bytes, kept alongside the account fields of the
 * base class.
 */
public class KerberosAuthSettings extends AbstractAuthSettings {
    /**
     * keyTab
     */
    public static final String PARAM_KEY_TAB = "keyTab";

    protected byte[] keyTab;

    public KerberosAuthSettings() {
        // AuthType.KERVEROS is used under that exact name.
        this.authType = AuthType.KERVEROS;
        // Registers the keyTab slot so that toGroupParameter has a parameter to fill.
        this.groupParameter.addParameter(new Parameter(PARAM_KEY_TAB));
    }

    public KerberosAuthSettings(KerberosAuthSettings kerberosAuthSettings) {
        super(kerberosAuthSettings);
        this.authType = AuthType.KERVEROS;
        // The copy shares the same byte array as the source; it is not cloned.
        this.keyTab = kerberosAuthSettings.getKeyTab();
    }

    public KerberosAuthSettings(GroupParameter groupParameter) {
        super(groupParameter);
        this.authType = AuthType.KERVEROS;

        // Reads keyTab as bytes; it is not passed through the decrypt step the OAuth2 settings
        // apply.
        this.keyTab = groupParameter.getParameterValueAsBytes(PARAM_KEY_TAB);
    }

    /**
     * Writes the keyTab into its parameter, as the bytes that the group-parameter constructor
     * reads, before the base class fills in the rest.
     */
    public GroupParameter toGroupParameter() {
        writeParameter(PARAM_KEY_TAB, keyTab == null ? null : new String(keyTab, StandardCharsets.UTF_8));
        return super.toGroupParameter();
    }

    /**
     * @return the keyTab
     */
    public byte[] getKeyTab() {
        return keyTab;
    }

    /**
     * @param keyTab
     *            the keyTab to set
     */
    public void setKeyTab(byte[] keyTab) {
        this.keyTab = keyTab;
    }
}
