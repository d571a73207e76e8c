/*
 * Operations on AuthxManagerResourceDto resources, each done for a user and auth code and, except
 * delete, scoped to a group and project. They filter a given resource list, create, delete, list,
 * fetch children under a path, and check access to one resource.
 */
package org.gardavan.footstone.auth.adapter;

import java.io.IOException;
import java.util.List;

import org.gardavan.base.exceptions.NoPermissionException;
import org.gardavan.footstone.auth.common.AuthxManagerResourceDto;

public interface AuthorityAdapterService {
    List<AuthxManagerResourceDto> filter(String userId, String authCode, String groupId, String projectName, List<AuthxManagerResourceDto> resources)
            throws IOException, InterruptedException;

    void create(String userId, String authCode, String groupId, String projectName, AuthxManagerResourceDto resource);

    void delete(String userId, String authCode, AuthxManagerResourceDto resource);

    List<AuthxManagerResourceDto> list(String userId, String authCode, String groupId, String projectName);

    List<AuthxManagerResourceDto> children(String userId, String authCode, String groupId, String projectName, String path);

    /**
     * Signals a denied check by throwing NoPermissionException rather than by returning a value.
     */
    void authentication(String userId, String authCode, String groupId, String projectName, AuthxManagerResourceDto resource) throws NoPermissionException;
}
