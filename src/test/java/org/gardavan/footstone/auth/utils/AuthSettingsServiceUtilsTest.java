/*
 * Tests the auth-settings library without a server. A connector's group parameter holds a
 * reference naming a settings-service entry, and getAuthBean resolves it through an in-memory
 * service into an AuthBean. The other tests check how OAuth2 settings turn into an account and a
 * password, and that OAuth2 and Kerberos settings keep their fields through toGroupParameter and
 * through the copy constructor.
 */
package org.gardavan.footstone.auth.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.footstone.auth.AuthBean;
import org.gardavan.footstone.auth.AuthType;
import org.gardavan.footstone.auth.common.CommonAuthSettings;
import org.gardavan.footstone.auth.debug.AuthSettingsServiceMockup;
import org.gardavan.footstone.auth.kerberos.KerberosAuthSettings;
import org.gardavan.footstone.auth.oauth2.AccessTokenRefresher;
import org.gardavan.footstone.auth.oauth2.OAuth2AuthSettings;
import org.gardavan.footstone.auth.oauth2.OAuth2Refresher;
import org.junit.jupiter.api.Test;

/**
 * The auth settings library: a connector's parameters name an entry of a settings service.
 */
class AuthSettingsServiceUtilsTest {

    @Test
    void aConnectorGetsItsCredentialsFromTheSettingsService() {
        AuthSettingsServiceMockup service = new AuthSettingsServiceMockup();
        CommonAuthSettings settings = new CommonAuthSettings();
        settings.setAccountName("root");
        settings.setPassword("DbPass#1");
        // The in-memory service holds one entry under prod-db, which the reference below points
        // to.
        service.addSettings("prod-db", settings);

        GroupParameter connector = new GroupParameter("connector");
        // The reference names the service authx and the entry prod-db, and is written into the
        // connector group.
        AuthSettingsServiceUtils.writeAuthServiceParameter(connector,
                AuthSettingsServiceUtils.createAuthServiceParameter("authx", "prod-db"));
        // Resolving the reference gives an ACCOUNT bean carrying the stored account and password.
        AuthBean bean = AuthSettingsServiceUtils.getAuthBean(connector, service);
        assertThat(bean.getAuthType()).isEqualTo(AuthType.ACCOUNT);
        assertThat(bean.getAccountName()).isEqualTo("root");
        assertThat(bean.getPassword()).isEqualTo("DbPass#1");

        // an unnamed group that holds the reference is read too; one without it gives nothing
        GroupParameter unnamed = new GroupParameter();
        // The same reference parameter placed in a group with no name still resolves.
        unnamed.addParameter(connector.getParameter(AuthSettingsServiceUtils.PARAM_AUTH_SERVICE));
        assertThat(AuthSettingsServiceUtils.getAuthBean(unnamed, service).getAccountName()).isEqualTo("root");
        // A group with no reference gives null rather than throwing.
        assertThat(AuthSettingsServiceUtils.getAuthBean(new GroupParameter("other"), service)).isNull();
    }

    @Test
    void anOAuth2SettingFallsBackToItsAppKeysWithoutAnAccessToken() {
        OAuth2AuthSettings settings = new OAuth2AuthSettings();
        settings.setPropRefreshAppkey("app");
        settings.setPropRefreshSeckey("sec");
        // With no access token, the refresh app key serves as the account name and the secret key
        // as the password.
        assertThat(AuthSettingsServiceUtils.toAuthBean(settings).getAccountName()).isEqualTo("app");
        assertThat(AuthSettingsServiceUtils.getPassword(settings)).isEqualTo("sec");
        settings.setAccountName("bot");
        settings.setAccessToken("tok");
        // Once an access token is set, it becomes the password.
        assertThat(AuthSettingsServiceUtils.toAuthBean(settings).getPassword()).isEqualTo("tok");
        // A plain AuthBean is not a settings type, so the conversion throws.
        assertThatThrownBy(() -> AuthSettingsServiceUtils.toAuthBean(new AuthBean(AuthType.ACCOUNT, "a", "b")))
                .isInstanceOf(UnsupportedOperationException.class);
    }

    @Test
    void settingsKeepTheirFieldsThroughTheirGroupAndThroughACopy() {
        OAuth2AuthSettings settings = new OAuth2AuthSettings();
        settings.setAccountName("bot");
        settings.setAccessToken("tok");
        settings.setOauth2Type(Oauth2Type.BEARER);
        settings.setRefreshUrl("http://idp/refresh");
        settings.setRefreshCycle("30m");
        settings.setPropRefreshAppkey("app");
        settings.getAuthProps().setProperty("scope", "read");

        OAuth2AuthSettings reloaded = new OAuth2AuthSettings(settings.toGroupParameter());
        // The bearer type makes the token read back with a Bearer prefix.
        assertThat(reloaded.getAccessToken()).isEqualTo("Bearer tok");
        assertThat(reloaded.getRefreshUrl()).isEqualTo("http://idp/refresh");
        assertThat(reloaded.getRefreshCycle()).isEqualTo("30m");
        assertThat(reloaded.getPropRefreshAppkey()).isEqualTo("app");
        reloaded.getAuthProps().setProperty("scope", "write");
        // A changed auth property survives another round trip through the group parameter.
        assertThat(new OAuth2AuthSettings(reloaded.toGroupParameter()).getAuthProps()).containsEntry("scope", "write");

        OAuth2AuthSettings copy = new OAuth2AuthSettings(settings);
        assertThat(copy.getAccessToken()).isEqualTo("Bearer tok");
        assertThat(copy.getRefreshCycle()).isEqualTo("30m");
        copy.getAuthProps().setProperty("scope", "none");
        // Changing the copy's properties leaves the original's scope at read.
        assertThat(settings.getAuthProps()).containsEntry("scope", "read");
        AccessTokenRefresher refresher = (connectionManager, authSettings) -> { };
        // Two refreshers built from the same settings and refresher compare equal.
        assertThat(new OAuth2Refresher(copy, refresher)).isEqualTo(new OAuth2Refresher(copy, refresher));

        KerberosAuthSettings kerberos = new KerberosAuthSettings();
        kerberos.setAccountName("svc");
        kerberos.setKeyTab("keytab".getBytes());
        // isEqualTo compares the byte arrays by content.
        assertThat(new KerberosAuthSettings(kerberos.toGroupParameter()).getKeyTab()).isEqualTo("keytab".getBytes());
    }
}
