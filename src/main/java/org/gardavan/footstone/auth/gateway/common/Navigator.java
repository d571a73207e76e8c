package org.gardavan.footstone.auth.gateway.common;

/**
 * A menu entry of a client; its name is a dotted path such as "system.user".
 */
public class Navigator {

    /**
     * A dotted path, so a parent entry's name is a prefix of its children's, as "system" is of
     * "system.user".
     */
    private String name;

    private String alias;

    private String uri;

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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
