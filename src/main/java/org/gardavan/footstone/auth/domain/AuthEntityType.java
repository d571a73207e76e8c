/*
 * JPA entity for a kind of entity object, extending the shared Resource base with a client name,
 * an inheritable flag and an eagerly loaded set of permitted behaviors.
 */
package org.gardavan.footstone.auth.domain;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;

/**
 * 实体对象类型
 */
@Entity
@Table(name="AUTH_ENTITY_TYPE")
public class AuthEntityType extends Resource{

    @Column(name = "CLIENT", length = 48)
    private String client;

    /**
     * Only detach cascades, so referenced behaviors must already exist in the database before an
     * entity type is saved.
     */
    @ManyToMany(fetch = FetchType.EAGER,cascade= CascadeType.DETACH)
    private Set<AuthBehavior> behaviors;

    @Column(name = "INHERITABLE")
    private boolean inheritable = false;

    /**
     * Starts with an empty set so getBehaviors is non-null for new instances; setBehaviors can
     * still replace it with null.
     */
    public AuthEntityType(){
        behaviors = new HashSet<>();
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public Set<AuthBehavior> getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(Set<AuthBehavior> behaviors) {
        this.behaviors = behaviors;
    }

    public boolean isInheritable() {
        return inheritable;
    }

    public void setInheritable(boolean inheritable) {
        this.inheritable = inheritable;
    }

}
