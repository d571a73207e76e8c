/*
 * Writes the category and the description of each audit event to the log as two separate
 * error-level entries; onEvents does the same for every event in the list, in list order.
 */
package org.gardavan.footstone.auth.service.impl;

import java.util.List;

import org.gardavan.base.event.audit.AuditEvent;
import org.gardavan.base.event.audit.AuditEventListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefreshAuditEventListener implements AuditEventListener {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public void onEvent(AuditEvent event) {
        logger.error(event.getEventCategory());
        logger.error(event.getDescription());
    }

    public void onEvents(List<AuditEvent> list) {
        for (AuditEvent event : list) {
            logger.error(event.getEventCategory());
            logger.error(event.getDescription());
        }
    }
}
