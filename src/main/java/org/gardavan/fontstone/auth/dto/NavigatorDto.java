/*
 * Describes one navigator entry, and through children it can carry a whole tree of them. The
 * children list references the same type, so a tree is nested NavigatorDto objects of any depth.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.List;

/**
 * A navigator (menu entry), with its children when shown as a tree.
 */
public class NavigatorDto {

    private String id;

    private String name;

    private String alias;

    private String uri;

    private String client;

    /**
     * Null until set, so code walking the tree must treat a null list and an empty list alike as a
     * leaf.
     */
    private List<NavigatorDto> children;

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

    public List<NavigatorDto> getChildren() {
        return children;
    }

    public void setChildren(List<NavigatorDto> children) {
        this.children = children;
    }
}
