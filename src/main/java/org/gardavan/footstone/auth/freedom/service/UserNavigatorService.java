/*
 * Exposes the navigators configured in AuthConfig as NavigatorDto objects. navigators and
 * nativeNavigators both ignore their arguments and return the same freshly built list, while the
 * permission methods do nothing.
 */
package org.gardavan.footstone.auth.freedom.service;

import java.util.ArrayList;
import java.util.List;

import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.NavigatorPermissionDto;
import org.gardavan.fontstone.auth.service.NavigatorService;
import org.gardavan.footstone.auth.config.AuthConfig;
import org.gardavan.footstone.auth.gateway.common.Navigator;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class UserNavigatorService implements NavigatorService {

    @Autowired
    AuthConfig authConfig;

    @Override
    public List<NavigatorDto> navigators(String targetId) {
        return navigators();
    }

    @Override
    public List<NavigatorDto> nativeNavigators(String token, String resourceSpace) {
        return navigators();
    }

    /**
     * Each Navigator is copied into a new DTO with BeanUtils.copyProperties, which copies
     * properties with matching names and compatible types, so values go across as stored in the
     * config with no decoding step.
     */
    private List<NavigatorDto> navigators() {
        List<Navigator> navigators = this.authConfig.getNavigators();
        List<NavigatorDto> list = new ArrayList<>(navigators.size());
        for (Navigator navigator : navigators) {
            NavigatorDto dto = new NavigatorDto();
            BeanUtils.copyProperties(navigator, dto);
            list.add(dto);
        }
        return list;
    }

    /**
     * Permission changes have no effect; navigators still lists every configured entry.
     */
    @Override
    public void createPermission(NavigatorPermissionDto permission) {

    }

    @Override
    public void dropPermission(NavigatorPermissionDto permission) {

    }
}
