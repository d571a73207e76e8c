/*
 * Lists the navigators configured in AuthConfig as NavigatorDto objects for user groups; the other
 * NavigatorService methods return null or do nothing.
 */
package org.gardavan.footstone.auth.freedom.service;

import java.util.ArrayList;
import java.util.List;

import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.NavigatorPermissionDto;
import org.gardavan.fontstone.auth.service.NavigatorService;
import org.gardavan.footstone.auth.config.AuthConfig;
import org.gardavan.footstone.auth.gateway.common.Navigator;
import org.gardavan.footstone.auth.util.AesUtil;
import org.springframework.beans.factory.annotation.Autowired;

public class UserGroupNavigatorService implements NavigatorService {

    @Autowired
    AuthConfig authConfig;

    @Override
    public List<NavigatorDto> navigators(String targetId) {
        // targetId is ignored, so every target gets the same list, presized to the configured
        // count.
        List<Navigator> navigators = this.authConfig.getNavigators();
        List<NavigatorDto> list = new ArrayList<>(navigators.size());
        for (Navigator navigator : navigators) {
            NavigatorDto dto = new NavigatorDto();
            // Name and uri are each passed through AesUtil.deCode before being copied; no other
            // Navigator fields reach the DTO.
            dto.setName(AesUtil.deCode(navigator.getName()));
            dto.setUri(AesUtil.deCode(navigator.getUri()));
            list.add(dto);
        }
        return list;
    }

    @Override
    public List<NavigatorDto> nativeNavigators(String token, String resourceSpace) {
        // Returns null for any token and space, unlike navigators.
        return null;
    }

    @Override
    public void createPermission(NavigatorPermissionDto permissionDto) {

    }

    @Override
    public void dropPermission(NavigatorPermissionDto permissionDto) {

    }
}
