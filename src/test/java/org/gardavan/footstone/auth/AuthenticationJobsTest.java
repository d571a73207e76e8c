/*
 * Integration tests for the /authentication endpoints, run through the base class helpers ok and
 * error, plus direct repository access. Each test registers entity types before it sends entities
 * of those types. Each test uses its own name prefix and client, so the data of one test does not
 * meet the assertions of another.
 */
package org.gardavan.footstone.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.gardavan.footstone.auth.domain.AuthAuditEvent;
import org.gardavan.footstone.auth.domain.AuthAuditObject;
import org.gardavan.footstone.auth.domain.AuthEntityObject;
import org.gardavan.footstone.auth.repository.AuthAuditEventRepository;
import org.gardavan.footstone.auth.repository.AuthEntityObjectRepository;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The four /authentication endpoints.
 */
class AuthenticationJobsTest extends AuthxTestBase {

    /**
     * Used to seed audit events directly instead of through an endpoint.
     */
    @Autowired
    AuthAuditEventRepository auditEventRepository;

    /**
     * Used to read back what the endpoints stored.
     */
    @Autowired
    AuthEntityObjectRepository entityObjectRepository;

    /**
     * Checks that one POST with a list stores every entity and keeps each entity's posted fields.
     */
    @Test
    void entityCreatesEachEntityObject() {
        // The type has to exist first, because the entities take their behaviours from it.
        ok(POST, "/synchronize/entityType", Map.of("name", "ent-ticket", "client", "ent-c", "behaviors", List.of("open")));
        // Only the second entity sets inheritable. The first one checks that the flag can be left
        // out.
        ok(POST, "/authentication/entity", List.of(
                Map.of("id", "t1", "name", "t1", "uri", "/ent/t1", "type", "ent-ticket", "client", "ent-c"),
                Map.of("id", "t2", "name", "t2", "uri", "/ent/t2", "type", "ent-ticket", "client", "ent-c", "inheritable", true)));
        AuthEntityObject second = entityObjectRepository.findByUriAndClient("/ent/t2", "ent-c");
        // The posted id comes back as the owner id, not as the stored id.
        assertThat(second.getOwnerId()).isEqualTo("t2");
        assertThat(second.isInheritable()).isTrue();
        // The behaviour names come from the entity type, because the entities posted none.
        assertThat(second.getBehaviors()).extracting("name").containsExactly("open");
        assertThat(entityObjectRepository.findByUriAndClient("/ent/t1", "ent-c")).isNotNull();
    }

    /**
     * Grants navigators and an entity to another group, then checks that the target group can see
     * them.
     */
    @Test
    void authorizeGrantsATargetNavigatorsAndEntities() {
        // caller[0] is a token and caller[1] a resource space, as their use below shows.
        String[] caller = spaceAdmin("authz");
        String audit = groupId(caller[1], "audit");
        ok(POST, "/synchronize/entityType", Map.of("name", "authz-ticket", "client", "authz-c", "behaviors", List.of("open")));
        // No id is posted here, so the stored id is looked up below.
        ok(POST, "/authentication/entity", List.of(Map.of("name", "t1", "uri", "/authz/t1", "type", "authz-ticket",
                "client", "authz-c")));
        String entity = entityObjectRepository.findByUriAndClient("/authz/t1", "authz-c").getId();
        // The first navigator visible to the admin group becomes the one granted.
        List<Map<String, Object>> navigators = ok(GET, "/navigator/list?id=" + groupId(caller[1], "admin"), null);

        ok(POST, "/authentication/authorize", Map.of("targetId", audit, "navigators", List.of(navigators.get(0)),
                "entityObjects", List.of(Map.of("id", entity, "client", "authz-c", "behaviors", List.of("open")))));
        // The audit group, which started without navigators, now has exactly the one granted.
        assertThat((List<?>) ok(GET, "/navigator/list?id=" + audit, null)).hasSize(1);
        List<Map<String, Object>> granted = ok(POST, "/entityObject/tree", Map.of("targetId", audit));
        // The tree reports a url without the leading slash of the posted uri.
        assertThat(granted).extracting("url").containsExactly("authz/t1");
        // An unknown target fails with the message that Optional.get throws on an empty Optional.
        assertThat(error(POST, "/authentication/authorize", Map.of("targetId", "unknown"))).isEqualTo("No value present");
    }

    /**
     * Checks that the client parameter and the optional type parameter narrow the permission list.
     */
    @Test
    void permissionsAreFilteredByClientAndType() {
        String[] caller = spaceAdmin("perm");
        ok(POST, "/synchronize/entityType", Map.of("name", "perm-a", "client", "perm-c", "behaviors", List.of("read")));
        ok(POST, "/synchronize/entityType", Map.of("name", "perm-b", "client", "perm-c", "behaviors", List.of("read")));
        // One entity per type, sent with the caller's token and resource space.
        for (String type : List.of("perm-a", "perm-b")) {
            ok(POST, "/synchronize/entity", Map.of("name", type, "uri", "/perm/" + type, "type", type, "client", "perm-c",
                    "token", caller[0], "resourceSpace", caller[1]));
        }
        List<Map<String, Object>> all = ok(GET, "/authentication/permissions?client=perm-c", null);
        assertThat(all).extracting("type").containsExactlyInAnyOrder("perm-a", "perm-b");
        // Every permission belongs to the space's admin group.
        assertThat(all).extracting("groupId").containsOnly(groupId(caller[1], "admin"));
        List<Map<String, Object>> typed = ok(GET, "/authentication/permissions?client=perm-c&type=perm-b", null);
        // The type filter leaves exactly the one entity of that type.
        assertThat(typed).extracting("uri").containsExactly("/perm/perm-b");
        // The behaviours come back as a JSON list of names.
        assertThat(typed.get(0).get("behaviors")).isEqualTo(List.of("read"));
    }

    /**
     * Checks that the audit query filters by client, time range and user, and pages the result.
     */
    @Test
    void auditAnswersAPageOfTheClientsEventsBetweenTheTimes() {
        // au-4 belongs to another client and au-5 falls after the end time, so both must be left
        // out. au-6 has no user.
        event("au-1", "2026/11/01 10:00:00", "alice", "audit-c");
        event("au-2", "2026/11/02 10:00:00", "bob", "audit-c");
        event("au-3", "2026/11/03 10:00:00", "alice", "audit-c");
        event("au-4", "2026/11/02 10:00:00", "alice", "audit-other");
        event("au-5", "2026/12/05 10:00:00", "alice", "audit-c");
        event("au-6", "2026/11/04 10:00:00", null, "audit-c");
        String query = "/authentication/audit?startTime=2026/11/01 00:00:00&endTime=2026/11/30 00:00:00&client=audit-c";
        // The four events of this client inside the range.
        List<Map<String, Object>> page = ok(POST, query + "&pageNum=1&pageSize=10", null);
        assertThat(page).extracting("id").containsExactlyInAnyOrder("au-1", "au-2", "au-3", "au-6");
        // An event saved without a subject returns a null subject, not an empty one.
        assertThat(page).filteredOn("id", "au-6").extracting("subject").containsOnlyNulls();
        // Alice has two matching events, au-1 and au-3. Page 2 of size 1 returns one of them, so
        // pageNum counts from 1.
        List<Map<String, Object>> alice = ok(POST, query + "&pageNum=2&pageSize=1&user=alice", null);
        assertThat(alice).hasSize(1).extracting("subject").containsExactly("alice");
        List<Map<String, Object>> allOfAlice = ok(POST, query + "&pageNum=1&pageSize=10&user=alice", null);
        assertThat(allOfAlice).extracting("id").containsExactlyInAnyOrder("au-1", "au-3");
        // pageNum 0 is rejected with Spring Data's message for a negative page index. This fits
        // pageNum being turned into pageNum minus 1, which here gives -1.
        assertThat(error(POST, query + "&pageNum=0&pageSize=1", null)).isEqualTo("Page index must not be less than zero");
    }

    /**
     * Saves one audit event directly.
     */
    @SuppressWarnings("deprecation")
    private void event(String id, String time, String user, String client) {
        AuthAuditEvent event = new AuthAuditEvent();
        event.setId(id);
        // The deprecated Date(String) constructor parses this text in the JVM's default time zone.
        event.setEventTime(new Date(time));
        event.setEventCategory("ticket");
        if (user != null) {
            event.setSubject(new AuthAuditObject("user", user));
            // The object name is set to the user name as well.
            event.getSubject().setObjectName(user);
        }
        event.setBehavior("open");
        // The client is stored as the resource space, which is the field the audit query's client
        // parameter is matched against.
        event.setResourceSpace(client);
        auditEventRepository.save(event);
    }
}
