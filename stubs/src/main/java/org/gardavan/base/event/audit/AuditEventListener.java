// Stand-in for the unavailable base library: only what this project calls, written from its callers.
package org.gardavan.base.event.audit;

/**
 * Receives audit events.
 */
public interface AuditEventListener {

    void onEvent(AuditEvent event);
}
