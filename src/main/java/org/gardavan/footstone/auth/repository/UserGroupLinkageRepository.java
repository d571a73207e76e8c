/*
 * Spring Data JPA repository for UserGroupLinkage rows that link a user group (source) to a user
 * (destination), queried from either side or for one exact pair.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthUser;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.gardavan.footstone.auth.domain.UserGroupLinkage;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserGroupLinkageRepository extends JpaRepository<UserGroupLinkage, String> {
    public List<UserGroupLinkage> findAllBySourceResource(AuthUserGroup authUserGroup);

    public List<UserGroupLinkage> findAllByDestinationResource(AuthUser authUser);

    /**
     * Returns null when the user is not linked to the group.
     */
    UserGroupLinkage findBySourceResourceAndDestinationResource(AuthUserGroup group, AuthUser user);
}
