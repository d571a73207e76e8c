/*
 * Creates, renames, lists and deletes groups stored through GroupRepository, each call inside a
 * transaction. Writes check the alias, look up the group or its parent through
 * ServiceManagerHelper and refuse groups marked not modifiable. They then save and convert the
 * entity with DtoAssemblyHelper. Per-type delete listeners, kept in a shared concurrent map, are
 * notified before a group row is removed. move and copy return null, and validateGroupElementCount
 * does nothing.
 */
package org.gardavan.footstone.auth.freedom.service;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.fontstone.auth.dto.GroupDto;
import org.gardavan.fontstone.auth.service.EntityObjectService;
import org.gardavan.fontstone.auth.service.GroupDeleteListener;
import org.gardavan.fontstone.auth.service.GroupService;
import org.gardavan.footstone.auth.AuthResourceConstants;
import org.gardavan.footstone.auth.domain.AuthGroup;
import org.gardavan.footstone.auth.exception.AuthExceptionConstants;
import org.gardavan.footstone.auth.exception.AuthRuntimeException;
import org.gardavan.footstone.auth.repository.GroupRepository;
import org.gardavan.footstone.auth.service.ServiceManagerHelper;
import org.gardavan.footstone.auth.util.DtoAssemblyHelper;
import org.gardavan.footstone.auth.util.ResourceValidateHelper;
import org.gardavan.footstone.auth.util.SengeeI18nFormater;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import ort.datayoo.footstone.dizoo.web.DtoUtils;

/**
 * rollbackFor Throwable rolls back on any thrown exception, checked ones included, whereas
 * Spring's default rolls back only on runtime exceptions and errors.
 */
@Transactional(rollbackFor = {Throwable.class})
public class GroupManager implements GroupService {


    // 名称的最大长度
    private static int NAME_MAX_LENGTH = 50;
    // 每个分组直接子分组允许的最大个数
    private static int GROUP_CHILD_QUOTA = 50;

    @Autowired
    protected GroupRepository groupRepository;
    @Autowired
    protected ServiceManagerHelper serviceManagerHelper;

    @Autowired
    EntityObjectService userGroupEntityObjectManager;

    // Keyed by resource type with one listener per type; the concurrent map lets registration and
    // deletes run on different threads.
    protected Map<String, GroupDeleteListener> groupDeleteListeners = new ConcurrentHashMap<String, GroupDeleteListener>();


    @Override
    public GroupDto create(GroupDto groupDto) {
        // Name checks run before any lookup, so an empty or over-long alias fails without touching
        // the repository.
        validateName(groupDto.getAlias());

        AuthGroup parentGroup = serviceManagerHelper.checkAndGetGroup(groupDto.getParentId());
        // The parent may hold at most GROUP_CHILD_QUOTA direct children counting this one: with 49
        // existing, 49 + 1 = 50 passes; with 50, 51 > 50 throws.
        validateGroupCount(parentGroup.getId(), 1, GROUP_CHILD_QUOTA);

        // 判断父分组下是否存在相同名字的分组
        validateAliasRepeated(null, groupDto.getAlias(), parentGroup.getId());

        // The new group inherits the parent's resource type and uri, and both name and alias are
        // set from the DTO alias.
        AuthGroup group = new AuthGroup();
        group.setParent(parentGroup);
        group.setResourceType(parentGroup.getResourceType());
        group.setJsonProperties(groupDto.getJsonProperties());
        group.setAlias(groupDto.getAlias());
        group.setName(groupDto.getAlias());
        group.setUri(parentGroup.getUri());
        group.setIconPath(groupDto.getIconPath());
        group.setTags(groupDto.getTags());
        // Ordinal is the current time in whole seconds narrowed to int, e.g. 1234567890123 ms
        // becomes 1234567890, so a later-created group never gets a smaller ordinal.
        group.setOrdinal(new Long(System.currentTimeMillis() / 1000).intValue());
        // saveAndFlush writes the row at once and returns the managed instance, which is the one
        // turned into the DTO.
        group = groupRepository.saveAndFlush(group);

        return DtoAssemblyHelper.createDtoGroup(group);
    }

    @Override
    public GroupDto get(String id) {
        return DtoAssemblyHelper.createDtoGroup(serviceManagerHelper.checkAndGetGroup(id));
    }

    @Override
    public GroupDto update(GroupDto groupDto) {
        validateName(groupDto.getAlias());
        AuthGroup group = serviceManagerHelper.checkAndGetGroup(groupDto.getId());
        // Groups flagged not modifiable are rejected before any field changes.
        if (!group.isModifiable()) {
            throw new AuthRuntimeException("无法修改的分组");
        }
        // The duplicate check uses the group's current parent and passes the group's own id, where
        // create passes null because the new group has no id yet.
        validateAliasRepeated(groupDto.getId(), groupDto.getAlias(), group.getParent().getId());
        group.setAlias(groupDto.getAlias());
        group.setName(groupDto.getAlias());
        group.setLastModifiedTime(new Date());
        group.setLastModifier(groupDto.getLastModifier());
        group.setJsonProperties(groupDto.getJsonProperties());
        group.setIconPath(groupDto.getIconPath());
        // Tags change only when the new value is non-empty, so null or "" keeps the stored tags,
        // while jsonProperties and iconPath are overwritten even with null.
        if (StringUtils.isNotEmpty(groupDto.getTags())) {
            group.setTags(groupDto.getTags());
        }

        groupRepository.saveAndFlush(group);

        // The DTO is built from the in-memory group changed above, not from the value saveAndFlush
        // returns.
        return DtoAssemblyHelper.createDtoGroup(group);
    }

    @Override
    public List<GroupDto> list(String token, String resourceSpace, String type) {

        // token, resourceSpace and type are ignored. The result holds at most the one group with
        // DEF_SPACE_SETTING_GROUP_ID and is empty if that row is missing.
        Set<String> resourceIds = new HashSet<>();
        resourceIds.add(AuthResourceConstants.DEF_SPACE_SETTING_GROUP_ID);

        List<AuthGroup> groups = this.groupRepository.findAllById(resourceIds);

        return DtoAssemblyHelper.createDtoGroups(groups);
    }

    @Override
    public List<GroupDto> listChildGroups(String token, String resourceSpace, String type, String parentId) {
        // Returns only direct children of parentId with the given type; token and resourceSpace
        // are not used.
        List<AuthGroup> groups = this.groupRepository.findGroupByParentAndType(parentId, type);
        return DtoAssemblyHelper.createDtoGroups(groups);
    }


    @Override
    public GroupDto move(String principal, String id, String parentId) {

        return null;
    }

    @Override
    public GroupDto copy(String principal, String id, String parentId, boolean copyAll) {

        return null;
    }

    @Override
    public void validateGroupElementCount(String id, int count, int maxProcessCount) {


    }

    @Override
    public GroupDto delete(String principal, String id) {

        AuthGroup group = serviceManagerHelper.checkAndGetGroup(id);
        if (!group.isModifiable()) {
            throw new AuthRuntimeException("该分组无法删除!");
        }

        // The DTO is copied before the row is deleted, so the caller still gets the group's data,
        // and parentId is filled from the parent entity.
        GroupDto groupDto = DtoUtils.copyObject(GroupDto.class, group);
        groupDto.setParentId(group.getParent().getId());
        // 分组"101"及其直接子分组不允许删除
        if (AuthResourceConstants.ROOT_GROUP_ID.equals(group.getId()) || AuthResourceConstants.ROOT_GROUP_ID.equalsIgnoreCase(group.getParent().getId())) {
            throw new AuthRuntimeException(SengeeI18nFormater.format(AuthExceptionConstants.ECM_GROUP_ROOT_ERROR));
        } else {
            // The listener for this group's resource type runs before deleteById in the same
            // transaction, so an exception it throws stops the delete and rolls back its work.
            // Types with no listener are deleted with no notice.
            GroupDeleteListener groupDeleteListener = groupDeleteListeners.get(group.getResourceType());
            if (groupDeleteListener != null) {
                groupDeleteListener.onGroupDeleted(principal, id);
            }
        }

        groupRepository.deleteById(id);
        return groupDto;
    }

    @Override
    public void addDeleteListener(String groupType, GroupDeleteListener groupDeleteListener) {
        // A second registration for the same type replaces the first; ConcurrentHashMap rejects
        // null keys and values, so a null type or listener throws NullPointerException.
        this.groupDeleteListeners.put(groupType, groupDeleteListener);
    }

    /**
     * 验证名称是否有重复
     */
    private void validateNameRepeated(String groupId, String name, String parentId) {
        AuthGroup group = this.groupRepository.findGroupByParentAndName(parentId, name);
        ResourceValidateHelper.validateUnique(groupId, group, AuthExceptionConstants.ECM_GROUP_DUPLICATED, new String[]{name});
    }

    private void validateAliasRepeated(String groupId, String alias, String parentId) {
        AuthGroup group = this.groupRepository.findGroupByParentAndAlias(parentId, alias);
        ResourceValidateHelper.validateUnique(groupId, group, AuthExceptionConstants.ECM_GROUP_DUPLICATED, new String[]{alias});
    }

    // Throws when the existing children plus addSize exceed quota; reaching the quota exactly is
    // allowed.
    private void validateGroupCount(String groupId, int addSize, int quota) {
        int count = getChildGroupCount(groupId);
        if (count + addSize > quota) {
            throw new AuthRuntimeException(SengeeI18nFormater.format(AuthExceptionConstants.ECM_GROUP_CHILD_OUT_OF_QUOTA, quota));
        }
    }

    private int getChildGroupCount(String groupId) {
        return this.groupRepository.getChildGroupCount(groupId);
    }

    // Checks for an empty name first, then its length against NAME_MAX_LENGTH.
    private void validateName(String groupName) {

        ResourceValidateHelper.validEmptyString(groupName, "name");
        ResourceValidateHelper.validateLength("name", groupName, NAME_MAX_LENGTH);
    }
}
