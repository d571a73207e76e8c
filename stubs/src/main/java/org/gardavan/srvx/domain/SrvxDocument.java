// Stand-in for the unavailable srvx library: only what this project calls, written from its callers.
package org.gardavan.srvx.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;

/**
 * A stored document (bytes) that belongs to an owner, such as a feedback's attachment.
 */
@Entity
@Table(name = "SRVX_DOCUMENT")
public class SrvxDocument extends Resource {

    @Column(name = "OWNER_ID", length = 64)
    private String ownerId;

    @Column(name = "RELATED_TYPE", length = 64)
    private String relatedType;

    @Lob
    @Column(name = "DATA")
    private byte[] data;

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

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
