/*
 * Keeps resource descriptors and their portraits in step with a descriptor directory, the database
 * and an in-memory cache. At startup, init loads every XML descriptor file in the directory and
 * merges it into the stored row of the same name under the default module. It then fills the
 * static portraits cache, first from SVG files and then from stored portraits. After startup,
 * synchronizedAuthSet and deleteAuthSet change the database rows and the cache together. Lookups
 * read the repositories, or the cache for portraits, and hand results to DtoAssemblyHelper for DTO
 * conversion.
 */
package org.gardavan.footstone.auth.service.impl;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameterization;
import org.gardavan.configx.parameter.accessor.XmlParameterAccessor;
import org.gardavan.fontstone.auth.dto.ResourceDtoDescriptor;
import org.gardavan.fontstone.auth.service.ResourceDescriptorService;
import org.gardavan.footstone.auth.OriginType;
import org.gardavan.footstone.auth.common.AccountResDescDto;
import org.gardavan.footstone.auth.domain.AuthPortrait;
import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.gardavan.footstone.auth.domain.AuthSettingsEntity;
import org.gardavan.footstone.auth.repository.AuthPortraitRepository;
import org.gardavan.footstone.auth.repository.AuthSettingsRepository;
import org.gardavan.footstone.auth.repository.AuthUserGroupRepository;
import org.gardavan.footstone.auth.repository.AuthUserRepository;
import org.gardavan.footstone.auth.repository.ResourceDescriptorRepository;
import org.gardavan.footstone.auth.repository.UserGroupLinkageRepository;
import org.gardavan.footstone.auth.service.ServiceManagerHelper;
import org.gardavan.footstone.auth.util.DtoAssemblyHelper;
import org.gardavan.footstone.auth.util.ResourceDescriptorUtils;
import org.gardavan.timerx.scheduler.SchedulerX;
import org.gardavan.util.xml.DefaultDocumentFormater;
import org.gardavan.util.xml.XmlAccessException;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceDescriptorManager implements ResourceDescriptorService {

	@Autowired
	protected ResourceDescriptorRepository resourceDescriptorRepository;

	@Autowired
	protected ServiceManagerHelper serviceManagerHelper;

	@Autowired
	AuthPortraitRepository authPortraitRepository;

	@Autowired
	AuthUserGroupRepository groupRepository;

	@Autowired
	AuthUserRepository userRepository;

	@Autowired
	UserGroupLinkageRepository linkageRepository;

	@Autowired
	AuthSettingsRepository authSettingsRepository;

	@Autowired
	SchedulerX schedulerX;

	/**
	 * Module under which every descriptor loaded from files or added through add is stored and
	 * looked up.
	 */
	final static protected String DEFAULT_MODULE = "default";
	final static protected String PORTRAIT_EXT = "svg";

	/**
	 * Directory scanned without recursion for both the .xml descriptors and the .svg portraits.
	 */
	@Value("${auth.descriptor.path:./config/descriptor}")
	private String resDescriptorPath;

	/**
	 * Cache shared by all instances and callers, keyed by lower-cased name so that getPortrait
	 * ignores case. It is filled by loadPortraits, written by synchronizedAuthSet and emptied per
	 * name by deleteAuthSet. The synchronized wrapper guards single put, get and remove calls
	 * only.
	 */
	public static Map<String, String> portraits = Collections.synchronizedMap(new HashMap<>());


	@PostConstruct
	protected void init() throws XmlAccessException, IOException
	{
		// Files are merged one by one. For a name that is already stored, only the XML, alias,
		// compox descriptors and tags come from the file. Id, dependencies, refresh class and
		// origin type keep their stored values.
		Map<String, AuthResourceDescriptor> resourceDescriptors = loadDescriptors();
		Set<Map.Entry<String, AuthResourceDescriptor>> entries = resourceDescriptors.entrySet();
		for (Map.Entry<String, AuthResourceDescriptor> entry : entries) {
			AuthResourceDescriptor resourceDescriptor = resourceDescriptorRepository
					.findByNameAndModule(entry.getKey(), DEFAULT_MODULE);
			if (resourceDescriptor == null) {
				resourceDescriptor = entry.getValue();
			} else {
				AuthResourceDescriptor value = entry.getValue();
				resourceDescriptor.setDescriptorXml(value.getDescriptorXml());
				resourceDescriptor.setAlias(value.getAlias());
				resourceDescriptor.setCompoxDescriptors(value.getCompoxDescriptors());
				resourceDescriptor.setTags(value.getTags());
			}
			resourceDescriptorRepository.saveAndFlush(resourceDescriptor);
		}

		// Portraits load after descriptors. An IOException here stops startup even if all
		// descriptors were saved.
		loadPortraits();
	}

	protected void loadPortraits() throws IOException
	{
		// The extension filter matches names ending in ".svg". For example, "MySql.svg" gives the
		// base name "MySql", is read through readBigPortrait and is cached under "mysql".
		Collection<File> files = FileUtils.listFiles(new File(resDescriptorPath), new String[]{PORTRAIT_EXT}, false);
		for (File file : files) {
			if (!file.isFile()) {
				continue;
			}
			int index = file.getName().lastIndexOf(".");
			// A file named just ".svg" has its dot at index 0, so it has no base name and is
			// skipped.
			if (index > 0) {
				String name = file.getName().substring(0, index);
				portraits.put(name.toLowerCase(), readBigPortrait(name));
			}
		}

		// Stored portraits are put after the file ones, so for the same lower-cased name the
		// database value replaces the file value.
		List<AuthPortrait> list = authPortraitRepository.findAll();
		for (AuthPortrait portrait : list) {
			portraits.put(portrait.getName().toLowerCase(), portrait.getPortrait());
		}

	}

	protected String readBigPortrait(String name) throws IOException
	{
		// Given the same directory, ResourceDescriptorUtils resolves the file from the base name.
		return ResourceDescriptorUtils.readOperatorPortrait(resDescriptorPath, name);
	}

	protected Map<String, AuthResourceDescriptor> loadDescriptors() throws XmlAccessException
	{
		Map<String, AuthResourceDescriptor> resourceDescriptors = new HashMap<String, AuthResourceDescriptor>();
		// Every file in the directory is parsed. When two files declare the same descriptor name,
		// the map keeps only one of them.
		Collection<File> files = FileUtils.listFiles(new File(resDescriptorPath), new String[]{"xml"}, false);
		for (File file : files) {
			AuthResourceDescriptor resourceDescriptor = loadDataSourceDescriptor(file.getAbsolutePath());
			resourceDescriptor.setModule(DEFAULT_MODULE);
			resourceDescriptors.put(resourceDescriptor.getName(), resourceDescriptor);
		}
		return resourceDescriptors;
	}

	public static AuthResourceDescriptor loadDataSourceDescriptor(String fileName)
			throws XmlAccessException
	{
		// ResourceDescriptorFormatter gets the parse callbacks while DefaultDocumentFormater reads
		// the file. The descriptor is read from the formatter only after importObjectFromFile
		// returns. The method is static and uses no bean state, so it can be called without the
		// service.
		ResourceDescriptorFormatter formater = new ResourceDescriptorFormatter();
		DefaultDocumentFormater documentFormater = new DefaultDocumentFormater();
		documentFormater.setFormater(formater);
		documentFormater.importObjectFromFile(fileName);
		return formater.getResourceDescriptor();
	}

	@Override
	public ResourceDtoDescriptor get(String id, String language)
	{
		AuthResourceDescriptor resourceDescriptor = resourceDescriptorRepository.findById(id).orElse(null);
		return DtoAssemblyHelper.createDtoResourceDescriptor(resourceDescriptor);
	}

	@Override
	public void synchronizedAuthSet(AccountResDescDto accountResDescDto)
			throws DocumentException, IOException, XmlAccessException
	{
		// Steps run in this order: descriptor row, then portrait row, then cache. If add throws,
		// no portrait is saved and the cache is left as it was.
		add(accountResDescDto);
		savePortrait(accountResDescDto);
		// The cache key is lower-cased here and in getPortrait, matching the keys set by
		// loadPortraits.
		portraits.put(accountResDescDto.getName().toLowerCase(), accountResDescDto.getPortrait());
	}

	@Override
	@Transactional
	public void deleteAuthSet(String name)
	{
		// Settings rows referencing each descriptor, and their refresh jobs, are removed before the
		// descriptor itself, across every module carrying this name.
		List<AuthResourceDescriptor> list = resourceDescriptorRepository.findAllByName(name);
		for (AuthResourceDescriptor descriptor : list) {
			List<AuthSettingsEntity> authSettings = authSettingsRepository.findAllByResourceDescriptor(descriptor);
			authSettingsRepository.deleteAll(authSettings);
			authSettings.forEach(settings -> schedulerX.removeJob(settings.getId()));
			resourceDescriptorRepository.delete(descriptor);
		}
		// The stored portrait is matched by exact name, while the cache entry is removed by its
		// lower-cased name.
		AuthPortrait portrait = authPortraitRepository.findByName(name);
		if (portrait != null) {
			authPortraitRepository.delete(portrait);
		}
		portraits.remove(name.toLowerCase());
	}

	@Override
	public List<ResourceDtoDescriptor> list(String language)
	{
		// Uses the default module, the one that init and add write to.
		return list(DEFAULT_MODULE, language);
	}

	@Override
	public List<ResourceDtoDescriptor> list(String module, String language)
	{
		// DtoAssemblyHelper converts the descriptors found for this module into DTOs.
		List<AuthResourceDescriptor> resourceDescriptors = resourceDescriptorRepository.findNamesByModules(module);
		return DtoAssemblyHelper.createDtoResourceDescriptors(resourceDescriptors);
	}

	@Override
	public String getCompox(String id)
	{
		// ServiceManagerHelper resolves the descriptor by id. The raw compox descriptor string is
		// returned without parsing.
		AuthResourceDescriptor resourceDescriptor = serviceManagerHelper.getAndCheckResourceDescriptor(id);
		return resourceDescriptor.getCompoxDescriptors();
	}

	@Override
	public String getPortrait(String type)
	{
		// Lookup ignores case, so "MYSQL" and "mysql" hit the same entry. An unknown type returns
		// null, and a null type throws a NullPointerException on toLowerCase.
		return portraits.get(type.toLowerCase());
	}

	@Override
	public ResourceDtoDescriptor add(AccountResDescDto accountResDescDto)
			throws DocumentException, XmlAccessException, IOException
	{
		// Acts as an upsert keyed by name within the default module. Props must be non-null, and
		// its "refreshClass" entry, if present, must be a String, or the cast throws.
		AuthResourceDescriptor resourceDescriptor = resourceDescriptorRepository
				.findByNameAndModule(accountResDescDto.getName(), DEFAULT_MODULE);
		String refreshClass = (String) accountResDescDto.getProps().get("refreshClass");
		if (resourceDescriptor == null) {
			resourceDescriptor = readResourceDescriptor(accountResDescDto);
			resourceDescriptor.setModule(DEFAULT_MODULE);
			resourceDescriptor.setDependencies(accountResDescDto.getDependencies());
			resourceDescriptor.setRefreshClass(refreshClass);
			// The entity returned by saveAndFlush is the one converted to a DTO, so the result
			// reflects the stored row.
			resourceDescriptor = resourceDescriptorRepository.saveAndFlush(resourceDescriptor);
			return DtoAssemblyHelper.createDtoResourceDescriptor(resourceDescriptor);
		}

		// Update path: module and origin type keep their stored values, and tags are left as they
		// are. The name set here equals the lookup name.
		resourceDescriptor.setName(accountResDescDto.getName());
		resourceDescriptor.setAlias(accountResDescDto.getAlias());
		resourceDescriptor.setDescriptorXml(accountResDescDto.getParametersXml());
		resourceDescriptor.setCompoxDescriptors(accountResDescDto.getCompoxDescriptorsXml());
		resourceDescriptor.setDependencies(accountResDescDto.getDependencies());
		resourceDescriptor.setRefreshClass(refreshClass);
		resourceDescriptorRepository.saveAndFlush(resourceDescriptor);

		return DtoAssemblyHelper.createDtoResourceDescriptor(resourceDescriptor);
	}

	private void savePortrait(AccountResDescDto accountResDescDto)
	{
		// Upsert by exact name. A new portrait row is created only when none matches, and the
		// portrait text is always overwritten.
		AuthPortrait portrait = authPortraitRepository.findByName(accountResDescDto.getName());
		if (portrait == null) {
			portrait = new AuthPortrait();
			portrait.setName(accountResDescDto.getName());
		}
		portrait.setPortrait(accountResDescDto.getPortrait());
		authPortraitRepository.saveAndFlush(portrait);
	}

	private AuthResourceDescriptor readResourceDescriptor(AccountResDescDto accountResDescDto)
	{
		AuthResourceDescriptor resourceDescriptor = new AuthResourceDescriptor();
		resourceDescriptor.setName(accountResDescDto.getName());
		resourceDescriptor.setAlias(accountResDescDto.getAlias());
		resourceDescriptor.setDescriptorXml(accountResDescDto.getParametersXml());
		resourceDescriptor.setCompoxDescriptors(accountResDescDto.getCompoxDescriptorsXml());
		// plug-ins add the account descriptors of their data sources, which are connectors
		resourceDescriptor.setOriginType(OriginType.CONNECTOR);
		return resourceDescriptor;
	}

	private GroupParameter parseGroupParameter(Element e)
	{
		XmlParameterAccessor xmlParameterAccessor = new XmlParameterAccessor();
		List<Parameterization> parameterizations = xmlParameterAccessor.readParameters(e);
		GroupParameter groupParameter = new GroupParameter();
		groupParameter.getParameters().addAll(parameterizations);
		return groupParameter;
	}
}
