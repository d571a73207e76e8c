/*
 * Reads navigator permissions by group, or the single permission that links a group to one
 * navigator.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthNavigator;
import org.gardavan.footstone.auth.domain.AuthNavigatorPermission;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthNavigatorPermissionRepository
        extends JpaRepository<AuthNavigatorPermission, String> {
    /**
     * Derives the same query as findAllByGroup, since the word All between find and By does not
     * change Spring Data derivation.
     */
    List<AuthNavigatorPermission> findByGroup(AuthUserGroup group);

    /**
     * Null when the group has no permission for that navigator.
     */
    AuthNavigatorPermission findByGroupAndNavigator(AuthUserGroup group,
            AuthNavigator navigator);

    List<AuthNavigatorPermission> findAllByGroup(AuthUserGroup group);
}
