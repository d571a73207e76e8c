/*
 * Filters resource DTOs against a fixed list of permissions, stamping each kept DTO with the
 * behaviors it is granted, then arranges the kept DTOs into a tree keyed by URI. buildTree must
 * run before getRootNodes or getChildren, since both read the tree it stores; clear drops that
 * tree. The permission list is set once by the constructor and is read by filter and getRootNodes.
 */
package org.gardavan.footstone.auth.gateway.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.gardavan.footstone.auth.common.AuthxManagerResourceDto;
import org.gardavan.footstone.auth.gateway.common.ResourcePermission;
import org.gardavan.util.tree.DefaultTreeBuilder;
import org.gardavan.util.tree.TreeNode;

public class AuthxPermissionUtil <T extends AuthxManagerResourceDto>{

    private List<ResourcePermission> permissions;

    private Collection<TreeNode<T>> tree;

    public AuthxPermissionUtil(List<ResourcePermission> permissions){
        this.permissions = permissions;
    }

    public Collection<TreeNode<T>> buildTree(List<T> objects){
        objects = filter(objects);
        Function<T,String> function = (o)-> o.getUri();
        Collection<TreeNode<T>> tree = DefaultTreeBuilder.buildTree(objects,function);
        tree = DefaultTreeBuilder.shinkTransitionNodes(tree);
        this.tree = tree;
        return tree;
    }

    public List<T> getRootNodes(){
        assert tree != null;
        List<T> list = new ArrayList<>();
        List<String> permissionUris = permissions.stream().map(ResourcePermission::getUri).collect(Collectors.toList());
        for (TreeNode<T> node : tree) {
            String uri = node.getObject().getUri();
            // A top-level node whose own URI is granted is returned itself; otherwise its direct
            // children are returned in its place, one level deep only, even if they have children
            // of their own.
            if (permissionUris.contains(uri)){
                list.add(node.getObject());
            }else {
                for (TreeNode<T> child : node.getChildren()) {
                    list.add(child.getObject());
                }
            }
        }
        return list;
    }

    public List<T> getChildren(String parentUrl){
        assert tree != null;
        List<TreeNode<T>> list = new ArrayList<>();
        for (TreeNode<T> node : tree) {
            // The first top-level subtree that yields a non-empty child list wins; later subtrees
            // leave the result unchanged.
            if (list.size() == 0){
                list = this.getChildren(parentUrl, node);
            }
        }
        List<T> result = new ArrayList<>(list.size());
        for (TreeNode<T> node : list){
            result.add(node.getObject());
        }
        return result ;
    }

    private List<TreeNode<T>> getChildren(String parentUrl ,TreeNode<T> node){
        String url = node.getObject().getUri();
        List<TreeNode<T>> list = new ArrayList<>();
        // Depth-first search: the first node whose URI equals parentUrl and has children ends the
        // search; a matching node with no children counts as not found, and an unknown URI gives
        // an empty list.
        if (url.equals(parentUrl)){
            list.addAll(node.getChildren());
        }
        if (list.size() == 0){
            for (TreeNode<T> childNode : node.getChildren()) {
                list = getChildren(parentUrl,childNode);
                if (list.size() > 0) {
                    break;
                }
            }
        }
        return list;
    }

    public void clear(){
        tree = null;
    }

    public List<T> filter(List<T> objects) {
        List<T> list = new ArrayList<>(objects.size());
        for (T object : objects) {
            String uri = object.getUri();
            // every permission that matches the uri adds its behaviors to the object's operations
            Set<String> operations = new LinkedHashSet<>();
            for (ResourcePermission permission : permissions) {
                Set<String> permissionBehaviors = permission.getBehaviors();
                String[] behaviors = new String[0];
                if (permissionBehaviors != null && permissionBehaviors.size() > 0){
                    behaviors = permissionBehaviors.toArray(new String[permissionBehaviors.size()]);
                }
                if (permission.isInheritable()){
                    // Inheritable permissions match by plain string prefix, so permission /a
                    // covers /a, /a/b and also /ab; non-inheritable ones need exact equality.
                    if (uri.startsWith(permission.getUri())){
                        operations.addAll(Arrays.asList(behaviors));
                        // Operations accumulate across matching permissions and are rewritten each
                        // time: object /a/b, matched by inheritable /a granting read and by exact
                        // /a/b granting write, ends with read, write and is added twice.
                        object.setOperations(operations.toArray(new String[0]));
                        list.add(object);
                    }
                }else {
                    if (uri.equals(permission.getUri())) {
                        operations.addAll(Arrays.asList(behaviors));
                        object.setOperations(operations.toArray(new String[0]));
                        list.add(object);
                    }
                }
            }
        }
        // drop duplicates by uri
        list = list.stream()
                .collect(Collectors.collectingAndThen(
                        Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getUri()))), ArrayList::new));
        // The result is sorted by URI ascending, and of several entries with the same URI only the
        // first added is kept; objects matching no permission are dropped.
        return list;
    }
}
