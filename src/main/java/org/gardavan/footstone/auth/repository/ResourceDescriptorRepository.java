/*
 * Spring Data JPA repository for AuthResourceDescriptor entities keyed by a String id. It looks
 * them up by name and module, by module alone, by name, or by refresh type.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.RefreshType;
import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ResourceDescriptorRepository extends JpaRepository<AuthResourceDescriptor, String> {

    @Query("select g  from AuthResourceDescriptor  g where g.name=?1 and g.module=?2")
    public AuthResourceDescriptor findByNameAndModule(String name, String module);

    @Query("select g  from AuthResourceDescriptor  g where g.module=?1")
    public List<AuthResourceDescriptor> findNamesByModules(String module);

    public List<AuthResourceDescriptor> findAllByName(String name);

    /**
     * Derived query that selects descriptors whose refresh type equals the given enum constant.
     */
    public List<AuthResourceDescriptor> findAllByRefreshType(RefreshType refreshType);

}
