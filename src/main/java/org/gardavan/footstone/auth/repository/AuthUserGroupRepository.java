/*
 * Finds user groups within a resource space, by name or all of them, or through a Specification
 * built by the caller.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthUserGroupRepository
        extends JpaRepository<AuthUserGroup, String> {
    /**
     * The name lookup is scoped to one resource space and returns null when that space has no
     * group with the name.
     */
    AuthUserGroup findByNameAndResourceSpace(String name, String resourceSpace);

    List<AuthUserGroup> findAllByResourceSpace(String resourceSpace);

    List<AuthUserGroup> findAll(Specification<AuthUserGroup> spec);
}
