// Stand-in for the unavailable base library: only what this project calls, written from its callers.
package org.gardavan.base.event.audit;

import java.util.Map;

/**
 * The subject or object of an audit event.
 */
public class AuditObject {
    protected String objectType;
    protected String objectId;
    protected String objectName;
    protected Map<String, String> objectProperties;

    public AuditObject(String objectType, String objectId) {
        this.objectType = objectType;
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public Map<String, String> getObjectProperties() {
        return objectProperties;
    }
}
