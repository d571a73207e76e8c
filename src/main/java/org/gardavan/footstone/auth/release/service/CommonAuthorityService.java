/*
 * Maps the authority-adapter operations onto the permission and gateway services. filter and list
 * both fetch the caller's ResourcePermission list for a space, client and type. filter keeps only
 * the supplied resources whose uri matches a permission and decorates them, while list builds one
 * new dto per permission. children does what list does, for the permissions under a parent uri.
 * create and delete turn a dto into an EntityObject for the gateway, and authentication always
 * throws.
 */
package org.gardavan.footstone.auth.release.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.gardavan.base.exceptions.NoPermissionException;
import org.gardavan.fontstone.auth.service.EntityObjectService;
import org.gardavan.fontstone.auth.service.GatewayService;
import org.gardavan.fontstone.auth.service.ResourceDescriptorService;
import org.gardavan.footstone.auth.adapter.AuthorityAdapterService;
import org.gardavan.footstone.auth.common.AuthxManagerResourceDto;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.ResourcePermission;
import org.springframework.beans.factory.annotation.Autowired;

public class CommonAuthorityService implements AuthorityAdapterService {

    @Autowired
    ResourceDescriptorService resourceDescriptorService;
    @Autowired
    GatewayService gatewayService;
    @Autowired
    EntityObjectService userGroupEntityObjectManager;

    public List<AuthxManagerResourceDto> filter(
            String token, String resourceSpace, String type, String client, List<AuthxManagerResourceDto> data) {
        // Sized to the input, although the result can be smaller, or larger when several
        // permissions share one uri.
        List<AuthxManagerResourceDto> result = new ArrayList<>(data.size());
        List<ResourcePermission> permissions = userGroupEntityObjectManager.permissions(
                token,
                resourceSpace,
                client, type);
        // Every resource is compared with every permission, so the cost is the data size times the
        // permission count. Resources with no match are dropped. A resource that matches two
        // permissions is added twice, and the second match's behaviors and inheritable flag
        // overwrite the first's on that same object. Example: data with uris a and b and
        // permissions only for a give a result of [a].
        for (AuthxManagerResourceDto resource : data) {
            for (ResourcePermission permission : permissions) {
                String uri = resource.getUri();
                if (uri.equals(permission.getUri())) {
                    Set<String> scopes = permission.getBehaviors();
                    // Operations are replaced only when the permission has behaviors. Otherwise
                    // the resource keeps the operations it came with.
                    if (scopes != null && scopes.size() > 0) {
                        resource.setOperations(scopes.toArray(new String[scopes.size()]));
                    }
                    resource.setInheritable(permission.isInheritable());
                    result.add(resource);
                }
            }
        }
        return result;
    }

    public void create(String token, String resourceSpace, String type, String client, AuthxManagerResourceDto entity) {
        EntityObject entityObject = new EntityObject();
        entityObject.setId(entity.getId());
        // The dto id is stored as both the id and the name, and the dto name becomes the alias.
        entityObject.setName(entity.getId());
        entityObject.setAlias(entity.getName());
        entityObject.setType(type);
        // The gateway uses the token to find the caller's group in the resource space and grant
        // that group permission on the new entity.
        entityObject.setToken(token);
        entityObject.setClient(client);
        entityObject.setResourceSpace(resourceSpace);
        entityObject.setInheritable(entity.isInheritable());
        entityObject.setUri(entity.getUri());
        gatewayService.createEntity(entityObject);
    }

    public void delete(String token,  String client, AuthxManagerResourceDto entity) {
        EntityObject entityObject = new EntityObject();
        entityObject.setName(entity.getId());
        entityObject.setClient(client);
        // the entity is looked up by uri and client
        entityObject.setUri(entity.getUri());
        gatewayService.deleteEntity(entityObject);
    }

    public List<AuthxManagerResourceDto> list(String token, String resourceSpace, String type, String client) {
        List<AuthxManagerResourceDto> result=new ArrayList<>();
        List<ResourcePermission> permissions = userGroupEntityObjectManager.permissions(
                token,
                resourceSpace,
                client,
                type);
        for (ResourcePermission permission : permissions) {
            AuthxManagerResourceDto authxManagerResourceDto = new AuthxManagerResourceDto();
            Set<String> scopes = permission.getBehaviors();
            // When the permission has no behaviors, operations stay unset on the new dto.
            if (scopes != null && scopes.size() > 0) {
                authxManagerResourceDto.setOperations(scopes.toArray(new String[scopes.size()]));
            }
            authxManagerResourceDto.setUri(permission.getUri());
            authxManagerResourceDto.setInheritable(permission.isInheritable());
            result.add(authxManagerResourceDto);
        }
        return result;
    }
    public List<AuthxManagerResourceDto> children(String token, String resourceSpace, String type, String client, String parentUri) {
        List<AuthxManagerResourceDto> result=new ArrayList<>();
        // Same mapping as list, but over the permissions under parentUri.
        List<ResourcePermission> permissions = userGroupEntityObjectManager.children(
                token,
                resourceSpace,
                client,
                type,
                parentUri
        );
        for (ResourcePermission permission : permissions) {
            AuthxManagerResourceDto authxManagerResourceDto = new AuthxManagerResourceDto();
            Set<String> scopes = permission.getBehaviors();
            if (scopes != null && scopes.size() > 0) {
                authxManagerResourceDto.setOperations(scopes.toArray(new String[scopes.size()]));
            }
            authxManagerResourceDto.setUri(permission.getUri());
            authxManagerResourceDto.setInheritable(permission.isInheritable());
            result.add(authxManagerResourceDto);
        }
        return result;
    }

    public void authentication(String token, String resourceSpace, String type, String client, AuthxManagerResourceDto entity) throws NoPermissionException {
        // Thrown on every call, with the message "405".
        throw new NoPermissionException(String.valueOf(405));
    }

}
