/*
 * Issues JWT access tokens and checks them against the one stored token row per customer and
 * application. createToken computes an expiry in epoch milliseconds, signs it into the token
 * through JwtUtils and upserts the row. Because of this, a newer token replaces the previous one
 * for that pair. verification accepts a token only if it matches that row exactly and its expiry
 * has not passed.
 */
package org.gardavan.footstone.auth.service.impl.oauth2;

import java.util.Calendar;
import java.util.Date;

import org.gardavan.footstone.auth.common.oauth2.TokenDto;
import org.gardavan.footstone.auth.domain.OAuthToken;
import org.gardavan.footstone.auth.repository.OAuthTokenRepository;
import org.gardavan.footstone.auth.service.oauth2.OAuth2Service;
import org.gardavan.footstone.auth.utils.JwtUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OAuth2ServiceImpl implements OAuth2Service {
	@Autowired
	OAuthTokenRepository repository;

	@Override
	public TokenDto createToken(String customerId, String appId, Integer hours) {
		// The lifetime is in hours. Null or 0 means a default lifetime of 7 days; a negative value
		// yields a token that is already expired.
		if (hours == null || hours == 0) {
			hours = 7 * 24;
		}
		Calendar instance = Calendar.getInstance();
		// Adds hours in the default time zone. For example, with null hours the token expires 168
		// hours from now.
		instance.add(Calendar.HOUR_OF_DAY, hours);
		Long expireTime = instance.getTime().getTime();
		String accessToken = JwtUtils.createAccessToken(customerId, appId, expireTime);
		TokenDto tokenDto = new TokenDto();
		tokenDto.setAccessToken(accessToken);
		tokenDto.setExpiresIn(new Date(expireTime));
		tokenDto.setAppId(appId);

		// The row is reused when one exists, so each customer and app pair keeps only its latest
		// token.
		OAuthToken oAuthToken = repository.findByCustomerIdAndAppId(customerId, appId);
		if(oAuthToken == null) {
			oAuthToken = new OAuthToken();
		}
		oAuthToken.setAccessToken(accessToken);
		oAuthToken.setCustomerId(customerId);
		oAuthToken.setExpiresIn(expireTime);
		oAuthToken.setAppId(appId);
		repository.saveAndFlush(oAuthToken);
		return tokenDto;
	}
	
	@Override
	public void verification(String customerId, TokenDto tokenDto) throws Exception
	{
		// The token, customer and app must all match the stored row, so a token replaced by a
		// later createToken no longer verifies.
		OAuthToken oAuthToken = repository.findByAccessTokenAndCustomerIdAndAppId(tokenDto.getAccessToken(), customerId, tokenDto.getAppId());
		long time = System.currentTimeMillis();
		// Both times are epoch milliseconds. The token is still valid at exactly its expiry
		// instant and rejected one millisecond later.
		if(oAuthToken==null || time>oAuthToken.getExpiresIn()) {
			throw new Exception("accessToken has been expired");
		}
	}
}
