/*
 * Carries only the customer id of a heartbeat request.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;

/**
 * A customer's sign of life.
 */
public class HeartbeatDto implements Serializable {

    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
