package org.gardavan.footstone.auth;

/**
 * ClassName: AuthRefreshService <br/>
 * Function: 身份验证刷新服务 <br/>
 * 
 */
public interface AuthRefreshService
{
    /**
     * refresh:(刷新). <br/>
     * 
     * @param authSettings
     * @return
     * @throws Exception
     */
    public AuthSettings refresh(AuthSettings authSettings) throws Exception;
}
