/*
 * Manages resource spaces: create, update and delete them, list spaces, and handle their groups,
 * navigators and entity permissions.
 */
package org.gardavan.fontstone.auth.service;

import java.util.List;

import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.ResourceSpaceDto;
import org.gardavan.fontstone.auth.vo.EntityObjectVo;
import org.gardavan.fontstone.auth.vo.EntityTypeVo;
import org.gardavan.fontstone.auth.vo.ResourceSpaceVo;
import org.gardavan.fontstone.auth.vo.UserGroupVo;
import org.springframework.web.multipart.MultipartFile;

/**
 * Resource spaces, their groups, and the navigators and entities granted to them.
 */
public interface ResourceSpaceService {

    ResourceSpaceDto add(String token, ResourceSpaceDto resourceSpaceDto);

    /**
     * Takes a token and a full DTO; the other update overload takes a space, a username and an
     * uploaded file.
     */
    void update(String token, ResourceSpaceDto resourceSpaceDto);

    ResourceSpaceDto delete(String token, String id);

    List<ResourceSpaceVo> list(String parent);

    List<ResourceSpaceVo> userSpaces(String token);

    List<UserGroupVo> groups(String spaceId);

    List<NavigatorDto> navigators(String spaceId);

    /**
     * navigatorPermission, entitiesPermission and dropPermission all take a ResourceSpaceDto and
     * read its lists.
     */
    void navigatorPermission(ResourceSpaceDto resourceSpaceDto);

    List<EntityObjectVo> entities(String spaceId, List<String> type, String name);

    List<EntityTypeVo> entityType();

    void entitiesPermission(ResourceSpaceDto resourceSpaceDto);

    void dropPermission(ResourceSpaceDto resourceSpaceDto);

    /**
     * Overload that works from an uploaded multipart file rather than a DTO.
     */
    void update(String resourceSpace, String username, MultipartFile multipartFile);
}
