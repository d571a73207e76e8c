/*
 * JPA entity that stores one audit record in AUTH_AUDIT_EVENT, tagged with the resource space it
 * belongs to. The copying constructor turns a generic AuditEvent into this flat row: scalar fields
 * are copied, qualifier values and object properties become JSON strings through Gson, and the
 * subject and object become embedded AuthAuditObject values whose columns are renamed per role.
 * The no-argument constructor and the setters serve JPA loading and manual construction.
 */
package org.gardavan.footstone.auth.domain;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.gardavan.base.biztypes.Severity;
import org.gardavan.base.event.audit.AuditEvent;
import org.gardavan.domain.core.ResourceSpaceBased;
import org.gardavan.util.bizo.UUIDUtils;
import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "AUTH_AUDIT_EVENT")
public class AuthAuditEvent implements ResourceSpaceBased, Serializable {
    /**
     * The 24-character column bounds whatever id is stored, whether it comes from the resource
     * UUID generator or from the copying constructor.
     */
    @Id
    @GenericGenerator(name = "UUID", strategy = "org" +
            ".gardavan.domain.core.ResourceUUIDGenerator")
    @GeneratedValue(generator = "UUID")
    @Column(name = "EVT_ID", length = 24)
    private String id;

    /**
     * Defaults to the moment of construction, so an event built with the no-argument constructor
     * still satisfies the NOT NULL column.
     */
    @Column(name = "EVT_TIME", nullable = false, length = 11)
    protected Date eventTime = new Date();

    @Column(name = "DURATION")
    protected long duration = 0;

    @Column(name = "EVT_CATEGORY", length = 128)
    protected String eventCategory;

    /**
     * Stored as the enum ordinal, so reordering or inserting Severity constants changes the
     * meaning of rows already written.
     */
    @Column(name = "SEVERITY")
    @Enumerated(EnumType.ORDINAL)
    protected Severity severity;

    /**
     * Holds the subject qualifiers as a JSON string, capped at 256 characters by the column
     * definition.
     */
    @Column(name = "SBJ_QUALIFERS", length = 256)
    protected String subjectQualifers;

    /**
     * Subject and object both embed AuthAuditObject; the overrides give each role its own SBJ_ or
     * OBJ_ columns, since two embeddings of the same type would otherwise map to the same column
     * names.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "objectType", column = @Column(name = "SBJ_OBJ_TYPE",
                    length = 128)),
            @AttributeOverride(name = "objectId", column = @Column(name = "SBJ_OBJ_ID",
                    length = 64)),
            @AttributeOverride(name = "objectName", column = @Column(name = "SBJ_OBJ_NAME",
                    length = 128)),
            @AttributeOverride(name = "objectProperties", column = @Column(name = "SBJ_OBJ_PROPS", length = 256))
    })
    protected AuthAuditObject subject;

    @Column(name = "BHV_QUALIFERS", length = 256)
    protected String behaviorQualifers;

    @Column(name = "BEHAVIOR", length = 128)
    protected String behavior;

    @Column(name = "OBJ_QUALIFERS", length = 256)
    protected String objectQualifers;

    /**
     * Same four properties as the subject, mapped to OBJ_ columns; this value stays null when the
     * source event has no object.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "objectType", column = @Column(name = "OBJ_OBJ_TYPE",
                    length = 128)),
            @AttributeOverride(name = "objectId", column = @Column(name = "OBJ_OBJ_ID",
                    length = 64)),
            @AttributeOverride(name = "objectName", column = @Column(name = "OBJ_OBJ_NAME",
                    length = 128)),
            @AttributeOverride(name = "objectProperties", column = @Column(name = "OBJ_OBJ_PROPS", length = 256))
    })
    protected AuthAuditObject object;

    @Column(name = "RESULT", length = 1024)
    protected String result;

    @Column(name = "REASON", length = 1024)
    protected String reason;

    @Column(name = "DESCRIPTION", length = 1024)
    protected String description;

    /**
     * The resource space is not read from the event but passed in separately to the copying
     * constructor.
     */
    @Column(name = "RES_SPACE", length = 128)
    private String resourceSpace;

    /**
     * Needed by JPA to instantiate rows when loading; all fields keep their declared defaults
     * until populated.
     */
    public AuthAuditEvent() {
    }

    public AuthAuditEvent(AuditEvent auditEvent, String resourceSpace) {
        // The id is set here when copying; the generator is configured on the id field.
        this.id = UUIDUtils.compressedUUID();
        this.eventTime = auditEvent.getEventTime();
        this.duration = auditEvent.getDuration();
        this.eventCategory = auditEvent.getEventCategory();
        this.severity = auditEvent.getSeverity();
        // One Gson instance serializes all three qualifier values; a null qualifier leaves its
        // column null rather than storing the JSON text null.
        Gson gson = new Gson();
        if (auditEvent.getSubjectQualifers() != null) {
            this.subjectQualifers = gson.toJson(auditEvent.getSubjectQualifers());
        }
        // The subject is copied without a null check, so the event must carry a subject with a
        // non-empty type and id, or construction fails inside AuthAuditObject.
        this.subject = new AuthAuditObject(auditEvent.getSubject());
        if (auditEvent.getBehaviorQualifers() != null) {
            this.behaviorQualifers = gson.toJson(auditEvent.getBehaviorQualifers());
        }
        this.behavior = auditEvent.getBehavior();
        if (auditEvent.getObjectQualifers() != null) {
            this.objectQualifers = gson.toJson(auditEvent.getObjectQualifers());
        }
        // Unlike the subject, a missing object is allowed and leaves the OBJ_OBJ_ columns null.
        if (auditEvent.getObject() != null) {
            this.object = new AuthAuditObject(auditEvent.getObject());
        }
        this.result = auditEvent.getResult();
        this.reason = auditEvent.getReason();
        this.description = auditEvent.getDescription();
        this.resourceSpace = resourceSpace;
    }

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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public String getSubjectQualifers() {
        return subjectQualifers;
    }

    public void setSubjectQualifers(String subjectQualifers) {
        this.subjectQualifers = subjectQualifers;
    }

    public AuthAuditObject getSubject() {
        return subject;
    }

    public void setSubject(AuthAuditObject subject) {
        this.subject = subject;
    }

    public String getBehaviorQualifers() {
        return behaviorQualifers;
    }

    public void setBehaviorQualifers(String behaviorQualifers) {
        this.behaviorQualifers = behaviorQualifers;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getObjectQualifers() {
        return objectQualifers;
    }

    public void setObjectQualifers(String objectQualifers) {
        this.objectQualifers = objectQualifers;
    }

    public AuthAuditObject getObject() {
        return object;
    }

    public void setObject(AuthAuditObject object) {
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

    public String getResourceSpace() {
        return resourceSpace;
    }

    public void setResourceSpace(String resourceSpace) {
        this.resourceSpace = resourceSpace;
    }
}
