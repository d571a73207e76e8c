/*
 * Declares a service interface in the OAuth2 package with no methods.
 */
package org.gardavan.footstone.auth.service.oauth2;

public interface AuthorizationCodeService {
}
