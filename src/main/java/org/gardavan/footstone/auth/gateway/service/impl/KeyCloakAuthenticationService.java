/*
 * Implements AuthenticationService by delegating to AuthenticationUtil, so each check runs against
 * the authorization server that AuthzClient is configured for. The authentication overloads differ
 * only in where the token and URI come from: the request, the caller, or both.
 */
package org.gardavan.footstone.auth.gateway.service.impl;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.gardavan.footstone.auth.gateway.service.AuthenticationService;
import org.gardavan.footstone.auth.gateway.util.AuthenticationUtil;
import org.gardavan.footstone.auth.gateway.util.GatewayUtil;

public class KeyCloakAuthenticationService implements AuthenticationService {

    @Override
    public String getToken(HttpServletRequest request){
        return AuthenticationUtil.getToken(request);
    }

    @Override
    public boolean authentication(String token, String uri){
        // An empty prefix is passed, so no resource-type narrowing is asked for.
        return AuthenticationUtil.authentication(token,"",uri);
    }


    @Override
    public boolean authentication(HttpServletRequest request){
        String token =  AuthenticationUtil.getToken(request);
        // The URI is derived from the request by GatewayUtil rather than taken as given.
        String uri = GatewayUtil.createResourceUri(request);
        return AuthenticationUtil.authentication(token,"",uri) ;
    }

    @Override
    public boolean authentication(HttpServletRequest request, String uri){
        return AuthenticationUtil.authentication(getToken(request),"",uri);
    }

    @Override
    public boolean authentication(String token, String resourceTypePrefix, String uri){
        return AuthenticationUtil.authentication(token,resourceTypePrefix,uri);
    }
    @Override
    public String[] getBehaviors(String token, String typeName){
        // Returns null, as does getAllBehaviors, so callers must check before iterating.
        return  null;
    }

    @Override
    public Map<String, String[]> getAllBehaviors(String token, String[] name){
        return null;
    }

    @Override
    public List<String> getAllResourcesUri(String token, String resourceTypePrefix){
        return AuthenticationUtil.getAllResourcesUri(token, resourceTypePrefix);
    }

    @Override
    public void authorize(List<String> pre){
        // Returns at once; nothing is recorded.
        return ;
    }
}
