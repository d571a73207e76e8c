/*
 * Implements EntityObjectService for user groups the same way: each query for entities, types or
 * permissions returns null, and each permission change returns without effect.
 */
package org.gardavan.footstone.auth.freedom.service;

import java.util.List;

import org.gardavan.fontstone.auth.dto.EntityObjectPermissionDto;
import org.gardavan.fontstone.auth.service.EntityObjectService;
import org.gardavan.fontstone.auth.vo.EntityObjectVo;
import org.gardavan.fontstone.auth.vo.EntityTypeVo;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.ResourcePermission;

public class UserGroupEntityObjectService implements EntityObjectService {

    @Override
    public List<EntityObjectVo> nativeEntities(String resourceSpace, String token) {
        // Returns null for any space and token, so callers must check before iterating.
        return null;
    }

    @Override
    public List<EntityTypeVo> types(String resourceSpace, String token) {
        return null;
    }

    @Override
    public List<EntityObjectVo> entities(String targetId, String name, List<String> types) {
        return null;
    }

    @Override
    public void createPermission(EntityObjectPermissionDto entityObjectPermissionDto) {

    }

    @Override
    public void dropPermission(EntityObjectPermissionDto entityObjectPermissionDto) {

    }

    @Override
    public List<ResourcePermission> permissions(String token, String resourceSpace, String client, String type) {
        // permissions and children both return null, so no group resource permissions are reported
        // from here.
        return null;
    }

    @Override
    public List<ResourcePermission> children(String token, String resourceSpace, String client, String type, String parentUri) {
        return null;
    }

    /**
     * The entity is not attached to the group; nothing is stored by add or sync.
     */
    @Override
    public void addPermission(String groupId, EntityObject entityObject) {

    }

    @Override
    public void syncPermission(String groupId, EntityObject entityObject) {

    }
}
