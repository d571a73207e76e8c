// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.tree;

import java.util.Collection;

/**
 * A tree node holding an object and its ordered children.
 */
public interface TreeNode<T> {

    /**
     * Null for a transition node, a path prefix that no object has.
     */
    T getObject();

    Collection<TreeNode<T>> getChildren();

    void setChildren(Collection<TreeNode<T>> children);
}
