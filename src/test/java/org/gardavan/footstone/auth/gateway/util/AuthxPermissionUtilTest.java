/*
 * Checks the rules that turn a list of uri permissions into visible resources. filter keeps each
 * resource whose uri a permission covers, exactly or, for inheritable permissions, as a
 * descendant, and merges the behaviors of all matching permissions into its operations. buildTree
 * arranges resources by uri, skipping nodes with no permission, so getRootNodes and getChildren
 * only return permitted ones.
 */
package org.gardavan.footstone.auth.gateway.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Set;

import org.gardavan.footstone.auth.common.AuthxManagerResourceDto;
import org.gardavan.footstone.auth.gateway.common.ResourcePermission;
import org.junit.jupiter.api.Test;

/**
 * The permission rules that the group listings rest on.
 */
class AuthxPermissionUtilTest {

    @Test
    void inheritablePermissionsCoverTheUrisBelowOthersOnlyTheirOwn() {
        // /a is inheritable with read; /b covers only its own uri, with write.
        AuthxPermissionUtil<AuthxManagerResourceDto> util = new AuthxPermissionUtil<>(List.of(
                permission("/a", true, "read"), permission("/b", false, "write")));
        // The input repeats /a and adds uris under and outside both permissions.
        List<AuthxManagerResourceDto> kept = util.filter(List.of(resource("/a"), resource("/a/x"), resource("/b"),
                resource("/b/y"), resource("/c"), resource("/a")));
        // /b/y is dropped because /b is not inheritable, /c because nothing covers it, and the
        // second /a as a duplicate.
        assertThat(kept).extracting("uri").containsExactly("/a", "/a/x", "/b");
        assertThat(kept.get(2).getOperations()).containsExactly("write");

        // a uri that several permissions match gets the behaviors of all of them
        util = new AuthxPermissionUtil<>(List.of(permission("/a", true, "read"), permission("/a/x", false, "write")));
        // /a/x gets read from the inherited /a and write from its own entry.
        assertThat(util.filter(List.of(resource("/a/x"))).get(0).getOperations()).containsExactlyInAnyOrder("read", "write");
    }

    @Test
    void transitionNodesCollapseSoRootsAndChildrenAreThePermittedOnes() {
        AuthxPermissionUtil<AuthxManagerResourceDto> util = new AuthxPermissionUtil<>(List.of(
                permission("/101/s", true, "read")));
        // g1 and g3 fall under the inheritable permission on /101/s, and g2 under g1.
        util.buildTree(List.of(resource("/101/s"), resource("/101/s/g1"), resource("/101/s/g1/g2"), resource("/101/s/g3")));
        // /101/s is covered and has no permitted parent, so it is the only root.
        assertThat(util.getRootNodes()).extracting("uri").containsExactly("/101/s");
        assertThat(util.getChildren("/101/s")).extracting("uri").containsExactlyInAnyOrder("/101/s/g1", "/101/s/g3");
        assertThat(util.getChildren("/101/s/g1")).extracting("uri").containsExactly("/101/s/g1/g2");

        // without a permission on the top node, its children become the roots
        util = new AuthxPermissionUtil<>(List.of(permission("/101/s/g1", true, "read"), permission("/101/s/g3", false, "read")));
        util.buildTree(List.of(resource("/101/s"), resource("/101/s/g1"), resource("/101/s/g3")));
        // /101/s is not covered, so g1 and g3 become roots although /101/s is still passed in.
        assertThat(util.getRootNodes()).extracting("uri").containsExactlyInAnyOrder("/101/s/g1", "/101/s/g3");
    }

    private static ResourcePermission permission(String uri, boolean inheritable, String behavior) {
        ResourcePermission permission = new ResourcePermission();
        permission.setUri(uri);
        permission.setInheritable(inheritable);
        // Each helper permission carries a single behavior.
        permission.setBehaviors(Set.of(behavior));
        return permission;
    }

    private static AuthxManagerResourceDto resource(String uri) {
        AuthxManagerResourceDto resource = new AuthxManagerResourceDto();
        // Only the uri is set; the operations come from filtering.
        resource.setUri(uri);
        return resource;
    }
}
