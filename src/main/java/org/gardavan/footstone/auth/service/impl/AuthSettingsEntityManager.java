/*
 * Manages stored authentication settings records: it creates, updates, lists and deletes them
 * through the repositories. It keeps an in-memory map of each record parsed into an AuthSettings
 * object, and schedules a periodic refresh job for OAuth2 settings that have a refresh cycle.
 * transToAuthSettings builds the account, Kerberos or OAuth2 variant from the connectionSettings
 * group of the stored XML, while reEncode rewrites incoming XML before it is stored. Create,
 * update and delete keep the repository, the map and the scheduler in step, with each job keyed by
 * the record id.
 */
package org.gardavan.footstone.auth.service.impl;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.configx.parameter.Parameterization;
import org.gardavan.configx.parameter.util.ParameterUtils;
import org.gardavan.fontstone.auth.dto.AuthSettingsDto;
import org.gardavan.fontstone.auth.service.AuthSettingsEntityService;
import org.gardavan.fontstone.auth.service.GroupDeleteListener;
import org.gardavan.fontstone.auth.service.GroupService;
import org.gardavan.footstone.auth.AuthSettings;
import org.gardavan.footstone.auth.AuthSettingsService;
import org.gardavan.footstone.auth.AuthType;
import org.gardavan.footstone.auth.common.CommonAuthSettings;
import org.gardavan.footstone.auth.domain.AuthGroup;
import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.gardavan.footstone.auth.domain.AuthSettingsEntity;
import org.gardavan.footstone.auth.exception.AuthExceptionConstants;
import org.gardavan.footstone.auth.exception.AuthRuntimeException;
import org.gardavan.footstone.auth.kerberos.KerberosAuthSettings;
import org.gardavan.footstone.auth.oauth2.OAuth2AuthSettings;
import org.gardavan.footstone.auth.repository.AuthSettingsRepository;
import org.gardavan.footstone.auth.repository.GroupRepository;
import org.gardavan.footstone.auth.repository.ResourceDescriptorRepository;
import org.gardavan.footstone.auth.service.AutoRefreshRunnable;
import org.gardavan.footstone.auth.service.ServiceManagerHelper;
import org.gardavan.footstone.auth.util.AesUtil;
import org.gardavan.footstone.auth.util.DtoAssemblyHelper;
import org.gardavan.footstone.auth.util.ResourceValidateHelper;
import org.gardavan.timerx.scheduler.SchedulerX;
import org.gardavan.timerx.scheduler.TimerJob;
import org.gardavan.util.encrypt.AesSecurity;
import org.gardavan.util.xml.XmlAccessException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ort.datayoo.footstone.dizoo.web.DtoUtils;

/**
 * Every public method runs in a transaction that rolls back on any Throwable, including the
 * checked GeneralSecurityException and XmlAccessException the methods declare.
 */
@Service
@Transactional(rollbackFor = Throwable.class)
public class AuthSettingsEntityManager implements
        AuthSettingsEntityService, AuthSettingsService, GroupDeleteListener {

    @Autowired
    protected AuthSettingsRepository authSettingsRepository;
    @Autowired
    protected ResourceDescriptorRepository resourceDescriptorRepository;
    @Autowired
    protected GroupRepository groupRepository;
    @Autowired
    protected GroupService groupService;
    @Autowired
    protected ServiceManagerHelper serviceManagerHelper;
    @Autowired
    SchedulerX schedulerX;
    /**
     * Parsed settings keyed by entity id. Startup, create and update fill it, and delete and
     * deletePlugin clear entries. getSettings does not read it but parses the stored record again
     * on each call.
     */
    protected Map<String, AuthSettings> authSettingsCache = new ConcurrentHashMap<>();

    @PostConstruct
    public void init() {
        // Registering under the '/AuthSettingsGrp' resource type makes group deletion call
        // onGroupDeleted, which can veto removal of a non-empty group.
        groupService.addDeleteListener("/AuthSettingsGrp", this);
        List<AuthSettingsEntity> serviceSettings = authSettingsRepository.findAll();
        for (AuthSettingsEntity serviceSetting : serviceSettings) {
            // At startup each stored record gets its refresh job, if it has one, and its cache
            // entry, so the scheduler and the map match the database after a restart.
            builderScheduleXJob(serviceSetting);
            addSettings(serviceSetting.getId(), transToAuthSettings(serviceSetting));
        }
    }

    /**
     * Returns null for a null entity, and also when the parsed auth type is none of the three
     * handled here.
     */
    protected AuthSettings transToAuthSettings(AuthSettingsEntity authSettingsEntity) {
        if (authSettingsEntity == null) {
            return null;
        }
        GroupParameter groupParameter = toGroupParameter(authSettingsEntity.getSettingXml());
        // Tab groups are flattened first, so a connectionSettings group nested inside a tab
        // becomes a direct child of the root and the lookup below can find it.
        stripOffTabParameter(groupParameter);
        groupParameter = (GroupParameter) groupParameter.getParameter("connectionSettings");
        Parameter parameter = (Parameter) groupParameter.getParameter("authType");

        // A missing authType means ACCOUNT; a value that names no AuthType constant makes valueOf
        // throw IllegalArgumentException.
        AuthType authType = AuthType.ACCOUNT;
        if (parameter != null) {
            authType = AuthType.valueOf(parameter.getValue(authType.name()));
        }
        if (authType == AuthType.ACCOUNT) {
            return new CommonAuthSettings(groupParameter);
        } else if (authType == AuthType.KERVEROS) {
            return new KerberosAuthSettings(groupParameter);
        } else if (authType == AuthType.OAUTH2) {
            return new OAuth2AuthSettings(groupParameter);
        }
        return null;
    }

    /**
     * Lifts the children of each direct child whose control property c_Compox is 'sightx-tab' into
     * the group itself, in place and in order; other children stay where they are. Example:
     * [tab{a, b}, c] becomes [a, b, c]. Only one level is flattened, so a tab inside a tab stays a
     * group, and a tab-marked entry must be a GroupParameter or the cast fails.
     */
    public static void stripOffTabParameter(GroupParameter groupParameter) {
        if (groupParameter == null) {
            return;
        }
        List<Parameterization> params = new LinkedList<>();
        for (Parameterization parameterization : groupParameter.getParameters()) {
            String compox = parameterization.getCtrlProperty("c_Compox");
            if (compox != null && compox.equals("sightx-tab")) {
                params.addAll(((GroupParameter) parameterization).getParameters());
            } else {
                params.add(parameterization);
            }
        }
        // The new order is built in a separate list first, because clearing and refilling the live
        // list while iterating it would throw ConcurrentModificationException.
        groupParameter.getParameters().clear();
        groupParameter.getParameters().addAll(params);
    }

    public AuthSettings getSettings(String settingsId) {
        AuthSettingsEntity authSettingsEntity = authSettingsRepository.findById(settingsId).orElse(null);
        return transToAuthSettings(authSettingsEntity);
    }

    public void addSettings(String settingsId, AuthSettings authSettings) {
        authSettingsCache.put(settingsId, authSettings);
    }

    /**
     * Only OAuth2 settings with a non-empty refresh cycle get a job. The job id is the entity id,
     * which is the id that delete and update pass to removeJob. A refresh cycle value v becomes
     * the schedule expression 'c(v)'.
     */
    private void builderScheduleXJob(AuthSettingsEntity authSettingsEntity) {
        AuthSettings authSettings = transToAuthSettings(authSettingsEntity);
        if (authSettings instanceof OAuth2AuthSettings) {
            OAuth2AuthSettings oAuth2AuthSettings = (OAuth2AuthSettings) authSettings;
            String refreshCycle = oAuth2AuthSettings.getRefreshCycle();
            if (StringUtils.isNotEmpty(refreshCycle)) {
                TimerJob timerJob = new TimerJob(
                        authSettingsEntity.getId(),
                        String.format("c(%s)", refreshCycle),
                        new AutoRefreshRunnable(authSettingsEntity));
                // 按刷新属性过期时间设置任务过期时间
                if (oAuth2AuthSettings.getRefreshPropsExpiredTime() > 0) {
                    // The expired time is read as epoch milliseconds; a value of zero or less
                    // leaves the job with no expiration.
                    timerJob.setExpirationTime(new Date(oAuth2AuthSettings.getRefreshPropsExpiredTime()));
                }
                timerJob.setParallels(1);
                timerJob.setMaxFailureRetries(3);
                schedulerX.addJob(timerJob);
            }
        }
    }

    /**
     * Filters settings by any combination of group id, comma-separated descriptor names and a name
     * substring; an empty argument adds no condition.
     */
    public List<AuthSettingsDto> list(String groupId, String descriptorNames, String name, String lang)
            throws GeneralSecurityException, XmlAccessException {
        Specification<AuthSettingsEntity> specification = (root, criteriaQuery, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            if (StringUtils.isNotEmpty(groupId)) {
                // A group id that matches no group makes get() throw NoSuchElementException while
                // the query is built.
                AuthGroup group = groupRepository.findById(groupId).get();
                Predicate predicate = criteriaBuilder.equal(root.get("group"), group);
                predicates.add(predicate);
            }
            if (StringUtils.isNotEmpty(descriptorNames)) {
                // StringUtils.split drops empty tokens, so 'a,,b' looks up only a and b; each name
                // is resolved in the 'default' module.
                String[] descriptors = StringUtils.split(descriptorNames, ",");
                List<AuthResourceDescriptor> descriptorList = new ArrayList<>();
                for (String descriptorName : descriptors) {
                    AuthResourceDescriptor resourceDescriptor = resourceDescriptorRepository.findByNameAndModule(descriptorName, "default");
                    descriptorList.add(resourceDescriptor);
                }
                predicates.add(root.get("resourceDescriptor").in(descriptorList));
            }
            if (StringUtils.isNotEmpty(name)) {
                // Substring match: the name 'ldap' becomes the pattern '%ldap%'.
                Predicate predicate = criteriaBuilder.like(root.get("name"), "%" + name + "%");
                predicates.add(predicate);
            }
            Predicate[] pres = new Predicate[predicates.size()];
            for (int i = 0; i < predicates.size(); i++) {
                pres[i] = predicates.get(i);
            }
            // The predicates are ANDed together. With no predicates the JPA conjunction is true
            // and every record is returned.
            return criteriaBuilder.and(pres);
        };
        List<AuthSettingsEntity> serviceSettings = authSettingsRepository.findAll(specification);
        return DtoAssemblyHelper.createDtoServiceSettings(serviceSettings);
    }

    /**
     * The argument is tried as an id first and then as a name; the result is null if neither
     * matches.
     */
    public AuthSettingsDto get(String id) throws GeneralSecurityException, XmlAccessException {
        AuthSettingsEntity serviceSettings = authSettingsRepository.findById(id).orElse(null);
        if (serviceSettings == null) {
            serviceSettings = authSettingsRepository.findByName(id);
        }
        if (serviceSettings == null) {
            return null;
        }
        return DtoAssemblyHelper.createDtoServiceSettings(serviceSettings);
    }

    public AuthSettingsDto delete(String id) throws GeneralSecurityException, XmlAccessException {
        AuthSettingsEntity serviceSettings = authSettingsRepository.findById(id).orElse(null);
        if (serviceSettings == null)
            return null;
        // Records with an external id are refused here; deletePlugin, which finds by name, has no
        // such check.
        if (serviceSettings.getExternalId() != null) {
            throw new AuthRuntimeException("Cant not delete external settings...");
        }
        // The cache entry and any scheduled refresh job under this id are removed.
        authSettingsRepository.deleteById(id);
        removeSettings(serviceSettings.getId());
        schedulerX.removeJob(serviceSettings.getId());
        return DtoAssemblyHelper.createDtoServiceSettings(serviceSettings);
    }

    public AuthSettingsDto deletePlugin(String name) throws GeneralSecurityException, XmlAccessException {
        AuthSettingsEntity serviceSettings = authSettingsRepository.findByName(name);
        if (serviceSettings == null)
            return null;
        authSettingsRepository.delete(serviceSettings);
        removeSettings(serviceSettings.getId());
        schedulerX.removeJob(serviceSettings.getId());
        return DtoAssemblyHelper.createDtoServiceSettings(serviceSettings);
    }

    public AuthSettingsDto create(AuthSettingsDto dtoServiceSettings) throws GeneralSecurityException, XmlAccessException {
        // The target group must be a settings group ('/AuthSettingsGrp'). The alias check gets a
        // null id here, while update passes the record's own id.
        AuthGroup group = serviceManagerHelper.checkAndGetGroup(dtoServiceSettings.getGroupId());
        if (!"/AuthSettingsGrp".equals(group.getResourceType())) {
            throw new AuthRuntimeException("error group");
        }
        validateAliasRepeated(null, dtoServiceSettings.getAlias(), group.getId());
        // The password in the incoming XML is re-encrypted before the DTO is copied, so the new
        // entity stores the re-encoded XML.
        reEncode(dtoServiceSettings);
        AuthSettingsEntity serviceSettings = DtoUtils.copyObject(AuthSettingsEntity.class, dtoServiceSettings);
        // The name always mirrors the alias, and the external id is cleared so that update and
        // delete accept the new record later.
        serviceSettings.setName(dtoServiceSettings.getAlias());
        serviceSettings.setExternalId(null);
        AuthResourceDescriptor resourceDescriptor = serviceManagerHelper.getAndCheckResourceDescriptor(
                dtoServiceSettings.getResourceDescriptorId());
        serviceSettings.setResourceDescriptor(resourceDescriptor);
        serviceSettings.setGroup(group);
        // saveAndFlush assigns the id before it is used as the cache key and the job id below.
        serviceSettings = authSettingsRepository.saveAndFlush(serviceSettings);
        addSettings(serviceSettings.getId(), transToAuthSettings(serviceSettings));
        builderScheduleXJob(serviceSettings);
        return DtoAssemblyHelper.createDtoServiceSettings(serviceSettings);
    }

    private void validateAliasRepeated(String id, String alias, String groupId) {
        AuthSettingsEntity serviceSettings = authSettingsRepository.findByGroupAndAlias(groupId, alias);
        ResourceValidateHelper.validateUnique(id, serviceSettings, AuthExceptionConstants.ECM_SETTING_DUPLICATED, new String[]{alias});
    }

    /**
     * Expects the XML root to hold general > connectionSettings. For ACCOUNT settings with encrypt
     * true, the password is decoded with AesUtil and encrypted again with the default AesSecurity
     * instance. The whole XML is then serialized again and written back into the same DTO, which
     * is also returned.
     */
    private AuthSettingsDto reEncode(AuthSettingsDto authSettingsDto)
            throws XmlAccessException, GeneralSecurityException {
        GroupParameter groupParameter = ParameterUtils.fromXmlString2Group(authSettingsDto.getSettingXml());
        GroupParameter general = (GroupParameter) groupParameter.getParameter("general");
        GroupParameter connectionSettings = (GroupParameter) general.getParameter("connectionSettings");
        Parameter parameter = (Parameter) connectionSettings.getParameter("authType");

        AuthType authType = AuthType.ACCOUNT;
        if (parameter != null) {
            authType = AuthType.valueOf(parameter.getValue(authType.name()));
        }

        if (authType == AuthType.ACCOUNT) {
            boolean encrypt = connectionSettings.getParameterValueAsBoolean("encrypt", false);
            if (encrypt) {
                Parameter password = (Parameter) connectionSettings.getParameter("password");
                String passwd = AesUtil.deCode(password.getValue());
                password.setValue(AesSecurity.defaultInstantce.encrypt(passwd.getBytes()));
            }
        }
        authSettingsDto.setSettingXml(ParameterUtils.toXmlString(groupParameter.getParameters()));
        return authSettingsDto;
    }

    public AuthSettingsDto update(AuthSettingsDto dtoServiceSettings) throws GeneralSecurityException, XmlAccessException {
        AuthSettingsEntity serviceSettings = authSettingsRepository.findById(dtoServiceSettings.getId()).orElse(null);
        // The record is loaded by id, and records with an external id cannot be changed.
        if (serviceSettings.getExternalId() != null) {
            throw new AuthRuntimeException("无法修改外部serviceSettings");
        }
        validateAliasRepeated(serviceSettings.getId(), dtoServiceSettings.getAlias(), serviceSettings.getGroup().getId());
        reEncode(dtoServiceSettings);
        // There is no save call: the entity was loaded in this transaction, so JPA writes these
        // changed fields on commit. The group and resource descriptor stay as they were.
        serviceSettings.setAlias(dtoServiceSettings.getAlias());
        serviceSettings.setName(dtoServiceSettings.getAlias());
        serviceSettings.setLastModifier(dtoServiceSettings.getLastModifier());
        serviceSettings.setLastModifiedTime(new Date());
        serviceSettings.setSettingXml(dtoServiceSettings.getSettingXml());
        // The cache entry is replaced with the newly parsed XML before the refresh job is rebuilt.
        addSettings(serviceSettings.getId(), transToAuthSettings(serviceSettings));
        // the job of the old settings goes, and the new settings get one if they refresh
        schedulerX.removeJob(serviceSettings.getId());
        builderScheduleXJob(serviceSettings);
        return DtoAssemblyHelper.createDtoServiceSettings(serviceSettings);
    }

    protected void removeSettings(String settingsId) {
        authSettingsCache.remove(settingsId);
    }


    /**
     * Blank XML gives null. A parse failure is thrown again as the unchecked AuthRuntimeException,
     * which still rolls the transaction back.
     */
    private GroupParameter toGroupParameter(String parameter) {
        if (StringUtils.isBlank(parameter)) {
            return null;
        }
        try {
            return ParameterUtils.fromXmlString2Group(parameter);
        } catch (XmlAccessException e) {
            throw new AuthRuntimeException(e);
        }
    }

    /**
     * Vetoes the group deletion by throwing when the group still holds any settings; for an empty
     * group it returns normally.
     */
    public void onGroupDeleted(String principal, String groupId) {
        List<AuthSettingsEntity> serviceSettings = authSettingsRepository.findByGroupId(groupId);
        if (!serviceSettings.isEmpty()) {
            throw new AuthRuntimeException("删除服务配置分组不为空");
        }
    }
}
