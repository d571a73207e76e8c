/*
 * JPA entity for a user group node in a tree: each group points to its parent through the indexed
 * PARENT_ID column and holds its children, with subclasses stored in joined tables that share this
 * table's key.
 */
package org.gardavan.footstone.auth.domain;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 资源用户组
 */
@Entity
@Table(name = "AUTH_GROUP", indexes = {
        @Index(name = "IDX_AUTH_GRP_PARENT_ID",columnList = "PARENT_ID")
})
@Inheritance(strategy = InheritanceType.JOINED)
public class AuthGroup extends AuthResource {


    private static final long serialVersionUID = 1L;

    @Column(name = "ICON_PATH", length = 128)
    private String iconPath;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PARENT_ID")
    private AuthGroup parent;

    // The child side owns the link, so adding to this set alone does not save the relation;
    // setParent on the child must be called too. Cascade ALL means persisting or deleting a group
    // does the same to its whole subtree.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "parent")
    private Set<AuthGroup> children = new HashSet<AuthGroup>();



    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Set<AuthGroup> getChildren() {
        return children;
    }
    public AuthGroup getParent() {
        return parent;
    }

    public void setChildren(Set<AuthGroup> children) {
        // A null argument is replaced with an empty set, so this setter never leaves children
        // null.
        if (null == children) {
            children = new HashSet<AuthGroup>();
        }
        this.children = children;
    }

    public void setParent(AuthGroup parent) {
        this.parent = parent;
    }

}
