/*
 * Lists navigators for a target or a space, and grants or revokes navigator permissions.
 */
package org.gardavan.fontstone.auth.service;

import java.util.List;

import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.NavigatorPermissionDto;

/**
 * Navigators and the targets that may see them.
 */
public interface NavigatorService {

    List<NavigatorDto> navigators(String targetId);

    List<NavigatorDto> nativeNavigators(String token, String resourceSpace);

    void createPermission(NavigatorPermissionDto permission);

    void dropPermission(NavigatorPermissionDto permission);
}
