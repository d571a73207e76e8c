/*
 * Contract for refreshing auth settings with caller-supplied data, returning the refreshed
 * settings or throwing AuthSettingRefreshException.
 */
package org.gardavan.footstone.auth;

import java.util.Map;

import org.gardavan.footstone.auth.exception.AuthSettingRefreshException;

public interface AccessTokenRefresher {

    /**
     * @param authSettings : 刷新认证信息
     * @param params      : 刷新认证信息所需要的数据
     */
    AuthSettings refresh(AuthSettings authSettings, Map<String, Object> params) throws AuthSettingRefreshException;
}
