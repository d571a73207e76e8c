/*
 * Embeddable value describing one party of an audit record by type, id, optional name and
 * JSON-serialized properties; the owning entity chooses its column names through attribute
 * overrides.
 */
package org.gardavan.footstone.auth.domain;

import com.google.gson.Gson;

import java.io.Serializable;

import javax.persistence.Embeddable;

import org.apache.commons.lang3.Validate;
import org.gardavan.base.event.audit.AuditObject;

@Embeddable
public class AuthAuditObject implements Serializable {
    protected String objectType;

    protected String objectId;

    protected String objectName;

    protected String objectProperties;

    /**
     * No-argument form for JPA; it skips the type and id checks, so loaded or hand-built instances
     * may hold nulls.
     */
    public AuthAuditObject() {
    }

    /**
     * Type and id are required: Validate.notEmpty throws NullPointerException for null and
     * IllegalArgumentException for an empty string.
     */
    public AuthAuditObject(String objectType, String objectId) {
        Validate.notEmpty(objectType, "objectType is empty!");
        Validate.notEmpty(objectId, "objectId is empty!");
        this.objectType = objectType;
        this.objectId = objectId;
    }

    /**
     * Reuses the validating constructor, then copies the name and serializes the source properties
     * to JSON; null properties stay null instead of becoming the text null.
     */
    public AuthAuditObject(AuditObject auditObject) {
        this(auditObject.getObjectType(), auditObject.getObjectId());
        this.objectName = auditObject.getObjectName();
        if (auditObject.getObjectProperties() != null) {
            this.objectProperties = new Gson().toJson(auditObject.getObjectProperties());
        }
    }

    /**
     * 获取对象类型
     *
     * @return
     */
    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * 获取对象唯一标识
     *
     * @return
     */
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * 获取对象称谓
     *
     * @return
     */
    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * 获取对象附加属性
     *
     * @return
     */
    public String getObjectProperties() {
        return objectProperties;
    }

    public void setObjectProperties(String objectProperties) {
        this.objectProperties = objectProperties;
    }
}
