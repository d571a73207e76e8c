/*
 * Finds users by external key, name or group.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthUser;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthUserRepository extends JpaRepository<AuthUser, String> {
    AuthUser findByExternalId(String externalId);

    /**
     * Returns every user with the name, while findByName expects at most one and fails when
     * several match.
     */
    List<AuthUser> findAllByName(String name);

    List<AuthUser> findAllByGroup(AuthUserGroup group);

    AuthUser findByName(String name);
}
