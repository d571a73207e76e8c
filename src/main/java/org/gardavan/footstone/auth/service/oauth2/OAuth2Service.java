package org.gardavan.footstone.auth.service.oauth2;

import org.gardavan.footstone.auth.common.oauth2.TokenDto;

public interface OAuth2Service {
	/**
	 * effectiveHours sets how long the issued token stays valid.
	 */
	TokenDto createToken(String customerId, String appId,
			Integer effectiveHours);
	/**
	 * 验证customerId,token是否有访问权限
	 * @param customerId 用户ID
	 * @param token Access Token
	 * @throws Exception 
	 */
	void verification(String customerId,TokenDto token) throws Exception;
	
}
