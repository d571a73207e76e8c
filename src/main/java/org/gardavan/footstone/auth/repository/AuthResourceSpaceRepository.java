/*
 * Lists the spaces whose resourceSpace field equals the given value, either all of them or split
 * by whether they have an end time.
 */
package org.gardavan.footstone.auth.repository;

import java.util.List;

import org.gardavan.footstone.auth.domain.AuthResourceSpace;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthResourceSpaceRepository
        extends JpaRepository<AuthResourceSpace, String> {
    /**
     * Child spaces are those that store the parent's value in resourceSpace, so only one level
     * below it is returned.
     */
    @Query("select r from AuthResourceSpace r where r.resourceSpace=?1")
    List<AuthResourceSpace> findAllChildSpaces(String resourceSpace);

    /**
     * A null endTime marks a space with no time limit; this query and the next split the result of
     * findAllChildSpaces into two lists with no overlap.
     */
    @Query("select r from AuthResourceSpace r where r.resourceSpace=?1 and r.endTime is null")
    List<AuthResourceSpace> findTimelessChildSpaces(String resourceSpace);

    @Query("select r from AuthResourceSpace r where r.resourceSpace=?1 and r.endTime is not null")
    List<AuthResourceSpace> findTimeLimitedChildSpaces(String resourceSpace);

    AuthResourceSpace findByName(String name);
}
