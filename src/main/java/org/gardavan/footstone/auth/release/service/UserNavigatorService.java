/*
 * Implements the navigator service contract: both lookups return null, and the permission create
 * and drop calls change no state.
 */
package org.gardavan.footstone.auth.release.service;

import java.util.List;

import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.NavigatorPermissionDto;
import org.gardavan.fontstone.auth.service.NavigatorService;
import org.gardavan.footstone.auth.repository.AuthUserGroupRepository;
import org.springframework.beans.factory.annotation.Autowired;

public class UserNavigatorService implements NavigatorService {

    @Autowired
    AuthUserGroupRepository groupRepository;

    @Override
    public List<NavigatorDto> navigators(String targetId) {
        return null;
    }

    public List<NavigatorDto> nativeNavigators(String token, String resourceSpace) {
               return null;
    }

    @Override
    public void createPermission(NavigatorPermissionDto permission) {

    }

    @Override
    public void dropPermission(NavigatorPermissionDto permission) {

    }
}
