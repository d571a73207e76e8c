/*
 * A Runnable whose run body is empty, so running it does nothing.
 */
package org.gardavan.footstone.auth.oauth2;

public class OAuth2AccessTokenManager implements Runnable {

    @Override
    public void run() {
    }

}
