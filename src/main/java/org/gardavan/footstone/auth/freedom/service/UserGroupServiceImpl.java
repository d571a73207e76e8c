/*
 * Implements UserGroupService without keeping any state: each method that returns a collection,
 * list or group returns null, and each void method returns at once.
 */
package org.gardavan.footstone.auth.freedom.service;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.gardavan.fontstone.auth.dto.UserDto;
import org.gardavan.fontstone.auth.dto.UserGroupDto;
import org.gardavan.fontstone.auth.service.UserGroupService;
import org.gardavan.fontstone.auth.vo.UserGroupVo;
import org.gardavan.fontstone.auth.vo.UserVo;
import org.keycloak.representations.idm.authorization.ScopeRepresentation;

public class UserGroupServiceImpl implements UserGroupService {
    @Override
    public Collection<UserGroupDto> add(Collection<UserGroupDto> groups) {

        // Returns null, not the groups passed in, so callers get back no saved groups or ids.
        return null;
    }

    @Override
    public void update(UserGroupDto dto) {

    }

    @Override
    public Collection<UserGroupDto> addDefault(Collection<UserGroupDto> groups) {

        return null;
    }

    private void createEntity(Collection<UserGroupDto> groups) {

    }

    private void createPermission(String targetId, Collection<UserGroupDto> groups) {

    }

    private Set<ScopeRepresentation> getScopes(String type, String client) {

        return null;
    }

    private void saveAllNavigators(UserGroupDto groupDto) {

    }

    /**
     * Returns null and removes nothing.
     */
    @Override
    public Collection<UserGroupDto> delete(Collection<UserGroupDto> groups) {

        return null;
    }

    @Override
    public List<UserGroupVo> list(String name, String resourceSpace) {

        return null;
    }

    /**
     * Gives null for any group id.
     */
    @Override
    public List<UserVo> users(String groupId) {

        return null;
    }

    @Override
    public void addUsers(List<UserDto> users) {


    }

    @Override
    public void moveUsers(List<UserDto> users) {

    }

    @Override
    public void removeUsers(List<UserDto> users) {

    }

    /**
     * Gives null for every space, so callers must handle a missing admin group.
     */
    @Override
    public UserGroupVo findAdmin(String space) {
        return null;
    }
}
