// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Builds trees from objects that carry a path such as "/a/b" or "a.b".
 */
public abstract class DefaultTreeBuilder {

    /**
     * Builds a forest from each object's path key. The key is split on '/' and '.', ignoring
     * empty segments, so "/a/b", "a/b" and "a.b" are the same path. An object whose path is a
     * prefix of another's becomes its ancestor; prefixes that no object has become transition
     * nodes with a null object. Nodes keep the order in which their paths first appear. A second
     * object with an already used path, or an object with an empty path, gets a childless node of
     * its own next to where the path would go.
     */
    public static <T> Collection<TreeNode<T>> buildTree(List<T> list, Function<T, String> function) {
        List<TreeNode<T>> roots = new ArrayList<>();
        Map<String, DefaultTreeNode<T>> nodes = new HashMap<>();
        for (T object : list) {
            String key = function.apply(object);
            String[] segments = key == null ? new String[0] : key.split("[/.]");
            Collection<TreeNode<T>> siblings = roots;
            DefaultTreeNode<T> node = null;
            String name = "";
            StringBuilder path = new StringBuilder();
            for (String segment : segments) {
                if (segment.isEmpty()) {
                    continue;
                }
                if (node != null) {
                    siblings = node.getChildren();
                }
                name = segment;
                path.append('/').append(segment);
                node = nodes.get(path.toString());
                if (node == null) {
                    node = new DefaultTreeNode<>(segment, null);
                    siblings.add(node);
                    nodes.put(path.toString(), node);
                }
            }
            if (node != null && node.getObject() == null) {
                node.setObject(object);
            } else {
                siblings.add(new DefaultTreeNode<>(name, object));
            }
        }
        return roots;
    }

    /**
     * Replaces every transition node, at any depth, by its own shrunk children, so every node
     * left holds an object. The kept nodes get their shrunk children set in place.
     */
    public static <T> Collection<TreeNode<T>> shinkTransitionNodes(Collection<TreeNode<T>> tree) {
        List<TreeNode<T>> result = new ArrayList<>();
        if (tree == null) {
            return result;
        }
        for (TreeNode<T> node : tree) {
            Collection<TreeNode<T>> children = shinkTransitionNodes(node.getChildren());
            if (node.getObject() == null) {
                result.addAll(children);
            } else {
                node.setChildren(children);
                result.add(node);
            }
        }
        return result;
    }
}
