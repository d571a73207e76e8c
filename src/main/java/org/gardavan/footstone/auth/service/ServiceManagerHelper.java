/*
 * Spring component that loads groups and resource descriptors by id and turns a missing record
 * into an AuthRuntimeException, so callers get either a non-null entity or an exception. The group
 * lookup also refuses the root group id.
 */
package org.gardavan.footstone.auth.service;

import java.util.Optional;

import org.gardavan.footstone.auth.AuthResourceConstants;
import org.gardavan.footstone.auth.domain.AuthGroup;
import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.gardavan.footstone.auth.exception.AuthExceptionConstants;
import org.gardavan.footstone.auth.exception.AuthRuntimeException;
import org.gardavan.footstone.auth.repository.GroupRepository;
import org.gardavan.footstone.auth.repository.ResourceDescriptorRepository;
import org.gardavan.footstone.auth.util.SengeeI18nFormater;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceManagerHelper {

	@Autowired
	protected ResourceDescriptorRepository resourceDescriptorRepository;

	@Autowired
	protected GroupRepository groupRepository;


	/**
	 * The root id is checked before any query, so the root group gets ECM_GROUP_ROOT_ERROR even if
	 * it exists. An unknown id gets ECM_GROUP_NOT_EXISTED, and both messages are formatted with
	 * the id.
	 */
	public AuthGroup checkAndGetGroup(String id) {
		// the root group cannot be fetched through this method
		if (AuthResourceConstants.ROOT_GROUP_ID.equals(id)) {
			throw new AuthRuntimeException(SengeeI18nFormater.format(
					AuthExceptionConstants.ECM_GROUP_ROOT_ERROR,
					new String[] { id }));
		}

		Optional<AuthGroup> group = groupRepository.findById(id);
		if (!group.isPresent())
			throw new AuthRuntimeException(SengeeI18nFormater.format(
					AuthExceptionConstants.ECM_GROUP_NOT_EXISTED,
					new String[] { id }));
		return group.get();
	}

	/**
	 * Unlike checkAndGetGroup, a missing descriptor gives a fixed English message that does not
	 * include the id.
	 */
	public AuthResourceDescriptor getAndCheckResourceDescriptor(String id) {
		AuthResourceDescriptor resourceDescriptor = resourceDescriptorRepository
				.findById(id).orElse(null);
		if (resourceDescriptor == null) {
			throw new AuthRuntimeException(
					"resource descriptor does not exists");
		}
		return resourceDescriptor;
	}
}
