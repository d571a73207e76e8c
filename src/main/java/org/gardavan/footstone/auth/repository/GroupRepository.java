/*
 * Spring Data JPA repository for AuthGroup entities keyed by a String id. Most queries are JPQL
 * that filter on the parent group's id, so they return only the direct children of one group.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthGroup;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface GroupRepository extends JpaRepository<AuthGroup, String> {

    @Query("select count(*) from AuthGroup  g where g.parent.id=?1")
    int getChildGroupCount(String parentId);

    /**
     * Returns a single entity, so two children with the same name under one parent make Spring
     * Data fail with an incorrect-result-size error instead of picking one.
     */
    @Query("select g from AuthGroup  g where g.parent.id=?1 and g.name=?2")
    AuthGroup findGroupByParentAndName(String parentId, String name);

    @Query("select g from AuthGroup  g where g.parent.id=?1 and g.alias=?2")
    AuthGroup findGroupByParentAndAlias(String parentId, String alias);

    /**
     * The tag is bound unchanged into the like clause, so the caller must add any % wildcards;
     * without them only an exact tags value matches.
     */
    @Query("select g from AuthGroup  g where g.parent.id=?1 and g.tags like ?2")
    List<AuthGroup> findGroupByParentAndTag(String parentId, String tag);

    /**
     * Spring Data applies the Sort argument to this JPQL query to order the children.
     */
    @Query("select g from AuthGroup  g where g.parent.id=?1")
    public List<AuthGroup> findGroupByParent(String parentId, Sort sort);

    @Query("select g from AuthGroup  g where g.parent.id=?1 and g.resourceType=?2")
    public List<AuthGroup> findGroupByParentAndType(String parentId,
                                                    String type);

    @Query("select g from AuthGroup  g where g.name=?1")
    public AuthGroup findByName(String name);

    public List<AuthGroup> findAllByResourceSpaceAndResourceType(
            String resourceSpace, String resourceType);

}
