/*
 * Declares the gateway's access-check contract: reading a token from a request, deciding whether a
 * token may reach a URI, listing the URIs a token may reach, and querying behaviors.
 */
package org.gardavan.footstone.auth.gateway.service;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface AuthenticationService {

    String getToken(HttpServletRequest request);

    boolean authentication(String token, String uri);

    boolean authentication(HttpServletRequest request);

    boolean authentication(HttpServletRequest request, String uri);

    boolean authentication(String token, String resourceTypePrefix, String uri);

    String[] getBehaviors(String token, String typeName);

    Map<String, String[]> getAllBehaviors(String token, String[] name);

    List<String> getAllResourcesUri(String token, String prefix);

    void authorize(List<String> pre);
}
