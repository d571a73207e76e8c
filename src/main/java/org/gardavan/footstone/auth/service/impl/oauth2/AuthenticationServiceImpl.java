/*
 * Administers OAuth applications and the authorization codes they may link to. Creates and updates
 * reject a name that another row already uses, throwing a RuntimeException with a message from
 * I18nService. When an application's code DTO has an empty id, a new enabled code is saved and
 * linked first. Otherwise the existing code is attached by reference through getOne. List methods
 * map entities to DTOs, copying the linked code's properties with BeanUtils. Paged lists take
 * 1-based page numbers.
 */
package org.gardavan.footstone.auth.service.impl.oauth2;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.domain.core.LifeFiller;
import org.gardavan.footstone.auth.common.oauth2.ApplicationDto;
import org.gardavan.footstone.auth.common.oauth2.OAuthAuthorizationCodeDto;
import org.gardavan.footstone.auth.domain.authorize.AuthApplication;
import org.gardavan.footstone.auth.domain.authorize.OAuthAuthorizationCode;
import org.gardavan.footstone.auth.repository.AuthApplicationRepository;
import org.gardavan.footstone.auth.repository.OAuthAuthorizationCodeRepository;
import org.gardavan.footstone.auth.service.impl.AuthErrorConstants;
import org.gardavan.footstone.auth.service.impl.I18nService;
import org.gardavan.footstone.auth.service.oauth2.AuthenticationService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class AuthenticationServiceImpl implements AuthenticationService {

	@Autowired
	OAuthAuthorizationCodeRepository authorizationCodeRepository;

	@Autowired
	AuthApplicationRepository applicationRepository;

	@Autowired
	I18nService i18nService;

	@Override
	public ApplicationDto createApplication(ApplicationDto applicationDto)
	{
		// Checked before anything is saved, so a duplicate name creates no authorization code
		// either.
		if (applicationRepository.findByName(applicationDto.getName()) != null) {
			throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_NAME_EXITS, applicationDto.getName()));
		} 
		AuthApplication application = new AuthApplication();
		// The id comes from the DTO as given. The saved entity's id is copied back after the save.
		application.setId(applicationDto.getId());
		application.setName(applicationDto.getName());
		if (applicationDto.getAuthorizationCode() != null) {
			OAuthAuthorizationCodeDto authorizationCodeDto = applicationDto.getAuthorizationCode();
			OAuthAuthorizationCode authAuthorizationCode;
			// An empty or null id means the code is new. The code is saved and flushed first so
			// the application can refer to a persisted row.
			if (StringUtils.isEmpty(authorizationCodeDto.getId())) {
				// 添加新的authorizationCode
				authAuthorizationCode = new OAuthAuthorizationCode();
				authAuthorizationCode.setEnabled(true);
				authAuthorizationCode.setName(authorizationCodeDto.getName());
				authAuthorizationCode.setScopes(authorizationCodeDto.getScopes());
				authAuthorizationCode.setResponseType(authorizationCodeDto.getResponseType());
				authAuthorizationCode = authorizationCodeRepository.saveAndFlush(authAuthorizationCode);
			} else {
				// 关联已经存在的authorizationCode
				authAuthorizationCode = authorizationCodeRepository
						.getOne(applicationDto.getAuthorizationCode().getId());
			}
			application.setAuthorizationCode(authAuthorizationCode);
		}
		LifeFiller.fill(application);
		application = applicationRepository.saveAndFlush(application);
		// Only the application id is written back. The nested code DTO is returned as it was
		// passed in.
		applicationDto.setId(application.getId());
		return applicationDto;
	}

	@Override
	public void createAuthorizationCode(OAuthAuthorizationCodeDto authorizationCodeDto)
	{
		// Names are unique across codes. A second code named like an existing one is rejected with
		// the localized message.
		if (authorizationCodeRepository.findByName(authorizationCodeDto.getName()) != null) {
			throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_NAME_EXITS, authorizationCodeDto.getName()));
		}
		OAuthAuthorizationCode authAuthorizationCode = new OAuthAuthorizationCode();
		authAuthorizationCode.setEnabled(true);
		authAuthorizationCode.setName(authorizationCodeDto.getName());
		authAuthorizationCode.setScopes(authorizationCodeDto.getScopes());
		authAuthorizationCode.setResponseType(authorizationCodeDto.getResponseType());
		authorizationCodeRepository.saveAndFlush(authAuthorizationCode);
	}

	@Override
	public void deleteAuthorizationCode(OAuthAuthorizationCodeDto authorizationCodeDto)
	{
		authorizationCodeRepository.deleteById(authorizationCodeDto.getId());
		// Flushing right after deleteById sends the delete to the database before the method
		// returns.
		authorizationCodeRepository.flush();
	}

	@Override
	public Page<ApplicationDto> applicationList(int pageNum, int pageSize)
	{
		// Converts the 1-based pageNum to Spring's 0-based index, with newest createdTime first.
		// For example, pageNum 2 with pageSize 10 requests index 1, the 11th to 20th newest
		// applications.
		Pageable pageable = PageRequest.of(pageNum - 1, pageSize, Sort.Direction.DESC, "createdTime");
		Page<AuthApplication> authApplications = applicationRepository.findAll(pageable);
		List<ApplicationDto> applicationList = new ArrayList<ApplicationDto>(pageSize);
		for (AuthApplication application : authApplications.getContent()) {
			ApplicationDto applicationDto = new ApplicationDto();
			applicationDto.setId(application.getId());
			applicationDto.setName(application.getName());
			if (application.getAuthorizationCode() != null) {
				OAuthAuthorizationCodeDto authorizationCodeDto = new OAuthAuthorizationCodeDto();
				// Copies every property with a matching name and type from the code entity into
				// the DTO.
				BeanUtils.copyProperties(application.getAuthorizationCode(), authorizationCodeDto);
				applicationDto.setAuthorizationCode(authorizationCodeDto);
			}
			applicationList.add(applicationDto);
		}
		// The page metadata and total count come from the entity page, so paging stays consistent
		// with the query.
		return new PageImpl<ApplicationDto>(applicationList, authApplications.getPageable(),
				authApplications.getTotalElements());
	}

	@Override
	public List<ApplicationDto> authorizationApplicationList(String id)
	{
		// The lazy reference is used only as a query parameter, matching applications whose code
		// is this one.
		OAuthAuthorizationCode code = authorizationCodeRepository.getOne(id);
		List<ApplicationDto> list = new ArrayList<ApplicationDto>();
		List<AuthApplication> authApplications = applicationRepository.findByAuthorizationCode(code);
		for (AuthApplication application : authApplications) {
			ApplicationDto applicationDto = new ApplicationDto();
			applicationDto.setId(application.getId());
			applicationDto.setName(application.getName());
			if (application.getAuthorizationCode() != null) {
				OAuthAuthorizationCodeDto authorizationCodeDto = new OAuthAuthorizationCodeDto();
				BeanUtils.copyProperties(application.getAuthorizationCode(), authorizationCodeDto);
				applicationDto.setAuthorizationCode(authorizationCodeDto);
			}
			list.add(applicationDto);
		}
		return list;
	}

	@Override
	public Page<OAuthAuthorizationCodeDto> authorizationCodeList(int pageNum, int pageSize)
	{
		// Same 1-based to 0-based conversion as applicationList, but no sort order is requested.
		Pageable pageable = PageRequest.of(pageNum - 1, pageSize);
		Page<OAuthAuthorizationCode> authorizationCodes = authorizationCodeRepository.findAll(pageable);
		List<OAuthAuthorizationCodeDto> authorizationCodeList = new ArrayList<OAuthAuthorizationCodeDto>();
		for (OAuthAuthorizationCode authorizationCode : authorizationCodes.getContent()) {
			OAuthAuthorizationCodeDto dto = new OAuthAuthorizationCodeDto();
			BeanUtils.copyProperties(authorizationCode, dto);
			authorizationCodeList.add(dto);
		}
		return new PageImpl<OAuthAuthorizationCodeDto>(authorizationCodeList, authorizationCodes.getPageable(),
				authorizationCodes.getTotalElements());
	}

	@Override
	public void disableAuthorizationCodeDto(String id)
	{
		OAuthAuthorizationCode authAuthorizationCode = authorizationCodeRepository.getOne(id);
		// Modifying the lazy reference loads the row, so an unknown id fails here rather than at
		// save.
		authAuthorizationCode.setEnabled(false);
		authorizationCodeRepository.save(authAuthorizationCode);
	}

	@Override
	public void enableAuthorizationCodeDto(String id)
	{
		OAuthAuthorizationCode authAuthorizationCode = authorizationCodeRepository.getOne(id);
		authAuthorizationCode.setEnabled(true);
		authorizationCodeRepository.save(authAuthorizationCode);
	}

	@Override
	public void updateApplication(ApplicationDto applicationDto)
	{
		// The uniqueness check excludes the application's own id, so keeping the current name
		// passes.
		if (applicationRepository.findByNameAndIdNot(applicationDto.getName(), applicationDto.getId()) != null) {
			throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_NAME_EXITS, applicationDto.getName()));
		} 
		AuthApplication application = applicationRepository.getOne(applicationDto.getId());
		application.setName(applicationDto.getName());
		if (applicationDto.getAuthorizationCode() != null) {
			OAuthAuthorizationCodeDto authorizationCodeDto = applicationDto.getAuthorizationCode();
			OAuthAuthorizationCode authAuthorizationCode;
			if (StringUtils.isEmpty(authorizationCodeDto.getId())) {
				// 添加新的authorizationCode
				authAuthorizationCode = new OAuthAuthorizationCode();
				authAuthorizationCode.setEnabled(true);
				authAuthorizationCode.setName(authorizationCodeDto.getName());
				authAuthorizationCode.setScopes(authorizationCodeDto.getScopes());
				authAuthorizationCode.setResponseType(authorizationCodeDto.getResponseType());
				authAuthorizationCode = authorizationCodeRepository.saveAndFlush(authAuthorizationCode);
			} else {
				// 关联已经存在的authorizationCode
				authAuthorizationCode = authorizationCodeRepository
						.getOne(applicationDto.getAuthorizationCode().getId());
			}
			application.setAuthorizationCode(authAuthorizationCode);
		} else {
			// A null code DTO unlinks the application from any code it had.
			application.setAuthorizationCode(null);
		}
		applicationRepository.saveAndFlush(application);
	}

	@Override
	public void deleteApplication(ApplicationDto applicationDto)
	{
		applicationRepository.deleteById(applicationDto.getId());
		applicationRepository.flush();
	}

	@Override
	public void updateAuthorizationCode(OAuthAuthorizationCodeDto authorizationCodeDto)
	{
		// As with applications, the name check skips the code's own row.
		if (authorizationCodeRepository.findByNameAndIdNot(authorizationCodeDto.getName(), authorizationCodeDto.getId()) != null) {
			throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_NAME_EXITS, authorizationCodeDto.getName()));
		} 
		OAuthAuthorizationCode authAuthorizationCode = authorizationCodeRepository.getOne(authorizationCodeDto.getId());
		// Every matching property except id is copied, including null values and the enabled flag,
		// so the DTO must carry the full intended state.
		BeanUtils.copyProperties(authorizationCodeDto, authAuthorizationCode, "id");
		authorizationCodeRepository.saveAndFlush(authAuthorizationCode);
	}

}
