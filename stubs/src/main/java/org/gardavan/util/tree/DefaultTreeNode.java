// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.tree;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A node named by its path segment; serialized as name, object and children.
 */
public class DefaultTreeNode<T> implements TreeNode<T> {

    private String name;
    private T object;
    private Collection<TreeNode<T>> children = new ArrayList<>();

    public DefaultTreeNode(String name, T object) {
        this.name = name;
        this.object = object;
    }

    public String getName() {
        return name;
    }

    @Override
    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    @Override
    public Collection<TreeNode<T>> getChildren() {
        return children;
    }

    @Override
    public void setChildren(Collection<TreeNode<T>> children) {
        this.children = children;
    }
}
