/*
 * Common view of auth settings: type, account name and extra properties. The Jackson annotations
 * serialize an implementation wrapped in an outer object keyed by its subtype name, for example
 * {"common": {...}} for CommonAuthSettings, and use that key to choose the class when reading.
 */
package org.gardavan.footstone.auth;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.Properties;

import org.gardavan.footstone.auth.common.CommonAuthSettings;
import org.gardavan.footstone.auth.kerberos.KerberosAuthSettings;
import org.gardavan.footstone.auth.oauth2.OAuth2AuthSettings;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.WRAPPER_OBJECT,
        property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = CommonAuthSettings.class, name = "common"),
        @JsonSubTypes.Type(value = KerberosAuthSettings.class, name = "kerberos"),
        @JsonSubTypes.Type(value = OAuth2AuthSettings.class, name = "oAuth2")
})
public interface AuthSettings extends Serializable {

    AuthType getAuthType();

    String getAccountName();

    Properties getAuthProps();

    void setAuthProps(Properties properties);
}
