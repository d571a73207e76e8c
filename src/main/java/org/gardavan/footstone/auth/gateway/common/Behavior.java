/*
 * Plain data holder for one operation that a client declares. It has no behaviour of its own.
 */
package org.gardavan.footstone.auth.gateway.common;

/**
 * An operation that a client offers on its entities.
 */
public class Behavior {

    private String name;

    private String alias;

    /**
     * The client that offers the operation.
     */
    private String client;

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
