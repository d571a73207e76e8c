/*
 * Manages which navigators a user group may see, stored as permission rows that each join one
 * group to one navigator. Groups are found by id for administration, or through getGroup from the
 * user named in a token plus a resource space. Listings copy each permitted navigator's properties
 * into a DTO. The create and drop methods add or remove rows for the listed navigators.
 */
package org.gardavan.footstone.auth.release.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.NavigatorPermissionDto;
import org.gardavan.fontstone.auth.service.NavigatorService;
import org.gardavan.footstone.auth.domain.AuthNavigator;
import org.gardavan.footstone.auth.domain.AuthNavigatorPermission;
import org.gardavan.footstone.auth.domain.AuthUser;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.gardavan.footstone.auth.domain.UserGroupLinkage;
import org.gardavan.footstone.auth.gateway.util.AuthenticationUtil;
import org.gardavan.footstone.auth.repository.AuthNavigatorPermissionRepository;
import org.gardavan.footstone.auth.repository.AuthNavigatorRepository;
import org.gardavan.footstone.auth.repository.AuthUserGroupRepository;
import org.gardavan.footstone.auth.repository.AuthUserRepository;
import org.gardavan.footstone.auth.repository.UserGroupLinkageRepository;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class UserGroupNavigatorService implements NavigatorService {

    @Autowired
    AuthUserGroupRepository groupRepository;

    @Autowired
    AuthUserRepository userRepository;

    @Autowired
    UserGroupLinkageRepository linkageRepository;

    @Autowired
    AuthNavigatorPermissionRepository navigatorPermissionRepository;

    @Autowired
    AuthNavigatorRepository navigatorRepository;

    /**
     * Lists the navigators granted to the group with id targetId. Optional.get throws
     * NoSuchElementException when that id is unknown. BeanUtils copies properties by matching
     * name, so the DTO receives only properties that AuthNavigator also has.
     */
    public List<NavigatorDto> navigators(String targetId) {
        AuthUserGroup group = groupRepository.findById(targetId).get();
        List<AuthNavigatorPermission> permissions = navigatorPermissionRepository.findByGroup(group);
        List<NavigatorDto> list = new ArrayList<>(permissions.size());
        for (AuthNavigatorPermission navigatorPermission : permissions) {
            AuthNavigator navigator = navigatorPermission.getNavigator();
            NavigatorDto dto = new NavigatorDto();
            BeanUtils.copyProperties(navigator, dto);
            list.add(dto);
        }
        return list;
    }

    /**
     * Gives the same listing for the caller's group in the space. When getGroup finds no group,
     * null is passed to findByGroup.
     */
    public List<NavigatorDto> nativeNavigators(String token, String resourceSpace) {
        AuthUserGroup group = getGroup(token, resourceSpace);
        List<AuthNavigatorPermission> permissions = navigatorPermissionRepository.findByGroup(group);
        List<NavigatorDto> list = new ArrayList<>(permissions.size());
        for (AuthNavigatorPermission navigatorPermission : permissions) {
            AuthNavigator navigator = navigatorPermission.getNavigator();
            NavigatorDto dto = new NavigatorDto();
            BeanUtils.copyProperties(navigator, dto);
            list.add(dto);
        }
        return list;
    }

    /**
     * Adds a row only when the group and navigator are not yet linked, so repeating a request
     * creates no duplicates. An unknown group or navigator id throws from Optional.get, and a bad
     * navigator id stops the loop.
     */
    public void createPermission(NavigatorPermissionDto permissionDto) {
        AuthUserGroup group = groupRepository.findById(permissionDto.getTargetId()).get();
        for (NavigatorDto navigatorDto : permissionDto.getNavigators()) {
            AuthNavigator navigator = navigatorRepository.findById(navigatorDto.getId()).get();
            AuthNavigatorPermission navigatorPermission = navigatorPermissionRepository.findByGroupAndNavigator(group, navigator);
            if (navigatorPermission == null) {
                navigatorPermission = new AuthNavigatorPermission();
                navigatorPermission.setNavigator(navigator);
                navigatorPermission.setGroup(group);
                navigatorPermissionRepository.saveAndFlush(navigatorPermission);
            }
        }
    }

    /**
     * Removes the row for each listed navigator and skips navigators that have none. An unknown
     * navigator id throws, as in createPermission.
     */
    public void dropPermission(NavigatorPermissionDto permissionDto) {
        AuthUserGroup group = groupRepository.findById(permissionDto.getTargetId()).get();
        for (NavigatorDto navigatorDto : permissionDto.getNavigators()) {
            AuthNavigator navigator = navigatorRepository.findById(navigatorDto.getId()).get();
            AuthNavigatorPermission navigatorPermission = navigatorPermissionRepository.findByGroupAndNavigator(group, navigator);
            if (navigatorPermission != null) {
                navigatorPermissionRepository.delete(navigatorPermission);
            }
        }
    }

    /**
     * Returns the first group linked to the token's preferred_username user whose resource space
     * equals the given one, or null when none matches. This is the same lookup as getGroup in
     * UserGroupEntityObjectService.
     */
    private AuthUserGroup getGroup(String token, String resourceSpace) {
        Map<String, String> user = AuthenticationUtil.decodeToken(token);
        String userName = user.get("preferred_username");
        AuthUser authUser = userRepository.findByName(userName);
        List<UserGroupLinkage> linkages = linkageRepository.findAllByDestinationResource(authUser);

        for (UserGroupLinkage linkage : linkages) {
            AuthUserGroup userGroup = linkage.getSourceResource();
            if (userGroup.getResourceSpace().equals(resourceSpace)) {
                return userGroup;
            }
        }
        return null;
    }
}
