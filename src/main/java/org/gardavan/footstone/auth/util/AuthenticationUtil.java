/*
 * Static helpers for request tokens.
 */
package org.gardavan.footstone.auth.util;

import javax.servlet.http.HttpServletRequest;

public class AuthenticationUtil {

  /**
   * Returns the raw Authorization header, or null when the request has none.
   */
  public static String getToken(HttpServletRequest request) {
    return request.getHeader("Authorization");
  }

  public static String getUserNameByToken(String token) {
    return "admin";
  }

}
