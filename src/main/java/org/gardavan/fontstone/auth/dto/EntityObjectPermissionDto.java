/*
 * Pairs a target id with the entity objects it holds permissions on; it is the argument that
 * EntityObjectService.createPermission and dropPermission take.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The entity permissions of a target (a user group).
 */
public class EntityObjectPermissionDto {

    private String targetId;

    /**
     * Starts as an empty ArrayList, so it is non-null unless set to null.
     */
    private List<EntityObjectDto> entityObjects = new ArrayList<>();

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public List<EntityObjectDto> getEntityObjects() {
        return entityObjects;
    }

    public void setEntityObjects(List<EntityObjectDto> entityObjects) {
        this.entityObjects = entityObjects;
    }
}
