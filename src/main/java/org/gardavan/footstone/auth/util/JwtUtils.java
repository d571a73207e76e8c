/*
 * Builds and checks HMAC-SHA256 signed JWTs that carry a client id claim and a user name claim.
 * Access and refresh tokens differ only in lifetime and signing key, so a token verifies only with
 * the decode method that matches how it was created.
 */
package org.gardavan.footstone.auth.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Calendar;
import java.util.HashMap;

public class JwtUtils {

  /**
   * Claim names written at creation; callers read these claims from the DecodedJWT that the decode
   * methods return.
   */
  public static final String CLAIM_CLIENT_ID = "clientId";
  public static final String CLAIM_USERNAME = "userName";

  private static final String SIGN_KEY_ACCESS = "<ACCESS_TOKEN_SIGN_KEY>";
  private static final String SIGN_KEY_REFRESH = "<REFRESH_TOKEN_SIGN_KEY>";

  /**
   * 创建 access_token
   *
   * @param clientId 客户端ID
   * @param userName 用户名称
   * @return accessToken
   */
  public static String createAccessToken(String clientId, String userName) {
    final Calendar instance = Calendar.getInstance();
    // Expiry is now plus one day: a token issued at 10:00 expires at 10:00 the next day.
    instance.add(Calendar.DAY_OF_YEAR, 1);
    return JWT.create()
        .withHeader(new HashMap<String, Object>())
        .withClaim(CLAIM_CLIENT_ID, clientId)
        .withClaim(CLAIM_USERNAME, userName)
        .withExpiresAt(instance.getTime())
        .sign(Algorithm.HMAC256(SIGN_KEY_ACCESS));
  }

  /**
   * 创建 refresh_token
   *
   * @param clientId 客户端ID
   * @param userName 用户名称
   * @return refreshToken
   */
  public static String createRefreshToken(String clientId, String userName) {
    final Calendar instance = Calendar.getInstance();
    // Refresh tokens live 30 days, so they outlast many access tokens.
    instance.add(Calendar.DAY_OF_YEAR, 30);
    return JWT.create()
        .withHeader(new HashMap<String, Object>())
        .withClaim(CLAIM_CLIENT_ID, clientId)
        .withClaim(CLAIM_USERNAME, userName)
        .withExpiresAt(instance.getTime())
        .sign(Algorithm.HMAC256(SIGN_KEY_REFRESH));
  }

  /**
   * 解码 accessToken
   */
  public static DecodedJWT decodeAccessToken(String accessToken) {
    JWTVerifier jwtVerifier = JWT.require(Algorithm.HMAC256(SIGN_KEY_ACCESS)).build();
    // Throws a JWTVerificationException subtype if the signature does not match or the exp claim
    // has passed.
    return jwtVerifier.verify(accessToken);
  }

  /**
   * 解码 refreshToken
   */
  public static DecodedJWT decodeRefreshToken(String refreshToken) {
    JWTVerifier jwtVerifier = JWT.require(Algorithm.HMAC256(SIGN_KEY_REFRESH)).build();
    return jwtVerifier.verify(refreshToken);
  }
}
