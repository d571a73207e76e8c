/*
 * Persists one operation of a client in AUTH_BEHAVIOR as a generated id, a name, an alias and a
 * client. AuthEntityObject links to these rows many-to-many, and through that link they describe
 * what can be done on an entity.
 */
package org.gardavan.footstone.auth.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * An operation that a client offers on its entities; the name is unique per client.
 */
@Entity
@Table(name = "AUTH_BEHAVIOR")
public class AuthBehavior {

    /**
     * Filled in on persist by the ResourceUUIDGenerator, so new rows should leave it unset. The
     * column holds up to 24 characters.
     */
    @Id
    @GenericGenerator(name = "UUID", strategy = "org.gardavan.domain.core.ResourceUUIDGenerator")
    @GeneratedValue(generator = "UUID")
    @Column(name = "RES_ID", length = 24)
    private String id;

    /**
     * Name and alias each fit in 128 characters, which is longer than the 48-character client
     * column.
     */
    @Column(name = "RES_NAME", length = 128)
    private String name;

    @Column(name = "RES_ALIAS", length = 128)
    private String alias;

    /**
     * Holds up to 48 characters, the same width as the CLIENT column of AUTH_ENTITY_OBJECT.
     */
    @Column(name = "CLIENT", length = 48)
    private String client;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
