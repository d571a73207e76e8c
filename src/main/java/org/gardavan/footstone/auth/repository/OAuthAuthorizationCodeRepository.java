/*
 * Spring Data JPA repository for OAuthAuthorizationCode entities keyed by a String id, with paged
 * listing and lookups by name.
 */
package org.gardavan.footstone.auth.repository;

import org.gardavan.footstone.auth.domain.authorize.OAuthAuthorizationCode;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface OAuthAuthorizationCodeRepository extends JpaRepository<OAuthAuthorizationCode, String> {

    Page<OAuthAuthorizationCode> findAll(Pageable pageable);

    OAuthAuthorizationCode findByName(String name);

    /**
     * Returns a code with this name whose id differs from the given one, or null when no other
     * record carries the name.
     */
    OAuthAuthorizationCode findByNameAndIdNot(String name, String id);
}
