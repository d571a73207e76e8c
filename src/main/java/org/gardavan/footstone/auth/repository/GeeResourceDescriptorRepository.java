/*
 * Spring Data JPA repository for AuthResourceDescriptor entities with String ids; two lookups use
 * JPQL positional parameters and the last is derived from its method name.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface GeeResourceDescriptorRepository extends JpaRepository<AuthResourceDescriptor, String> {
    /**
     * Expects at most one match per name and module pair; no match gives null.
     */
    @Query("select g  from AuthResourceDescriptor  g where g.name=?1 and g.module=?2")
    AuthResourceDescriptor findByNameAndModule(String name, String module);
    @Query("select g  from AuthResourceDescriptor  g where g.module=?1")
    List<AuthResourceDescriptor> findNamesByModules(String module);
    List<AuthResourceDescriptor> findAllByName(String name);
}
