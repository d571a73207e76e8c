/*
 * Reads and deletes settings records by name, external key, group, alias and descriptor, mostly
 * through explicit JPQL. The two delete methods are bulk JPQL statements marked Modifying. They
 * run without loading entities, so they skip cascades and lifecycle callbacks, need an active
 * transaction from the caller, and leave copies already loaded in the persistence context
 * unchanged.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.gardavan.footstone.auth.domain.AuthSettingsEntity;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthSettingsRepository
        extends JpaRepository<AuthSettingsEntity, String> {
    /**
     * Compares group.id directly, so the lazy group does not have to be loaded to filter.
     */
    @Query("select s from AuthSettingsEntity s where s.group.id=?1")
    List<AuthSettingsEntity> findByGroupId(String groupId);

    @Query("select s from AuthSettingsEntity s where s.name=?1")
    AuthSettingsEntity findByName(String name);

    /**
     * Removes every row with the name, not just the first, and returns nothing, so the caller
     * cannot tell how many rows were removed.
     */
    @Modifying
    @Query("delete from AuthSettingsEntity  where name=?1")
    void deleteByName(String name);

    /**
     * Single result by external key; null if none is found and an error if several share it.
     */
    @Query("select s from AuthSettingsEntity s where s.externalId=?1")
    AuthSettingsEntity findByExternalId(String externalId);

    @Modifying
    @Query("delete from AuthSettingsEntity  where externalId=?1")
    void deleteByExternalId(String externalId);

    /**
     * alias comes from the inherited resource fields; the lookup expects at most one match per
     * group.
     */
    @Query("select s from AuthSettingsEntity s where s.group.id=?1 and s.alias=?2")
    AuthSettingsEntity findByGroupAndAlias(String groupId, String alias);

    /**
     * Matches any descriptor name in the array; for example, two names return the group's settings
     * of either kind. Records with no descriptor never match.
     */
    @Query("select s from AuthSettingsEntity s where s.group.id=?1 and s.resourceDescriptor.name in ?2")
    List<AuthSettingsEntity> findByGroupIdAndDescriptorNames(String groupId,
            String[] descriptorNames);

    List<AuthSettingsEntity> findAll(Specification<AuthSettingsEntity> spec);

    List<AuthSettingsEntity> findAllByResourceDescriptor(
            AuthResourceDescriptor resourceDescriptor);
}
