/*
 * Creates and verifies HMAC-SHA256 signed JWTs with the auth0 library, using one key for access
 * tokens and another for refresh tokens. The client and user-name creators add clientId and
 * userName claims, with an expiry one day (access) or thirty days (refresh) from now. The second
 * access overload writes customerId and appId claims with an expiry the caller gives. Each decode
 * method verifies with the key that its token type was signed with.
 */
package org.gardavan.footstone.auth.utils;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * jwt utils
 *
 * 
 */
public class JwtUtils {
    public static final String CLAIM_CLIENT_ID = "clientId";

    public static final String CLAIM_USERNAME = "userName";

    /**
     * keys
     */
    private static final String SIGN_KEY_ACCESS = "<ACCESS_SIGN_KEY>";

    private static final String SIGN_KEY_REFRESH = "<REFRESH_SIGN_KEY>";

    /**
     * 创建 access token
     *
     * @param client
     * @return
     */
    public static String createAccessToken(String client, String userName) {
        // Calendar.getInstance uses the default time zone, and adding a DAY_OF_YEAR rolls over
        // into the next year when needed.
        Calendar instance = Calendar.getInstance();
        // 设置 access token 过期时间为一天
        instance.add(Calendar.DAY_OF_YEAR, 1);
        // An empty header map adds no custom header fields; the library still sets the algorithm
        // header.
        return JWT.create()
                .withHeader(new HashMap<>())
                .withClaim(CLAIM_CLIENT_ID, client)
                .withClaim(CLAIM_USERNAME, userName)
                .withExpiresAt(instance.getTime())
                .sign(Algorithm.HMAC256(SIGN_KEY_ACCESS));
    }

    /**
     * 创建 access token
     *
     * @param customerId
     * @param appId
     * @param expireTime
     * @return
     */
    public static String createAccessToken(String customerId, String appId, Long expireTime) {
        return JWT.create()
                .withHeader(new HashMap<>())
                .withClaim("customerId", customerId)
                .withClaim("appId", appId)
                .withExpiresAt(new Date(expireTime))
                .sign(Algorithm.HMAC256(SIGN_KEY_ACCESS));
    }


    /**
     * 创建 refresh token
     *
     * @param client
     * @return
     */
    public static String createRefreshToken(String client, String userName) {
        // Sets the expiry thirty calendar days after the current instant.
        Calendar instance = Calendar.getInstance();
        // 设置 refresh token 过期时间为一个月
        instance.add(Calendar.DAY_OF_YEAR, 30);

        return JWT.create()
                .withHeader(new HashMap<>())
                .withClaim(CLAIM_CLIENT_ID, client)
                .withClaim(CLAIM_USERNAME, userName)
                .withExpiresAt(instance.getTime())
                .sign(Algorithm.HMAC256(SIGN_KEY_REFRESH));
    }

    /**
     * 校验 access token
     *
     * @param token
     * @return
     */
    public static DecodedJWT decodeAccessToken(String token) {
        JWTVerifier jwtVerifier = JWT.require(Algorithm.HMAC256(SIGN_KEY_ACCESS)).build();
        // verify throws a JWTVerificationException subtype when the signature, algorithm or expiry
        // check fails, for example TokenExpiredException after the exp time.
        return jwtVerifier.verify(token);
    }

    /**
     * 校验 refresh token
     *
     * @param token
     * @return
     */
    public static DecodedJWT decodeRefreshToken(String token) {
        JWTVerifier jwtVerifier = JWT.require(Algorithm.HMAC256(SIGN_KEY_REFRESH)).build();
        // Checks against the refresh key and otherwise behaves like decodeAccessToken.
        return jwtVerifier.verify(token);
    }
}
