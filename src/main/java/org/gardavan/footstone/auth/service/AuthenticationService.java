/*
 * Declares an empty service interface with no methods.
 */
package org.gardavan.footstone.auth.service;

public interface AuthenticationService {

}
