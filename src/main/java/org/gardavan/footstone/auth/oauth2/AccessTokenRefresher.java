package org.gardavan.footstone.auth.oauth2;

import java.io.IOException;

import org.apache.http.conn.HttpClientConnectionManager;

/**
 * refresh:(授权访问令牌刷新器). <br/>
 * 
 */
public interface AccessTokenRefresher
{
    /**
     * refresh:(刷新). <br/>
     * 
     * @param connectionManager
     * @param authSettings
     * @throws IOException
     */
    public void refresh(HttpClientConnectionManager connectionManager,
            OAuth2AuthSettings authSettings) throws IOException;
}
