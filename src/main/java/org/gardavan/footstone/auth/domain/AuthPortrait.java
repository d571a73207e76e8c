package org.gardavan.footstone.auth.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;
import org.hibernate.annotations.Type;

/**
 * The portrait (an svg, Base64 or plain) of a resource descriptor, stored under its name.
 */
@Entity
@Table(name = "AUTH_PORTRAIT")
public class AuthPortrait extends Resource {

    /**
     * Stored as a CLOB rather than a sized column, so a whole svg text fits.
     */
    @Lob
    @Type(type = "org.hibernate.type.MaterializedClobType")
    @Column(name = "PORTRAIT")
    private String portrait;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
