// Stand-in for the unavailable domain library: only what this project calls, written from its callers.
package org.gardavan.domain.core;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * A resource space: a resource with an optional start and end of its validity.
 */
@MappedSuperclass
public class ResourceSpace extends Resource {

    @Column(name = "START_TIME")
    protected Date startTime;

    @Column(name = "END_TIME")
    protected Date endTime;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
