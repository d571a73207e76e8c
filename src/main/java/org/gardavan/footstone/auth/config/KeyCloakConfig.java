/*
 * Spring configuration that supplies a bcrypt password encoder bean and can build a Keycloak admin
 * client from the authorization.admin.* properties when a server URL is configured.
 */
package org.gardavan.footstone.auth.config;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.footstone.auth.password.PasswordEncoder;
import org.gardavan.footstone.auth.password.bcrypt.BCryptPasswordEncoder;
import org.keycloak.admin.client.Keycloak;
import org.keycloak.admin.client.KeycloakBuilder;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class KeyCloakConfig {

    /**
     * The trailing colon makes each property default to an empty string when unset, so startup
     * does not fail without this configuration.
     */
    @Value("${authorization.admin.url:}")
    private String url;
    @Value("${authorization.admin.username:}")
    private String username;
    @Value("${authorization.admin.password:}")
    private String password;
    @Value("${authorization.admin.client:}")
    private String adminClient;
    @Value("${authorization.admin.realm:}")
    private String adminRealm;
    @Value("${authorization.realm:}")
    private String realm;

    public Keycloak keycloakInstance() {
        // An empty URL means no Keycloak server is configured, so the caller receives null instead
        // of a client and must check for it.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        return KeycloakBuilder.builder().serverUrl(url)
                .username(username).password(password)
                .clientId(adminClient).realm(adminRealm).build();
    }

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

}
