/*
 * Reads audit events within a time window and a single resource space, with each method adding one
 * more filter: category, severity, subject type, object type or behavior. Every query uses JPQL
 * between, which includes both ends, so an event stamped exactly at startTime or endTime is
 * returned.
 */
package org.gardavan.footstone.auth.repository;

import java.util.Date;
import java.util.List;

import org.gardavan.base.biztypes.Severity;
import org.gardavan.footstone.auth.domain.AuthAuditEvent;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface AuthAuditEventRepository extends JpaRepository<AuthAuditEvent, String> {
    /**
     * If startTime is later than endTime, between matches nothing and the list is empty.
     */
    @Query("select e from AuthAuditEvent e where e.eventTime between ?1 and ?2 and e.resourceSpace=?3")
    List<AuthAuditEvent> findEventsByTime(Date startTime, Date endTime,
            String resourceSpace);

    /**
     * Matches any of the given categories; for example, passing two categories returns events of
     * either one.
     */
    @Query("select e from AuthAuditEvent e where e.eventTime between ?1 and ?2 and e.eventCategory in ?3 and e.resourceSpace=?4")
    List<AuthAuditEvent> findEventsByTimeAndCategory(Date startTime, Date endTime,
            String[] categories, String resourceSpace);

    @Query("select e from AuthAuditEvent e where e.eventTime between ?1 and ?2 and e.severity in ?3 and e.resourceSpace=?4")
    List<AuthAuditEvent> findEventsByTimeAndSeverity(Date startTime, Date endTime,
            Severity[] severities, String resourceSpace);

    /**
     * Filters through the subject's objectType, so events whose subject or subject type is null
     * never match.
     */
    @Query("select e from AuthAuditEvent e where e.eventTime between ?1 and ?2 and e.subject.objectType=?3 and e.resourceSpace=?4")
    List<AuthAuditEvent> findEventsByTimeAndSubjectType(Date startTime, Date endTime,
            String subjectType, String resourceSpace);

    /**
     * Same shape as the subject query but filters through the event's object.
     */
    @Query("select e from AuthAuditEvent e where e.eventTime between ?1 and ?2 and e.object.objectType=?3 and e.resourceSpace=?4")
    List<AuthAuditEvent> findEventsByTimeAndObjectType(Date startTime, Date endTime,
            String objectType, String resourceSpace);

    @Query("select e from AuthAuditEvent e where e.eventTime between ?1 and ?2 and e.behavior=?3 and e.resourceSpace=?4")
    List<AuthAuditEvent> findEventsByTimeAndBehavior(Date startTime, Date endTime,
            String behavior, String resourceSpace);
}
