/*
 * Exercises the gateway synchronize routes, navigator permissions, entity objects and the authSets
 * permission routes, each test starting from spaceAdmin so it owns a fresh space whose admin group
 * holds the caller. Synchronize posts register entity types and entities under a client name; an
 * entity posted with a token and resource space appears in the caller's active list, which
 * active() folds into a name-to-behaviors map. Navigator and entity-object permissions are granted
 * to the space's audit group by id and read back to compare. Every name carries a per-test prefix
 * because the database is shared.
 */
package org.gardavan.footstone.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Gateway sync, navigators, entity objects and resource permissions.
 */
class PermissionJobsTest extends AuthxTestBase {

    /**
     * Each add is paired with its delete, except sync-doc, which the entity below needs as its
     * type.
     */
    @Test
    void synchronizeJob() {
        String[] caller = spaceAdmin("sync");
        ok(POST, "/synchronize/navigator", Map.of("name", "sync", "uri", "/sync", "client", "sync-c"));
        ok(DELETE, "/synchronize/navigator", Map.of("name", "sync", "client", "sync-c"));
        ok(POST, "/synchronize/behavior", Map.of("name", "sync-export", "client", "sync-c"));
        ok(DELETE, "/synchronize/behavior", Map.of("name", "sync-export", "client", "sync-c"));
        // An entity type lists the behaviors its entities can carry; d1 later holds exactly read.
        ok(POST, "/synchronize/entityType", Map.of("name", "sync-doc", "client", "sync-c", "behaviors", List.of("read")));
        ok(POST, "/synchronize/entityType", Map.of("name", "sync-gone", "client", "sync-c", "behaviors", List.of("read")));
        ok(DELETE, "/synchronize/entityType", Map.of("name", "sync-gone", "client", "sync-c"));
        List<Map<String, Object>> types = ok(GET, "/entityObject/type", null);
        assertThat(types).extracting("name").contains("sync-doc").doesNotContain("sync-gone");

        // an entity posted with a token is granted to the caller's group in the space
        ok(POST, "/synchronize/entity", Map.of("id", "doc-1", "name", "d1", "uri", "/docs/d1", "type", "sync-doc",
                "client", "sync-c", "token", caller[0], "resourceSpace", caller[1]));
        assertThat(active(caller)).containsEntry("d1", List.of("read"));
        // Deletion names the entity by uri and client, not by its id.
        ok(DELETE, "/synchronize/entity", Map.of("uri", "/docs/d1", "client", "sync-c"));
        assertThat(active(caller)).doesNotContainKey("d1");
    }

    @Test
    void navigatorJob() {
        String[] caller = spaceAdmin("nav");
        // The admin group of a fresh space sees the two top levels system and account, and under
        // system its three children; the tree route agrees at the top level.
        List<Map<String, Object>> levels = ok(GET, "/navigator", null, "Authorization", caller[0], "Resource-Space", caller[1]);
        assertThat(levels).extracting("name").containsExactlyInAnyOrder("system", "account");
        Map<String, Object> system = levels.stream().filter(n -> "system".equals(n.get("name"))).findFirst().get();
        assertThat((List<Map<String, Object>>) system.get("children")).extracting("name")
                .containsExactlyInAnyOrder("system.space", "system.userGroup", "system.user");
        List<Map<String, Object>> tree = ok(GET, "/navigator/tree", null, "Authorization", caller[0], "Resource-Space", caller[1]);
        assertThat(tree).extracting("name").containsExactlyInAnyOrder("system", "account");

        String audit = groupId(caller[1], "audit");
        // The admin group's list holds every navigator with its id, which idOf picks from.
        List<Map<String, Object>> all = ok(GET, "/navigator/list?id=" + groupId(caller[1], "admin"), null);
        // Granting system with only its child system.user leaves the audit group exactly those
        // two; the next PUT with account alone replaces them instead of adding to them.
        ok(PUT, "/navigator/permission", Map.of("targetId", audit, "navigators", List.of(
                Map.of("id", idOf(all, "system"), "name", "system", "children", List.of(
                        Map.of("id", idOf(all, "system.user"), "name", "system.user"))))));
        assertThat(names(ok(GET, "/navigator/list?id=" + audit, null))).containsExactlyInAnyOrder("system", "system.user");
        ok(PUT, "/navigator/permission", Map.of("targetId", audit, "navigators", List.of(
                Map.of("id", idOf(all, "account"), "name", "account"))));
        assertThat(names(ok(GET, "/navigator/list?id=" + audit, null))).containsExactly("account");
    }

    @Test
    void entityObjectJob() {
        String[] caller = spaceAdmin("eo");
        ok(POST, "/synchronize/entityType", Map.of("name", "eo-dash", "client", "eo-c", "inheritable", true,
                "behaviors", List.of("view", "edit")));
        // Three uris with /eo/a/b nested under /eo/a; names drop the leading slash and turn '/'
        // into '-', so /eo/a/b is named eo-a-b.
        for (String uri : List.of("/eo/a", "/eo/a/b", "/eo/c")) {
            ok(POST, "/synchronize/entity", Map.of("name", uri.substring(1).replace('/', '-'), "uri", uri,
                    "type", "eo-dash", "client", "eo-c", "inheritable", true, "token", caller[0], "resourceSpace", caller[1]));
        }
        List<Map<String, Object>> types = ok(GET, "/entityObject/type", null, "Authorization", caller[0]);
        assertThat(types).extracting("name").contains("eo-dash");
        assertThat(active(caller)).containsKeys("eo-a", "eo-a-b", "eo-c");

        String admin = groupId(caller[1], "admin");
        // Pages count from 1 here: 3 entities in pages of 2 leave 1 on page 2, while totalElements
        // still counts all 3.
        Map<String, Object> page = ok(POST, "/entityObject/list", Map.of("targetId", admin, "pageNum", 2, "pageSize", 2,
                "type", List.of("eo-dash")));
        assertThat(page.get("totalElements")).isEqualTo(3);
        assertThat((List<?>) page.get("content")).hasSize(1);
        List<Map<String, Object>> tree = ok(POST, "/entityObject/tree", Map.of("targetId", admin, "type", List.of("eo-dash")));
        // The tree nests by uri and reports url without the leading slash, so eo/a/b sits under
        // eo/a and only eo/a and eo/c are roots.
        assertThat(tree).extracting("url").containsExactlyInAnyOrder("eo/a", "eo/c");
        Map<String, Object> a = tree.stream().filter(e -> "eo/a".equals(e.get("url"))).findFirst().get();
        assertThat((List<Map<String, Object>>) a.get("children")).extracting("url").containsExactly("eo/a/b");

        String audit = groupId(caller[1], "audit");
        // Grants view on eo/a to the audit group, inheritable; the audit tree then shows a single
        // root whose behaviors are just view.
        Map<String, Object> grant = Map.of("targetId", audit, "entityObjects", List.of(Map.of("id", a.get("id"),
                "client", "eo-c", "behaviors", List.of("view"), "inheritable", true, "inheritableBehaviors", List.of("view"))));
        ok(POST, "/entityObject/permission", grant);
        List<Map<String, Object>> granted = ok(POST, "/entityObject/tree", Map.of("targetId", audit));
        assertThat(granted).extracting("behaviors").containsExactly(List.of("view"));
        // The name filter for eo-a answers eo-a alone.
        Map<String, Object> named = ok(POST, "/entityObject/list", Map.of("targetId", audit, "name", "eo-a", "pageNum", 1,
                "pageSize", 10));
        assertThat((List<Map<String, Object>>) named.get("content")).extracting("name").containsExactly("eo-a");
        // Deleting with the same body removes the grant, leaving the audit tree empty.
        ok(DELETE, "/entityObject/permission", grant);
        assertThat((List<?>) ok(POST, "/entityObject/tree", Map.of("targetId", audit))).isEmpty();
    }

    @Test
    void resourcePermissionJob() {
        String[] caller = spaceAdmin("rp");
        ok(POST, "/synchronize/entityType", Map.of("name", "rp-doc", "client", "rp-c", "behaviors", List.of("read", "write")));
        // authSets routes take token, resource space, type and client as query parameters; the
        // type name carries a leading slash here.
        String query = "?token=" + caller[0] + "&resourceSpace=" + caller[1] + "&type=/rp-doc&client=rp-c";
        // Both routes register an entity the caller then holds: rp-1 is inheritable and rp-2 sits
        // under its uri.
        ok(POST, "/authSets/permission" + query, Map.of("id", "rp-1", "name", "One", "uri", "/rp/one", "inheritable", true));
        ok(POST, "/authSets/authentication" + query, Map.of("id", "rp-2", "name", "Two", "uri", "/rp/one/two"));
        List<Map<String, Object>> permissions = ok(GET, "/authSets/permission" + query, null);
        assertThat(permissions).extracting("id").containsExactlyInAnyOrder("rp-1", "rp-2");

        // filter keeps only the uris the caller holds, in request order, so /rp/other is dropped;
        // each kept entry lists the type's behaviors, read and write, as operations.
        List<Map<String, Object>> filtered = ok(POST, "/authSets/filter" + query, List.of(Map.of("uri", "/rp/one"),
                Map.of("uri", "/rp/other"), Map.of("uri", "/rp/one/two")));
        assertThat(filtered).extracting("uri").containsExactly("/rp/one", "/rp/one/two");
        assertThat(filtered.get(0).get("operations")).isEqualTo(List.of("read", "write"));

        // Only rp/one is a root, given without its leading slash, because /rp/one/two is nested
        // under it.
        List<Map<String, Object>> roots = ok(POST, "/authSets/getRootNode" + query, null);
        assertThat(roots).extracting("object").extracting("uri").containsExactly("rp/one");
        // The children of /rp/one include /rp/one itself as well as /rp/one/two.
        List<Map<String, Object>> children = ok(POST, "/authSets/children" + query + "&parentUri=/rp/one", null);
        assertThat(children).extracting("uri").containsExactlyInAnyOrder("/rp/one", "/rp/one/two");

        // Delete needs only token and client in the query and names the entity by id and uri in
        // the body.
        ok(DELETE, "/authSets/permission?token=" + caller[0] + "&client=rp-c", Map.of("id", "rp-2", "uri", "/rp/one/two"));
        permissions = ok(GET, "/authSets/permission" + query, null);
        assertThat(permissions).extracting("id").containsExactly("rp-1");

        // a caller with no group in the space holds no permission there
        user("rp-outsider", userGroup("201", "rp-outsiders"));
        // Same query as before but with another user's token.
        String outsider = "?token=" + token("rp-outsider", PASSWORD) + "&resourceSpace=" + caller[1] + "&type=/rp-doc&client=rp-c";
        assertThat((List<?>) ok(GET, "/authSets/permission" + outsider, null)).isEmpty();
    }

    private Map<String, Object> active(String[] caller) {
        List<Map<String, Object>> entities = ok(GET, "/entityObject/active", null,
                "Authorization", caller[0], "Resource-Space", caller[1]);
        // Keys are entity names; an entity without behaviors maps to an empty list because
        // Collectors.toMap refuses null values, and a repeated name would make it throw.
        return entities.stream().collect(Collectors.toMap(e -> (String) e.get("name"),
                e -> e.get("behaviors") == null ? List.of() : e.get("behaviors")));
    }

    /**
     * get() throws NoSuchElementException when no navigator carries the name.
     */
    private static Object idOf(List<Map<String, Object>> navigators, String name) {
        return navigators.stream().filter(n -> name.equals(n.get("name"))).findFirst().get().get("id");
    }

    private static List<Object> names(List<Map<String, Object>> navigators) {
        return navigators.stream().map(n -> n.get("name")).collect(Collectors.toList());
    }
}
