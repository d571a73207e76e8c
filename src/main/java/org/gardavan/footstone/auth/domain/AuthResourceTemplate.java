/*
 * JPA entity storing a named template on the Resource base with an authorization type and its
 * settings as XML text in a character LOB.
 */
package org.gardavan.footstone.auth.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;
import org.gardavan.footstone.auth.AuthType;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "AUTH_RESOURCE_TEMPLATE")
public class AuthResourceTemplate extends Resource {

    @Column(name = "AUTH_TYPE")
    AuthType authType;

    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    @Column(name = "SETTING_XML")
    private String settingXml;

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public String getSettingXml() {
        return settingXml;
    }

    public void setSettingXml(String settingXml) {
        this.settingXml = settingXml;
    }

}
