package org.gardavan.footstone.auth;

import java.io.IOException;

import org.gardavan.stubs.keycloak.KeycloakStandIn;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The whole server on a fixed port (its Feign clients call it back) with an in-memory database,
 * and the Keycloak stand-in beside it. Every test class shares this one context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18089",
        "spring.datasource.url=jdbc:h2:mem:authx;DB_CLOSE_DELAY=-1",
        "authorization.admin.url=http://localhost:18180",
        "upgrader.upload.path=target/upgrader"})
public abstract class AuthxTestBase {

    static {
        try {
            KeycloakStandIn.start(18180);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Autowired
    protected TestRestTemplate rest;
}
