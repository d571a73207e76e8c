/*
 * Queries the permissions that groups hold on entity objects, by group, object, type or a
 * Specification built by the caller.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthEntityObject;
import org.gardavan.footstone.auth.domain.AuthEntityPermission;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthEntityPermissionRepository
        extends JpaRepository<AuthEntityPermission, String> {
    List<AuthEntityPermission> findAllByGroup(AuthUserGroup group);

    List<AuthEntityPermission> findAll(Specification<AuthEntityPermission> spec);

    /**
     * Returns one group's permission on one object, or null when none is stored; more than one
     * match raises an error.
     */
    AuthEntityPermission findByGroupAndEntityObject(AuthUserGroup group,
            AuthEntityObject entityObject);

    List<AuthEntityPermission> findAllByType(String type);

    List<AuthEntityPermission> findAllByEntityObject(
            AuthEntityObject entityObject);
}
