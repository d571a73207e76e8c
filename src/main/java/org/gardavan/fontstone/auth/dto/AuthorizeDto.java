/*
 * Carries one grant request: the target's id together with the navigators and the entity objects
 * it should receive. Both lists start empty, so a request may carry only navigators or only
 * entities.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigators and entity permissions to grant a target (a user group).
 */
public class AuthorizeDto {

    private String targetId;

    /**
     * Starts as an empty ArrayList, so the getter returns a non-null list unless a setter stores
     * null.
     */
    private List<NavigatorDto> navigators = new ArrayList<>();

    private List<EntityObjectDto> entityObjects = new ArrayList<>();

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public List<NavigatorDto> getNavigators() {
        return navigators;
    }

    public void setNavigators(List<NavigatorDto> navigators) {
        this.navigators = navigators;
    }

    public List<EntityObjectDto> getEntityObjects() {
        return entityObjects;
    }

    public void setEntityObjects(List<EntityObjectDto> entityObjects) {
        this.entityObjects = entityObjects;
    }
}
