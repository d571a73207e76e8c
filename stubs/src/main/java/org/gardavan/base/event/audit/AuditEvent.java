// Stand-in for the unavailable base library: only what this project calls, written from its callers.
package org.gardavan.base.event.audit;

import java.util.Date;
import java.util.Map;

import org.gardavan.base.biztypes.Severity;

/**
 * Something that happened, who did it, to what, and with which result.
 */
public class AuditEvent {
    protected Date eventTime = new Date();
    protected long duration;
    protected String eventCategory;
    protected Severity severity;
    protected Map<String, String> subjectQualifers;
    protected AuditObject subject;
    protected Map<String, String> behaviorQualifers;
    protected String behavior;
    protected Map<String, String> objectQualifers;
    protected AuditObject object;
    protected String result;
    protected String reason;
    protected String description;

    public AuditEvent(String eventCategory, Severity severity) {
        this.eventCategory = eventCategory;
        this.severity = severity;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public Severity getSeverity() {
        return severity;
    }

    public Map<String, String> getSubjectQualifers() {
        return subjectQualifers;
    }

    public AuditObject getSubject() {
        return subject;
    }

    public Map<String, String> getBehaviorQualifers() {
        return behaviorQualifers;
    }

    public String getBehavior() {
        return behavior;
    }

    public Map<String, String> getObjectQualifers() {
        return objectQualifers;
    }

    public AuditObject getObject() {
        return object;
    }

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
