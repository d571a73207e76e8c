package org.gardavan.footstone.auth.utils;

/**
 * Chooses how getAccessToken formats the stored token.
 */
public enum Oauth2Type {
    //Bearer Auth Token
    BEARER,

    //Basic Auth Token
    BASIC,

    //general
    GENERAL
}
