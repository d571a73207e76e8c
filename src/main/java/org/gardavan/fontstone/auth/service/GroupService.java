/*
 * Manages groups as a tree inside resource spaces: create, read, update, list, move, copy and
 * delete.
 */
package org.gardavan.fontstone.auth.service;

import java.util.List;

import org.gardavan.fontstone.auth.dto.GroupDto;

/**
 * Groups: a tree of typed groups in resource spaces.
 */
public interface GroupService {

    GroupDto create(GroupDto groupDto);

    GroupDto get(String id);

    GroupDto update(GroupDto groupDto);

    List<GroupDto> list(String token, String resourceSpace, String type);

    List<GroupDto> listChildGroups(String token, String resourceSpace, String type, String parentId);

    GroupDto move(String principal, String id, String parentId);

    GroupDto copy(String principal, String id, String parentId, boolean copyAll);

    /**
     * Validates an element count for a group against a maximum; its failure signal is not declared
     * here.
     */
    void validateGroupElementCount(String id, int count, int maxProcessCount);

    /**
     * Listeners added with addDeleteListener for the group's type are told first, and per
     * GroupDeleteListener a throwing listener vetoes the delete.
     */
    GroupDto delete(String principal, String id);

    void addDeleteListener(String groupType, GroupDeleteListener groupDeleteListener);
}
