/*
 * Finds entity objects by name or uri within one client, or lists them by type or client.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthEntityObject;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthEntityObjectRepository
        extends JpaRepository<AuthEntityObject, String> {
    AuthEntityObject findByNameAndClient(String name, String client);

    /**
     * Lists objects of a type across every client.
     */
    List<AuthEntityObject> findAllByType(String type);

    AuthEntityObject findByUriAndClient(String uri, String client);

    List<AuthEntityObject> findAllByClient(String client);
}
