/*
 * Looks up a portrait by its name, returning null when none matches.
 */
package org.gardavan.footstone.auth.repository;

import org.gardavan.footstone.auth.domain.AuthPortrait;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthPortraitRepository
        extends JpaRepository<AuthPortrait, String> {
    AuthPortrait findByName(String name);
}
