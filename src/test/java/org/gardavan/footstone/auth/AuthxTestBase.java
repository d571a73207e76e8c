package org.gardavan.footstone.auth;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.gardavan.footstone.auth.util.AesUtil;
import org.gardavan.stubs.keycloak.KeycloakStandIn;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The whole server on a fixed port (its Feign clients call it back) with an in-memory database,
 * and the Keycloak stand-in beside it. Every test class shares this one context, so each test
 * makes its own uniquely named data.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18089",
        "spring.datasource.url=jdbc:h2:mem:authx;DB_CLOSE_DELAY=-1",
        "authorization.admin.url=http://localhost:18180",
        "upgrader.upload.path=target/upgrader"})
public abstract class AuthxTestBase {

    static {
        // Started in the static initializer so it is listening on 18180, where
        // authorization.admin.url points, before the Spring context comes up. A start failure
        // aborts loading every test class.
        try {
            KeycloakStandIn.start(18180);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    // Every test user gets this password, so token can sign any of them in.
    protected static final String PASSWORD = "Secret#123";

    @Autowired
    protected TestRestTemplate rest;

    /**
     * Calls the server; headers are name, value pairs.
     */
    protected <T> ResponseEntity<T> call(HttpMethod method, String path, Object body, Class<T> type, String... headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setContentType(MediaType.APPLICATION_JSON);
        // headers must come in pairs. An odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < headers.length; i += 2) {
            httpHeaders.add(headers[i], headers[i + 1]);
        }
        return rest.exchange(path, method, new HttpEntity<>(body, httpHeaders), type);
    }

    /**
     * Calls the server and expects 200.
     */
    @SuppressWarnings("unchecked")
    protected <T> T ok(HttpMethod method, String path, Object body, String... headers) {
        ResponseEntity<Object> response = call(method, path, body, Object.class, headers);
        // The assertion message carries the method, path and response body, so a wrong status
        // shows what the server replied.
        assertThat(response.getStatusCode()).as("%s %s: %s", method, path, response.getBody()).isEqualTo(HttpStatus.OK);
        return (T) response.getBody();
    }

    /**
     * Calls the server, expects 500 and answers the error message.
     */
    protected String error(HttpMethod method, String path, Object body, String... headers) {
        // Expects a JSON error body with a "message" key. Any other body makes the cast or lookup
        // fail.
        ResponseEntity<Map> response = call(method, path, body, Map.class, headers);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        return (String) response.getBody().get("message");
    }

    /**
     * A user group in the space; answers its id.
     */
    protected String userGroup(String space, String name) {
        // The Resource-Space header chooses the space the group is created in.
        Map<String, Object> group = ok(HttpMethod.POST, "/userGroup", Map.of("name", name), "Resource-Space", space);
        return (String) group.get("id");
    }

    /**
     * A user whose own group is the given one; answers its id.
     */
    @SuppressWarnings("unchecked")
    protected String user(String username, String groupId) {
        ok(HttpMethod.POST, "/user", Map.of("username", username, "password", AesUtil.enCode(PASSWORD),
                "name", username.toUpperCase(), "group", Map.of("id", groupId)));
        Map<String, Object> info = ok(HttpMethod.POST, "/user/info", null, "Authorization", token(username, PASSWORD));
        return (String) ((Map<String, Object>) info.get("user")).get("id");
    }

    /**
     * The Keycloak stand-in's access token for the user.
     */
    protected String token(String username, String password) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("grant_type", "password");
        form.add("client_id", "authx");
        form.add("username", username);
        form.add("password", password);
        ResponseEntity<Map> response = rest.postForEntity("http://localhost:18180/realms/authx/protocol/openid-connect/token",
                form, Map.class);
        // A refused login gives null rather than failing here, so callers see the failure where
        // the token is used.
        return response.getStatusCode() == HttpStatus.OK ? (String) response.getBody().get("access_token") : null;
    }

    /**
     * A resource space made by the user (a token), with an admin and an audit group.
     */
    protected String space(String token, String name, Object parentId, Object endTime) {
        Map<String, Object> space = new HashMap<>();
        space.put("name", name);
        space.put("parentId", parentId);
        space.put("endTime", endTime);
        // Every space gets "admin" and "audit" groups, which groupId looks up by name.
        space.put("groups", List.of(Map.of("name", "admin"), Map.of("name", "audit")));
        Map<String, Object> created = ok(HttpMethod.POST, "/resource/space", space, "Authorization", token);
        return (String) created.get("id");
    }

    protected String groupId(String space, String name) {
        // Takes the first group with that name in the space.
        List<Map<String, Object>> groups = ok(HttpMethod.GET, "/userGroup?name=" + name, null, "Resource-Space", space);
        return (String) groups.get(0).get("id");
    }

    /**
     * A user in the admin group of a new space: its token and the space.
     */
    protected String[] spaceAdmin(String prefix) {
        // The user's own group is made in space "201". The new space is then created with that
        // user's token.
        String id = user(prefix + "-admin", userGroup("201", prefix + "-users"));
        String token = token(prefix + "-admin", PASSWORD);
        String space = space(token, prefix + "-space", null, null);
        // Joining the new space's admin group is what gives the caller rights in that space.
        ok(HttpMethod.POST, "/user/group", Map.of("id", id, "group", Map.of("id", groupId(space, "admin"))));
        return new String[] {token, space};
    }
}
