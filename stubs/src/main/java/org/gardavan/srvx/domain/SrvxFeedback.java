// Stand-in for the unavailable srvx library: only what this project calls, written from its callers.
package org.gardavan.srvx.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;

/**
 * A feedback left by an owner (for example a customer) about something of a related type.
 */
@Entity
@Table(name = "SRVX_FEEDBACK")
public class SrvxFeedback extends Resource {

    @Column(name = "OWNER_TYPE", length = 64)
    private String ownerType;

    @Column(name = "OWNER_ID", length = 64)
    private String ownerId;

    @Column(name = "RELATED_TYPE", length = 64)
    private String relatedType;

    @Lob
    @Column(name = "CONTENT")
    private byte[] content;

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
