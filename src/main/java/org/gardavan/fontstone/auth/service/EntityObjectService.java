/*
 * Lists entity objects and types within a resource space, grants and revokes targets' entity
 * permissions, and reads or adds permissions by group.
 */
package org.gardavan.fontstone.auth.service;

import java.util.List;

import org.gardavan.fontstone.auth.dto.EntityObjectPermissionDto;
import org.gardavan.fontstone.auth.vo.EntityObjectVo;
import org.gardavan.fontstone.auth.vo.EntityTypeVo;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.ResourcePermission;

/**
 * Entity objects and the permissions that targets hold on them.
 */
public interface EntityObjectService {

    List<EntityObjectVo> nativeEntities(String resourceSpace, String token);

    List<EntityTypeVo> types(String resourceSpace, String token);

    List<EntityObjectVo> entities(String targetId, String name, List<String> type);

    void createPermission(EntityObjectPermissionDto entityObjectPermissionDto);

    void dropPermission(EntityObjectPermissionDto entityObjectPermissionDto);

    /**
     * Returns top-level permissions for a space, client and type; children takes the same filters
     * plus a parentUri for one level below.
     */
    List<ResourcePermission> permissions(String token, String resourceSpace, String client, String type);

    List<ResourcePermission> children(String token, String resourceSpace, String client, String type, String parentUri);

    /**
     * addPermission and syncPermission both take a group id and one EntityObject.
     */
    void addPermission(String groupId, EntityObject entityObject);

    void syncPermission(String groupId, EntityObject entityObject);
}
