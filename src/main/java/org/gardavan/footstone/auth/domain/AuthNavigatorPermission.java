/*
 * JPA entity linking one user group to one navigator entry, recording that the group may use it;
 * both ends are references loaded lazily.
 */
package org.gardavan.footstone.auth.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "AUTH_NAVIGATOR_PERMISSION")
public class AuthNavigatorPermission {


    /**
     * The id comes from the resource UUID generator and fits the 24-character RES_ID column.
     */
    @Id
    @GenericGenerator(name = "UUID", strategy = "org" +
            ".gardavan.domain.core.ResourceUUIDGenerator")
    @GeneratedValue(generator = "UUID")
    @Column(name = "RES_ID", length = 24)
    private String id;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "GROUP_ID")
    private AuthUserGroup group;

    /**
     * The foreign key column is named NAVIGATORS_ID; the navigator is a lazy proxy until accessed
     * inside an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "NAVIGATORS_ID")
    private AuthNavigator navigator;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AuthUserGroup getGroup() {
        return group;
    }

    public void setGroup(AuthUserGroup group) {
        this.group = group;
    }

    public AuthNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(AuthNavigator navigator) {
        this.navigator = navigator;
    }
}
