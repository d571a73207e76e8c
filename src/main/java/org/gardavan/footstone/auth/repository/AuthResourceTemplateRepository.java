/*
 * Provides only the inherited create, read, update, delete and paging operations for resource
 * templates keyed by a String id.
 */
package org.gardavan.footstone.auth.repository;

import org.gardavan.footstone.auth.domain.AuthResourceTemplate;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthResourceTemplateRepository
        extends JpaRepository<AuthResourceTemplate, String> {
}
