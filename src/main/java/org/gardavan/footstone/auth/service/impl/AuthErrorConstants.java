/*
 * Holds the string keys for authentication errors, grouped by the comments into member input
 * checks, login, registration, phone verification code and name checks. Each value is an
 * eight-digit sequence number followed by ".msg", running without gaps or repeats from 00000001 to
 * 00000017.
 */
package org.gardavan.footstone.auth.service.impl;

public class AuthErrorConstants {
    // 认证成员信息输入校验错误
    public static final String AUTH_NOT_NULL = "00000001.msg";
    public static final String AUTH_LENGTH_ERROR = "00000002.msg";
    public static final String AUTH_ONLY_HALF_ANGLE = "00000003.msg";
    public static final String AUTH_PASSWORD_NOT_ACCORDANCE = "00000004.msg";
    public static final String AUTH_COMPLEXITY_ERROR = "00000005.msg";
    public static final String AUTH_PHONE_ERROR = "00000006.msg";
    public static final String AUTH_EMAIL_ERROR = "00000007.msg";
    public static final String AUTH_VERIFICATION_CODE_ERROR = "00000008.msg";

    // 登录错误
    public static final String AUTH_LOGIN_FAILED = "00000009.msg";
    // 注册-用户重复
    public static final String AUTH_USER_DUPLICATE = "00000010.msg";
    /**
     * General registration failure, a separate key from the duplicate-user case above it.
     */
    public static final String AUTH_REGISTER_FAILED = "00000011.msg";

    // 手机验证码错误
    // 验证码已存在
    public static final String AUTH_SMS_EXITS = "00000012.msg";
    // 同一手机号每小时获取验证码次数超限
    public static final String AUTH_SMS_HOUR_MAXIMUMS = "00000013.msg";
    // 同一手机号每天获取验证码次数超限
    public static final String AUTH_SMS_DAY_MAXIMUMS = "00000014.msg";
    // 认证码过期
    public static final String AUTH_SMS_CODE_EXPIRE = "00000015.msg";
    // 手机号已存在
    public static final String AUTH_PHONE_EXITS = "00000016.msg";

    // 名称已存在
    public static final String AUTH_NAME_EXITS = "00000017.msg";
}
