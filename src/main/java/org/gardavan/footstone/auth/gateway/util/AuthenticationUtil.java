/*
 * Static helpers that talk to a Keycloak authorization server through AuthzClient. They read the
 * caller's token from a servlet request, trade it for a requesting party token, and use the
 * permissions inside it to test or list reachable resource URIs. Other helpers register new
 * protected resources, or decode a JWT payload locally to read the user name. Each server call
 * builds a fresh AuthzClient with AuthzClient.create(), so no client state is shared between
 * calls.
 */
package org.gardavan.footstone.auth.gateway.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.footstone.auth.gateway.common.GatewayConstant;
import org.keycloak.KeycloakSecurityContext;
import org.keycloak.authorization.client.AuthzClient;
import org.keycloak.authorization.client.representation.TokenIntrospectionResponse;
import org.keycloak.representations.IDToken;
import org.keycloak.representations.idm.authorization.AuthorizationResponse;
import org.keycloak.representations.idm.authorization.Permission;
import org.keycloak.representations.idm.authorization.ResourceRepresentation;

public class AuthenticationUtil {

    public static String getToken(HttpServletRequest request) {
        KeycloakSecurityContext keycloakSecurityContext = (KeycloakSecurityContext) request
                .getAttribute(KeycloakSecurityContext.class.getName());
        String token;
        // The Keycloak adapter stores its security context as a request attribute under its class
        // name; when that attribute is absent, the raw Authorization header value is used,
        // including any scheme prefix such as Bearer, or null if the header is missing.
        if (keycloakSecurityContext != null) {
            token = keycloakSecurityContext.getTokenString();
        } else {
            // 从header取
            token = request.getHeader("Authorization");
        }
        return token;
    }

    public static IDToken getIDToken(HttpServletRequest request){
        KeycloakSecurityContext keycloakSecurityContext = (KeycloakSecurityContext) request
                .getAttribute(KeycloakSecurityContext.class.getName());
        if (keycloakSecurityContext != null) {
            return keycloakSecurityContext.getToken();
        }
        // With no security context, a new token with preferred username default is returned, so
        // callers never get null.
        IDToken token = new IDToken();
        token.setPreferredUsername("default");
        return token;
    }

    public static boolean authentication(HttpServletRequest request){
        String uri = request.getRequestURI();
        String method = request.getMethod();
        String token = AuthenticationUtil.getToken(request);
        // Checks the raw request URI with an empty type prefix.
        return AuthenticationUtil.authentication(token,"",uri);

    }

    public static boolean authentication(String token, String resourceTypePrefix, String uri){
        AuthzClient authzClient = AuthzClient.create();
        // The incoming token is exchanged for a requesting party token, whose introspection lists
        // the granted permissions.
        AuthorizationResponse response = authzClient.authorization(token).authorize();
        String rpt = response.getToken();
        TokenIntrospectionResponse requestingPartyToken = authzClient.protection().introspectRequestingPartyToken(rpt);
        List<Permission> permissions = requestingPartyToken.getPermissions();
        for (Permission permission : permissions) {
            String resourceId = permission.getResourceId();
            String resourceName = permission.getResourceName();
            Set<String> scopes = permission.getScopes();
            // One resource lookup is made per permission, in turn until a match, so cost grows
            // with the number of permissions.
            ResourceRepresentation resource = authzClient.protection().resource().findById(resourceId);
            String type = resource.getType();
            Set<String> uris = resource.getUris();
            // Matching is exact set membership: a resource with uris {/orders} allows /orders but
            // not /orders/1 or /orders/.
            if (uris.contains(uri)){
                return true;
            }
        }
        return false;
    }

    public static List<String> getAllResourcesUri(String token, String resourceTypePrefix){
        AuthzClient authzClient = AuthzClient.create();
        AuthorizationResponse response = authzClient.authorization(token).authorize();
        String rpt = response.getToken();
        TokenIntrospectionResponse requestingPartyToken = authzClient.protection().introspectRequestingPartyToken(rpt);
        List<Permission> permissions = requestingPartyToken.getPermissions();
        List<String> resourcesId = new ArrayList<>();
        for (Permission permission : permissions) {
            resourcesId.add(permission.getResourceId());
        }
        List<String> uris = new ArrayList<>(resourcesId.size());

        for (String id : resourcesId) {
            ResourceRepresentation resource = authzClient.protection().resource().findById(id);
            // A non-empty prefix keeps only resources whose type starts with it, for example
            // prefix nav keeps type navigator; an empty or null prefix keeps them all.
            if (StringUtils.isNotEmpty(resourceTypePrefix) && !resource.getType().startsWith(resourceTypePrefix)){
                continue;
            }
            // URIs are appended per resource without deduplication, so a URI shared by two
            // resources appears twice.
            uris.addAll(resource.getUris());
        }
       return uris;
    }

    public static void synchronization(String type, String id, String uri,String [] scope){
        AuthzClient authzClient = AuthzClient.create();
        ResourceRepresentation resource = new ResourceRepresentation();
        resource.setType(type);
        // The resource is created with exactly one URI, is named by id, and gets the given scopes
        // added.
        resource.setUris(Stream.of(uri).collect(Collectors.toSet()));
        resource.setName(id);
        resource.addScope(scope);
        authzClient.protection().resource().create(resource);
    }

    public static void synchronization(String token, String type, String id, String uri){
        AuthzClient authzClient = AuthzClient.create();
        ResourceRepresentation resource = new ResourceRepresentation();
        resource.setType(type);
        resource.setUris(Stream.of(uri).collect(Collectors.toSet()));
        resource.setName(id);
        // Same as the overload above, but no scopes are added.
        authzClient.protection().resource().create(resource);
    }

    public static Map<String,String> decodeToken(String token) {
        ObjectMapper objectMapper = new ObjectMapper();

        // A JWT has the form header.payload.signature; element 1 is the payload, and a token
        // without a dot fails here with ArrayIndexOutOfBoundsException.
        String[] tokenArray = token.split("\\.");
        String tokenString = tokenArray[1];
        try {
            String decodeToken = new String(Base64.getUrlDecoder().decode(tokenString),"UTF-8");
            return objectMapper.readValue(decodeToken, Map.class);
        } catch (IOException e) {
            // JSON parse errors are rethrown unchecked, so callers see a RuntimeException wrapping
            // the IOException.
            throw  new RuntimeException(e);
        }
    }


    public static String getUserNameByToken(String token) {
        Map<String, String> user = AuthenticationUtil.decodeToken(token);
        return user.get(GatewayConstant.USER_NAME);
    }

}
