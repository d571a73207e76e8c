/*
 * Kinds of authentication that an AuthSettings reports through getAuthType.
 */
package org.gardavan.footstone.auth;

public enum AuthType {
    ACCOUNT, KERVEROS, OAUTH2
}
