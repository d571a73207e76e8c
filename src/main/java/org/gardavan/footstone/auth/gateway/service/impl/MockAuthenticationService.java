/*
 * Implements AuthenticationService with fixed answers that ignore every argument: each
 * authentication overload grants access, getToken returns a constant string, and no server is
 * contacted.
 */
package org.gardavan.footstone.auth.gateway.service.impl;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.gardavan.footstone.auth.gateway.service.AuthenticationService;

public class MockAuthenticationService implements AuthenticationService {

    @Override
    public String getToken(HttpServletRequest request){
        return "toekn";
    }

    @Override
    public boolean authentication(String token, String uri){
        // Always true, so every URI counts as allowed whatever the token.
        return true;
    }


    @Override
    public boolean authentication(HttpServletRequest request){

        return true ;
    }

    @Override
    public boolean authentication(HttpServletRequest request, String uri){
        return true;
    }

    @Override
    public boolean authentication(String token, String resourceTypePrefix, String uri){
        return true ;
    }
    @Override
    public String[] getBehaviors(String token, String typeName){
        // Returns null, as does getAllBehaviors, so callers must handle a missing result.
        return  null;
    }

    @Override
    public Map<String, String[]> getAllBehaviors(String token, String[] name){
        return null;
    }

    @Override
    public List<String> getAllResourcesUri(String token, String resourceTypePrefix){
        // A new empty list per call, so a caller may add to it without affecting other callers.
        return new LinkedList<>();
    }

    @Override
    public void authorize(List<String> pre){
        return ;
    }
}
