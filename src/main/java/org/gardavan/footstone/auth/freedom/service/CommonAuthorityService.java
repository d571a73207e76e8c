/*
 * Fills in the allowed operations of resource DTOs from the entity types held in AuthConfig. Only
 * filter has behaviour; the other AuthorityAdapterService methods return null or return without
 * effect.
 */
package org.gardavan.footstone.auth.freedom.service;

import java.util.List;

import org.gardavan.footstone.auth.adapter.AuthorityAdapterService;
import org.gardavan.footstone.auth.common.AuthxManagerResourceDto;
import org.gardavan.footstone.auth.config.AuthConfig;
import org.gardavan.footstone.auth.gateway.common.EntityType;
import org.springframework.beans.factory.annotation.Autowired;

public class CommonAuthorityService implements AuthorityAdapterService {

    @Autowired
    AuthConfig authConfig;

    @Override
    public List<AuthxManagerResourceDto> filter(String token, String resourceSpace, String type, String client, List<AuthxManagerResourceDto> data) {

        // Every entity in data gets the behaviors of each configured type whose name equals type,
        // so all entities end up with the same operations. If two types share that name, the later
        // one wins; with no match, operations stay unchanged.
        List<EntityType> entityTypes = authConfig.getEntityTypes();
        for (AuthxManagerResourceDto entity : data) {
            for (EntityType entityType : entityTypes) {
                // type is dereferenced here, so it must not be null whenever both data and the
                // configured types are non-empty.
                if (type.equals(entityType.getName())) {
                    entity.setOperations(entityType.getBehaviors());
                }
            }
        }
        // The same list comes back, with its elements changed in place rather than copied.
        return data;
    }

    @Override
    public void create(String token, String resourceSpace, String type, String client, AuthxManagerResourceDto entity) {

    }

    @Override
    public void delete(String token, String client, AuthxManagerResourceDto entity) {

    }

    @Override
    public List<AuthxManagerResourceDto> list(String token, String resourceSpace, String type, String client) {
        return null;
    }

    @Override
    public List<AuthxManagerResourceDto> children(String token, String resourceSpace, String type, String client, String parentUri) {
        return null;
    }

    @Override
    public void authentication(String token, String resourceSpace, String type, String client, AuthxManagerResourceDto entity) {

    }
}
