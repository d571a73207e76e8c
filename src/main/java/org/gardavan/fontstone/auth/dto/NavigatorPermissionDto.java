/*
 * Pairs a target id with the navigators it may see; NavigatorService.createPermission and
 * dropPermission take it.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigators of a target (a user group).
 */
public class NavigatorPermissionDto {

    private String targetId;

    /**
     * Starts as an empty ArrayList, so the getter is non-null unless a setter stores null.
     */
    private List<NavigatorDto> navigators = new ArrayList<>();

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
}
