/*
 * Manages the user groups of resource spaces and their members: add, update, delete, list, and
 * add, move or remove users.
 */
package org.gardavan.fontstone.auth.service;

import java.util.Collection;
import java.util.List;

import org.gardavan.fontstone.auth.dto.UserDto;
import org.gardavan.fontstone.auth.dto.UserGroupDto;
import org.gardavan.fontstone.auth.vo.UserGroupVo;
import org.gardavan.fontstone.auth.vo.UserVo;

/**
 * User groups of the resource spaces and the users in them.
 */
public interface UserGroupService {

    Collection<UserGroupDto> add(Collection<UserGroupDto> groups);

    void update(UserGroupDto dto);

    /**
     * Has the same signature as add, taking and returning a collection.
     */
    Collection<UserGroupDto> addDefault(Collection<UserGroupDto> groups);

    Collection<UserGroupDto> delete(Collection<UserGroupDto> groups);

    List<UserGroupVo> list(String name, String resourceSpace);

    List<UserVo> users(String groupId);

    void addUsers(List<UserDto> users);

    void moveUsers(List<UserDto> users);

    void removeUsers(List<UserDto> users);

    /**
     * Looks up one group for the given space by name of method; its result may differ from list.
     */
    UserGroupVo findAdmin(String space);
}
