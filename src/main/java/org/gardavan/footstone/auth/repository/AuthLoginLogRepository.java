/*
 * Exposes only the inherited JpaRepository operations for login log entries keyed by a String id.
 */
package org.gardavan.footstone.auth.repository;

import org.gardavan.footstone.auth.domain.AuthLoginLog;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthLoginLogRepository
        extends JpaRepository<AuthLoginLog, String> {
}
