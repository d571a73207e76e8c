/*
 * Finds behaviors by name, either the one for a single client or all of them across clients.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthBehavior;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthBehaviorRepository
        extends JpaRepository<AuthBehavior, String> {
    /**
     * Single-result lookup: null if no row matches, and an error if several rows share both name
     * and client.
     */
    AuthBehavior findByNameAndClient(String name, String client);

    List<AuthBehavior> findAllByName(String name);
}
