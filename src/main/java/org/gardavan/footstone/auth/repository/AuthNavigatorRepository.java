/*
 * Finds a navigator by name, either within one client or by name alone.
 */
package org.gardavan.footstone.auth.repository;

import org.gardavan.footstone.auth.domain.AuthNavigator;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthNavigatorRepository
        extends JpaRepository<AuthNavigator, String> {
    AuthNavigator findByNameAndClient(String name, String client);

    /**
     * Matches on name only, so more than one row with the name makes the call fail rather than
     * pick one.
     */
    AuthNavigator findByName(String name);
}
