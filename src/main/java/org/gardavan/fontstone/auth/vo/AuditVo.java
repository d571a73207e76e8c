/*
 * Carries one audit record out to callers as plain fields with getters and setters. There are no
 * checks, defaults or derived values, so any field that is never set stays null.
 */
package org.gardavan.fontstone.auth.vo;

import java.util.Date;

/**
 * One audit event as the REST API shows it.
 */
public class AuditVo {

    private String id;

    /**
     * The getter and setter pass the same mutable Date instance, so changing the returned Date
     * also changes this record.
     */
    private Date eventTime;

    private String eventCategory;

    private String severity;

    /**
     * Subject, behavior and object are free strings here; nothing in this class links them to a
     * user, an AuthBehavior or an entity object.
     */
    private String subject;

    private String behavior;

    private String object;

    /**
     * Result and reason are independent strings; this class does not require a reason when a
     * result is given.
     */
    private String result;

    private String reason;

    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
