/*
 * Finds an entity type by its name within one client, returning null when none matches.
 */
package org.gardavan.footstone.auth.repository;

import org.gardavan.footstone.auth.domain.AuthEntityType;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthEntityTypeRepository
        extends JpaRepository<AuthEntityType, String> {
    AuthEntityType findByNameAndClient(String name, String client);
}
