package org.gardavan.footstone.auth.service.oauth2;

import org.gardavan.footstone.auth.common.oauth2.TokenDto;

public interface OAuth2Service {
	/**
	 * effectiveHours sets how long the issued token stays valid.
	 */
	TokenDto createToken(String clientId, String clientSecret,
			Integer effectiveHours);
	/**
	 * 验证userId,token是否有访问权限
	 * @param userId 用户ID
	 * @param token Access Token
	 * @throws Exception 
	 */
	void verification(String userId,TokenDto token) throws Exception;
	
}
