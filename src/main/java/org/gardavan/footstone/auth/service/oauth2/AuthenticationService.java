/*
 * Declares the service operations for OAuth applications and authorization codes: creating,
 * updating, deleting and listing applications, listing the applications a user has authorized, and
 * managing authorization codes, which can also be disabled or enabled by id. Both list methods
 * take page and size and return a Spring Data Page.
 */
package org.gardavan.footstone.auth.service.oauth2;

import java.util.List;

import org.gardavan.footstone.auth.common.oauth2.ApplicationDto;
import org.gardavan.footstone.auth.common.oauth2.OAuthAuthorizationCodeDto;
import org.springframework.data.domain.Page;

public interface AuthenticationService {
	// ================ Application
	ApplicationDto createApplication(ApplicationDto application);

	void updateApplication(ApplicationDto application);

	void deleteApplication(ApplicationDto application);

	Page<ApplicationDto> applicationList(int page, int size);

	/**
	 * Unlike applicationList, this returns a plain list for a single user id, without paging.
	 */
	List<ApplicationDto> authorizationApplicationList(String userId);

	// ================ Authorization
	void createAuthorizationCode(
			OAuthAuthorizationCodeDto authorizationCodeDto);

	void updateAuthorizationCode(
			OAuthAuthorizationCodeDto authorizationCodeDto);

	/**
	 * Disabling and enabling take only the code's id, while update and delete take the whole DTO.
	 */
	void disableAuthorizationCodeDto(String id);
	

	void enableAuthorizationCodeDto(String id);
	
	void deleteAuthorizationCode(
			OAuthAuthorizationCodeDto authorizationCodeDto);

	Page<OAuthAuthorizationCodeDto> authorizationCodeList(int page, int size);
}
