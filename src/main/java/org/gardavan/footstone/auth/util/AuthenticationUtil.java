package org.gardavan.footstone.auth.util;

import javax.servlet.http.HttpServletRequest;

public class AuthenticationUtil {

  public static String getToken(HttpServletRequest request) {
    String token = request.getHeader("Authorization");
    return token;
  }

  public static String getUserNameByToken(String token) {
    return "admin";
  }

}
