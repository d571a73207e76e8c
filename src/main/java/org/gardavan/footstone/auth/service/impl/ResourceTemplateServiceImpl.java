/*
 * Lists every stored resource descriptor as DTOs across all modules, unlike
 * ResourceDescriptorManager.list, which filters by module.
 */
package org.gardavan.footstone.auth.service.impl;

import java.util.List;

import org.gardavan.fontstone.auth.dto.ResourceDtoDescriptor;
import org.gardavan.fontstone.auth.service.ResourceTemplateService;
import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.gardavan.footstone.auth.repository.ResourceDescriptorRepository;
import org.gardavan.footstone.auth.util.DtoAssemblyHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResourceTemplateServiceImpl implements ResourceTemplateService {

	@Autowired
	ResourceDescriptorRepository descriptorRepository;

	@Override
	public List<ResourceDtoDescriptor> list()
	{
		// Descriptors are read without a filter or paging, then converted by DtoAssemblyHelper.
		List<AuthResourceDescriptor> resourceDescriptors = descriptorRepository.findAll();
		return DtoAssemblyHelper.createDtoResourceDescriptors(resourceDescriptors);
	}
}
