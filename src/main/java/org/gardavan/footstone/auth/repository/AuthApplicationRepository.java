/*
 * Spring Data repository for applications keyed by a String id; each query is derived from its
 * method name.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.authorize.AuthApplication;
import org.gardavan.footstone.auth.domain.authorize.OAuthAuthorizationCode;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthApplicationRepository extends JpaRepository<AuthApplication, String> {
    /**
     * Redeclared with Pageable so that it returns a Page, which carries the total count along with
     * one page of rows.
     */
    @Override
    Page<AuthApplication> findAll(Pageable pageable);

    List<AuthApplication> findByAuthorizationCode(OAuthAuthorizationCode code);

    AuthApplication findByName(String name);

    /**
     * Finds an application with the name but a different id, so an update can check for a name
     * clash without matching itself.
     */
    AuthApplication findByNameAndIdNot(String name, String id);
}
