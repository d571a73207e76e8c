/*
 * Exercises user, user-group and resource-space endpoints over HTTP, signing in through the
 * inherited token helper, which yields null when a sign-in fails. Users are made into groups of a
 * space by the shared user and userGroup helpers, and most later calls pass ids as maps shaped
 * like the server's JSON. Resource-space tests create a space with a token, grant its admin group
 * navigators and entities, then delete spaces singly and in batches. The smaller tests check exact
 * refusal messages and the rules a user's group membership must keep; the private helpers at the
 * end turn listings into names or post multipart uploads.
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

import org.gardavan.footstone.auth.util.AesUtil;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Users, user groups and resource spaces, against the Keycloak stand-in.
 */
class UserJobsTest extends AuthxTestBase {

    @Test
    void userJob() {
        // Space 201 is the value later sent as the Resource-Space header.
        String group = userGroup("201", "u-ops");
        String id = user("u-anna", group);
        String token = token("u-anna", PASSWORD);
        // Users update their own record through their own token.
        ok(PUT, "/user", Map.of("id", id, "name", "Anna A."), "Authorization", token);
        // The info response holds two maps, user and group; the group is the one the user was
        // created in.
        Map<String, Map<String, Object>> info = ok(POST, "/user/info", null, "Authorization", token, "Resource-Space", "201");
        assertThat(info.get("user")).containsEntry("username", "u-anna").containsEntry("name", "Anna A.");
        assertThat(info.get("group")).containsEntry("id", group);

        ok(PUT, "/user/reset/password", Map.of("id", id, "password", "Other#456"));
        assertThat(token("u-anna", "Other#456")).isNotNull();
        // After the reset the old password no longer signs in, so token returns null.
        assertThat(token("u-anna", PASSWORD)).isNull();

        String other = userGroup("201", "u-other");
        // Adds the user to a second group; the membership is checked through that group's user
        // listing.
        ok(POST, "/user/group", Map.of("id", id, "group", Map.of("id", other)));
        assertThat(usernames("/userGroup/users?groupId=" + other)).containsExactly("u-anna");
        ok(DELETE, "/user/group", Map.of("id", id, "group", Map.of("id", other)));
        assertThat(usernames("/userGroup/users?groupId=" + other)).isEmpty();

        String bertId = user("u-bert", group);
        // Batch deletion takes id and group pairs and removes both users.
        ok(DELETE, "/user/batch", List.of(Map.of("id", id, "group", Map.of("id", group)),
                Map.of("id", bertId, "group", Map.of("id", group))));
        // exits is spelled as the endpoint returns it, and is false once the user is deleted.
        Map<String, Object> exits = ok(GET, "/user/exits?username=u-anna", null);
        assertThat(exits).containsEntry("exits", false);
        assertThat(token("u-bert", PASSWORD)).isNull();

        // a user without a group, and one whose name the sign-in server stores in lower case
        ok(POST, "/user", Map.of("username", "u-loner", "password", AesUtil.enCode(PASSWORD)));
        assertThat((Map<String, Object>) ok(GET, "/user/exits?username=u-loner", null)).containsEntry("exits", true);
        // Info is asked without a Resource-Space header, and only the user part is used.
        Map<String, Map<String, Object>> loner = ok(POST, "/user/info", null, "Authorization", token("u-loner", PASSWORD));
        ok(DELETE, "/user", Map.of("id", loner.get("user").get("id")));
        assertThat(token("u-loner", PASSWORD)).isNull();
        ok(POST, "/user", Map.of("username", "U-Carl", "password", AesUtil.enCode(PASSWORD), "group", Map.of("id", group)));
        // Created as U-Carl, the user signs in as u-carl.
        assertThat(token("u-carl", PASSWORD)).isNotNull();
    }

    @Test
    void userGroupJob() {
        String space = "ug-space";
        String sales = userGroup(space, "ug-sales");
        String support = userGroup(space, "ug-support");
        userGroup(space, "ug-gone");
        String first = user("ug-first", sales);
        String second = user("ug-second", sales);
        // The newer member is listed first.
        assertThat(usernames("/userGroup/users?groupId=" + sales)).containsExactly("ug-second", "ug-first");

        // addUsers keeps first in sales while adding it to support.
        ok(POST, "/userGroup/addUsers", List.of(Map.of("id", first, "group", Map.of("id", support))));
        // moveUsers names the source group as primevalGroup, so second leaves sales as it joins
        // support.
        ok(POST, "/userGroup/moveUsers", List.of(Map.of("id", second, "group", Map.of("id", support),
                "primevalGroup", Map.of("id", sales))));
        assertThat(usernames("/userGroup/users?groupId=" + support)).containsExactlyInAnyOrder("ug-first", "ug-second");
        // removeUsers drops first from support only; first stays in sales.
        ok(POST, "/userGroup/removeUsers", List.of(Map.of("id", first, "group", Map.of("id", support))));
        assertThat(usernames("/userGroup/users?groupId=" + support)).containsExactly("ug-second");

        // Renaming and deleting a user group both send the space as Resource-Space.
        ok(PUT, "/userGroup", Map.of("id", support, "name", "ug-help"), "Resource-Space", space);
        ok(DELETE, "/userGroup", Map.of("id", groupId(space, "ug-gone")), "Resource-Space", space);
        // name=ug- matches all three groups; after the rename and the delete, ug-help and ug-sales
        // are left, in that order.
        assertThat(groupNames(space, "ug-")).containsExactly("ug-help", "ug-sales");
        // Both groups still hold users, and the batch delete removes them anyway.
        ok(DELETE, "/userGroup/batch", List.of(Map.of("id", support), Map.of("id", sales)), "Resource-Space", space);
        assertThat(groupNames(space, "ug-")).isEmpty();
    }

    @Test
    void resourceSpaceJob() {
        user("rs-owner", userGroup("201", "rs-owners"));
        String token = token("rs-owner", PASSWORD);
        // A null parent makes a top-level space; the last argument is an end time, left open here.
        String parent = space(token, "rs-parent", null, null);
        // Creating the space also gives it a group named admin.
        String admin = groupId(parent, "admin");
        String child = space(token, "rs-child", parent, null);
        ok(PUT, "/resource/space", Map.of("id", child, "name", "rs-child2", "alias", "Child", "parentId", parent),
                "Authorization", token);
        // The child is listed under its new name, with its parent kept.
        List<Map<String, Object>> children = ok(GET, "/resource/space/list?parent=" + parent, null);
        assertThat(children).extracting("name").containsExactly("rs-child2");

        // Joining the space's admin group is what makes the owner appear among the space's users.
        ok(POST, "/user/group", Map.of("id", ownerId(), "group", Map.of("id", admin)));
        assertThat(usernames("/resource/space/users?resourceSpace=" + parent)).containsExactly("rs-owner");
        List<Map<String, Object>> spaces = ok(GET, "/resource/space/space", null, "Authorization", token);
        assertThat(spaces).extracting("name").contains("rs-parent");

        // the admin group holds every navigator, and the space's settings group
        List<Map<String, Object>> navigators = ok(GET, "/navigator/list?id=" + admin, null);
        // The admin group's navigators include system, system.user and account.settings.
        assertThat(navigators).extracting("name").contains("system", "system.user", "account.settings");
        // Keeps only names starting with system, that is system and system.user; the tree then
        // shows just system, since system.user nests below it.
        ok(PUT, "/resource/space/navigator", Map.of("id", parent, "navigators",
                navigators.stream().filter(n -> ((String) n.get("name")).startsWith("system")).toArray()));
        List<Map<String, Object>> tree = ok(GET, "/resource/space/navigator?spaceId=" + parent, null);
        assertThat(tree).extracting("name").containsExactly("system");
        // The space is granted the settings-group entity, which belongs to client authx.
        assertThat(entities(parent, "AuthSettingsGrp")).extracting("client").containsExactly("authx");
        List<Map<String, Object>> types = ok(GET, "/resource/space/entities/type?spaceId=" + parent, null);
        assertThat(types).extracting("name").contains("AuthSettingsGrp");

        // entities granted, dropped and granted again through an uploaded file
        ok(POST, "/synchronize/entityType", Map.of("name", "rs-report", "client", "rs-bi", "behaviors", List.of("view", "edit")));
        ok(POST, "/synchronize/entity", Map.of("name", "q1", "uri", "/rs/q1", "type", "rs-report", "client", "rs-bi",
                "token", token, "resourceSpace", parent));
        String entity = (String) entities(parent, "rs-report").get(0).get("id");
        // Removing the grant empties the listing for that type.
        ok(DELETE, "/resource/space/entities", Map.of("id", parent, "entities", List.of(Map.of("id", entity))));
        assertThat(entities(parent, "rs-report")).isEmpty();
        // Granting again with only view keeps just that behavior.
        ok(PUT, "/resource/space/entities", Map.of("id", parent, "entities",
                List.of(Map.of("id", entity, "client", "rs-bi", "behaviors", List.of("view")))));
        assertThat(entities(parent, "rs-report").get(0).get("behaviors")).isEqualTo(List.of("view"));
        // An uploaded JSON file replaces view with edit for the same entity.
        upload(parent, token, "{\"entities\":[{\"id\":\"" + entity + "\",\"client\":\"rs-bi\",\"behaviors\":[\"edit\"]}]}");
        assertThat(entities(parent, "rs-report").get(0).get("behaviors")).isEqualTo(List.of("edit"));

        String other = space(token, "rs-other", parent, null);
        // One space goes through the single delete and the other through the batch delete, leaving
        // the parent with no children.
        ok(DELETE, "/resource/space", Map.of("id", other), "Authorization", token);
        ok(DELETE, "/resource/space/batch", List.of(Map.of("id", child)), "Authorization", token);
        assertThat((List<?>) ok(GET, "/resource/space/list?parent=" + parent, null)).isEmpty();
    }

    @Test
    void namesThatExistAreRefused() {
        String group = userGroup("201", "dup-group");
        user("dup-user", group);
        assertThat(error(POST, "/user", Map.of("username", "dup-user", "password", "x", "group", Map.of("id", group))))
                .isEqualTo("username dup-user has been exists");
        // Names are checked per space, here space 201.
        assertThat(error(POST, "/userGroup", Map.of("name", "dup-group"), "Resource-Space", "201"))
                .isEqualTo("名称dup-group已存在");
        String token = token("dup-user", PASSWORD);
        space(token, "dup-space", null, null);
        // A second space with the same name is refused.
        assertThat(error(POST, "/resource/space", Map.of("name", "dup-space", "groups", List.of()), "Authorization", token))
                .isEqualTo("resource space dup-space has been exists");
    }

    @Test
    void aUserKeepsItsOwnAndItsLastGroup() {
        String own = userGroup("201", "keep-own");
        String other = userGroup("201", "keep-other");
        String id = user("keep-user", own);
        ok(POST, "/userGroup/addUsers", List.of(Map.of("id", id, "group", Map.of("id", other))));
        // A user cannot be removed from the group it was created in through removeUsers.
        assertThat(error(POST, "/userGroup/removeUsers", List.of(Map.of("id", id, "group", Map.of("id", own)))))
                .isEqualTo("user keep-user can't remove on group keep-own");
        // DELETE /user/group does remove it from that group.
        ok(DELETE, "/user/group", Map.of("id", id, "group", Map.of("id", own)));
        // Removing the user's only remaining group is refused.
        assertThat(error(POST, "/userGroup/removeUsers", List.of(Map.of("id", id, "group", Map.of("id", other)))))
                .isEqualTo("user keep-user must have a group");
        // Adding the user to a group it already belongs to is refused.
        assertThat(error(POST, "/userGroup/addUsers", List.of(Map.of("id", id, "group", Map.of("id", other)))))
                .isEqualTo("group keep-other already exits user keep-user");
    }

    @Test
    void aSpacePastItsEndTimeIsLeftOut() {
        user("end-owner", userGroup("201", "end-owners"));
        String token = token("end-owner", PASSWORD);
        String parent = space(token, "end-parent", null, null);
        space(token, "end-open", parent, null);
        // One end time lies far in the future and one in the past.
        space(token, "end-later", parent, "2999-01-01T00:00:00.000+00:00");
        space(token, "end-past", parent, "2000-01-01T00:00:00.000+00:00");
        List<Map<String, Object>> children = ok(GET, "/resource/space/list?parent=" + parent, null);
        // Only the past one is dropped; the open-ended and future spaces stay, end-later listed
        // first.
        assertThat(children).extracting("name").containsExactly("end-later", "end-open");
    }

    private String ownerId() {
        // Finds the owner's id by signing in and reading the user map from the info response.
        Map<String, Map<String, Object>> info = ok(POST, "/user/info", null, "Authorization", token("rs-owner", PASSWORD));
        return (String) info.get("user").get("id");
    }

    private List<Object> usernames(String path) {
        List<Map<String, Object>> users = ok(GET, path, null);
        return users.stream().map(u -> u.get("username")).collect(Collectors.toList());
    }

    private List<Object> groupNames(String space, String name) {
        List<Map<String, Object>> groups = ok(GET, "/userGroup?name=" + name, null, "Resource-Space", space);
        return groups.stream().map(g -> g.get("name")).collect(Collectors.toList());
    }

    private List<Map<String, Object>> entities(String space, String type) {
        // Lists the entities of one type granted to a space; the type is sent as a one-element
        // list.
        return ok(POST, "/resource/space/entities", Map.of("spaceId", space, "type", List.of(type)));
    }

    private void upload(String space, String token, String json) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource has no filename of its own; giving one makes the part go out as a file
        // upload.
        form.add("file", new ByteArrayResource(json.getBytes()) {
            @Override
            public String getFilename() {
                return "permissions.json";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", token);
        headers.add("Resource-Space", space);
        // Only the status is checked, and it must be 200.
        assertThat(rest.postForEntity("/resource/space/upload", new HttpEntity<>(form, headers),
                String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
    }
}
