/*
 * Implements ResourceSpaceService so that only userSpaces returns data: a fixed list holding one
 * default space. The other value-returning methods return null, and the void ones return without
 * effect.
 */
package org.gardavan.footstone.auth.freedom.service;

import java.util.ArrayList;
import java.util.List;

import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.ResourceSpaceDto;
import org.gardavan.fontstone.auth.service.ResourceSpaceService;
import org.gardavan.fontstone.auth.vo.EntityObjectVo;
import org.gardavan.fontstone.auth.vo.EntityTypeVo;
import org.gardavan.fontstone.auth.vo.ResourceSpaceVo;
import org.gardavan.fontstone.auth.vo.UserGroupVo;
import org.gardavan.footstone.auth.AuthResourceConstants;
import org.springframework.web.multipart.MultipartFile;

public class ResourceSpaceServiceImpl implements ResourceSpaceService {
    @Override
    public ResourceSpaceDto add(String token, ResourceSpaceDto resourceSpaceDto) {
        return null;
    }

    @Override
    public void update(String token, ResourceSpaceDto resourceSpaceDto) {

    }

    @Override
    public ResourceSpaceDto delete(String token, String id) {
        return null;
    }

    /**
     * Returns null rather than an empty list for any parent.
     */
    @Override
    public List<ResourceSpaceVo> list(String parent) {
        return null;
    }

    @Override
    public List<ResourceSpaceVo> userSpaces(String token) {

        // token is ignored. Each call builds a new one-element list with a space whose id is
        // SPACE_DEFAULT_ID, name "201" and uri "/201", so callers may change the list without
        // affecting later calls.
        List<ResourceSpaceVo> list = new ArrayList<>();
        ResourceSpaceVo resourceSpace = new ResourceSpaceVo();
        resourceSpace.setId(AuthResourceConstants.SPACE_DEFAULT_ID);
        resourceSpace.setName("201");
        resourceSpace.setUri("/201");
        list.add(resourceSpace);
        return list;
    }

    @Override
    public List<UserGroupVo> groups(String spaceId) {
        return null;
    }

    @Override
    public List<NavigatorDto> navigators(String spaceId) {
        return null;
    }

    @Override
    public void navigatorPermission(ResourceSpaceDto resourceSpaceDto) {

    }

    @Override
    public List<EntityObjectVo> entities(String spaceId, List<String> type, String name) {
        // Returns null whatever space, types or name are given.
        return null;
    }

    @Override
    public List<EntityTypeVo> entityType() {
        return null;
    }

    @Override
    public void entitiesPermission(ResourceSpaceDto resourceSpaceDto) {

    }

    @Override
    public void dropPermission(ResourceSpaceDto resourceSpaceDto) {

    }

    @Override
    public void update(String resourceSpace, String username, MultipartFile multipartFile) {

    }
}
