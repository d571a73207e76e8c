/*
 * Manages a tree of AuthGroup records: it creates children under an existing parent, reads,
 * renames, moves, copies and deletes groups, and lists them filtered by the caller's permissions.
 * Each write first resolves groups through ServiceManagerHelper.checkAndGetGroup. It then checks
 * the alias (non-empty, at most 50 characters, unique among siblings) and the parent's child
 * quota, saves with saveAndFlush and returns a DTO built by DtoAssemblyHelper. Listing turns every
 * group of a resource space and type into DTOs and hands them, with the caller's permissions, to
 * AuthxPermissionUtil, which forms the tree. A delete listener registered for the group's resource
 * type is called before the group is removed.
 */
package org.gardavan.footstone.auth.release.service;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.fontstone.auth.dto.GroupDto;
import org.gardavan.fontstone.auth.service.EntityObjectService;
import org.gardavan.fontstone.auth.service.GroupDeleteListener;
import org.gardavan.fontstone.auth.service.GroupService;
import org.gardavan.footstone.auth.AuthResourceConstants;
import org.gardavan.footstone.auth.domain.AuthGroup;
import org.gardavan.footstone.auth.domain.AuthSettingsEntity;
import org.gardavan.footstone.auth.exception.AuthExceptionConstants;
import org.gardavan.footstone.auth.exception.AuthRuntimeException;
import org.gardavan.footstone.auth.gateway.common.ResourcePermission;
import org.gardavan.footstone.auth.gateway.util.AuthxPermissionUtil;
import org.gardavan.footstone.auth.repository.AuthSettingsRepository;
import org.gardavan.footstone.auth.repository.GroupRepository;
import org.gardavan.footstone.auth.service.ServiceManagerHelper;
import org.gardavan.footstone.auth.util.DtoAssemblyHelper;
import org.gardavan.footstone.auth.util.ResourceValidateHelper;
import org.gardavan.footstone.auth.util.SengeeI18nFormater;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import ort.datayoo.footstone.dizoo.web.DtoUtils;

/**
 * rollbackFor = Throwable.class widens Spring's default, which rolls back only on unchecked
 * exceptions and errors, so a checked exception from any method here also undoes that call's
 * database work.
 */
@Transactional(rollbackFor = Throwable.class)
public class GroupManager implements GroupService
{
    /**
     * Upper bound that validateName passes to ResourceValidateHelper.validateLength for the alias
     * in create and update.
     */
    private static int NAME_MAX_LENGTH = 50;
    /**
     * Most children one parent may hold: validateGroupCount fails when the current count plus the
     * groups being added exceeds it, e.g. 50 existing plus 1 gives 51 > 50 and fails, while 49
     * plus 1 passes.
     */
    private static int GROUP_CHILD_QUOTA = 50;

    @Autowired
    protected GroupRepository groupRepository;

    @Autowired
    protected ServiceManagerHelper serviceManagerHelper;

    @Autowired
    protected AuthSettingsRepository authSettingsRepository;

    @Autowired
    EntityObjectService userGroupEntityObjectManager;

    /**
     * Keyed by resource type, and delete looks up the listener by the deleted group's resource
     * type; ConcurrentHashMap lets listeners register while deletes read the map.
     */
    protected Map<String, GroupDeleteListener> groupDeleteListeners = new ConcurrentHashMap<>();

    @Override
    public GroupDto create(GroupDto groupDto)
    {
        // Create and update validate the alias, which becomes both the alias and the name.
        validateName(groupDto.getAlias());

        // The parent is resolved first because the quota check, the alias check and the inherited
        // fields below all need it.
        AuthGroup parentGroup = serviceManagerHelper.checkAndGetGroup(groupDto.getParentId());

        // Counts the parent's existing children through the repository; it runs before the save,
        // so the new group is not yet in the count.
        validateGroupCount(parentGroup.getId(), 1, GROUP_CHILD_QUOTA);
        // Passes null as the group id, whereas update passes the group's own id and move passes
        // null for the group being moved.
        validateAliasRepeated(null, groupDto.getAlias(), parentGroup.getId());

        AuthGroup geeGroup = new AuthGroup();
        geeGroup.setParent(parentGroup);
        // A child always takes its parent's resource type, resource space and URI, never values
        // from the request.
        geeGroup.setResourceType(parentGroup.getResourceType());
        geeGroup.setResourceSpace(parentGroup.getResourceSpace());

        geeGroup.setJsonProperties(groupDto.getJsonProperties());
        geeGroup.setAlias(groupDto.getAlias());
        geeGroup.setName(groupDto.getAlias());
        geeGroup.setUri(parentGroup.getUri());
        geeGroup.setIconPath(groupDto.getIconPath());
        geeGroup.setTags(groupDto.getTags());
        // Ordinal is the creation time in whole seconds, so later siblings get larger values;
        // dividing the milliseconds by 1000 before intValue keeps the number within int range,
        // e.g. 5,999 ms gives 5.
        geeGroup.setOrdinal(new Long(System.currentTimeMillis() / 1000).intValue());
        // Flushing writes the row at once, so copy's checkAndGetGroup on the new id finds it
        // within the same transaction; the returned instance is the one used for the DTO.
        geeGroup = groupRepository.saveAndFlush(geeGroup);
        return DtoAssemblyHelper.createDtoGroup(geeGroup);
    }

    @Override
    public GroupDto get(String id) {
        // Uses the same checkAndGetGroup lookup as the write methods, so an unknown id is handled
        // the same way here.
        return DtoAssemblyHelper.createDtoGroup(serviceManagerHelper.checkAndGetGroup(id));
    }

    @Override
    public GroupDto update(GroupDto groupDto)
    {
        // Unlike create and move, no quota check is made, since the group stays under its current
        // parent.
        validateName(groupDto.getAlias());
        AuthGroup geeGroup = serviceManagerHelper.checkAndGetGroup(groupDto.getId());
        // A group that is not modifiable is refused by update, move and delete alike.
        if (!geeGroup.isModifiable())
            throw new AuthRuntimeException("无法修改的分组");

        // The sibling scope is the group's current parent, because update never changes the
        // parent.
        validateAliasRepeated(groupDto.getId(), groupDto.getAlias(), geeGroup.getParent().getId());
        geeGroup.setAlias(groupDto.getAlias());
        geeGroup.setName(groupDto.getAlias());
        geeGroup.setLastModifiedTime(new Date());
        geeGroup.setLastModifier(groupDto.getLastModifier());
        geeGroup.setJsonProperties(groupDto.getJsonProperties());
        geeGroup.setIconPath(groupDto.getIconPath());

        // Tags are kept when the request sends null or an empty string, whereas jsonProperties and
        // iconPath are overwritten even with null.
        if (StringUtils.isNotEmpty(groupDto.getTags()))
            geeGroup.setTags(groupDto.getTags());


        // The return value is ignored; geeGroup, loaded in this transaction, is the instance
        // turned into the DTO.
        groupRepository.saveAndFlush(geeGroup);
        return DtoAssemblyHelper.createDtoGroup(geeGroup);
    }

    @Override
    public List<GroupDto> list(String token, String resourceSpace, String type)
    {
        // Loads every group of the space and type with no permission filter; AuthxPermissionUtil
        // applies the filter when it builds the tree.
        List<AuthGroup> groups = groupRepository.findAllByResourceSpaceAndResourceType(resourceSpace, type);
        List<GroupDto> groupList = DtoAssemblyHelper.createDtoGroups(groups);

        // Leading slashes are stripped only for the permission query, e.g. "//report" becomes
        // "report"; the repository query above used the type as given.
        while (type.startsWith("/")){
            type = type.substring(1);
        }

        List<ResourcePermission> permissions =userGroupEntityObjectManager.permissions(token, resourceSpace, "authx", type);

        AuthxPermissionUtil<GroupDto> util = new AuthxPermissionUtil<GroupDto>(permissions);
        util.buildTree(groupList);

        // Returns the top-level nodes of the tree built from the groups and permissions.
        return util.getRootNodes();
    }

    @Override
    public List<GroupDto> listChildGroups(String token, String resourceSpace, String type, String parentId) {
        // Builds the same tree as list, then returns the nodes under the parent's URI instead of
        // the roots.
        List<AuthGroup> groups = groupRepository.findAllByResourceSpaceAndResourceType(resourceSpace, type);
        List<GroupDto> groupList = DtoAssemblyHelper.createDtoGroups(groups);

        while (type.startsWith("/")){
            type = type.substring(1);
        }

        List<ResourcePermission> permissions =userGroupEntityObjectManager.permissions(token, resourceSpace, "authx", type);

        AuthxPermissionUtil<GroupDto> util = new AuthxPermissionUtil<GroupDto>(permissions);
        util.buildTree(groupList);

        // get(parentId) resolves the parent only to read its URI, which is the key getChildren
        // uses.
        return util.getChildren(get(parentId).getUri());
    }

    /**
     * Re-parents the group; the group and the new parent are checked as delete and create check
     * them, and the uris and resource space of the group and its descendants follow the new
     * parent's.
     */
    @Override
    public GroupDto move(String principal, String id, String parentId) {
        AuthGroup geeGroup = serviceManagerHelper.checkAndGetGroup(id);
        if (!geeGroup.isModifiable())
            throw new AuthRuntimeException("无法修改的分组");
        // Direct children of the root group cannot be moved; delete refuses them in the same way.
        if (AuthResourceConstants.ROOT_GROUP_ID.equals(geeGroup.getParent().getId()))
            throw new AuthRuntimeException(SengeeI18nFormater.format(AuthExceptionConstants.ECM_GROUP_ROOT_ERROR, new String[0]));
        AuthGroup parentGroup = serviceManagerHelper.checkAndGetGroup(parentId);
        // Appending "/" to both URIs keeps a sibling with a longer shared prefix from matching:
        // moving /r/g1 under /r/g10 compares "/r/g10/" with "/r/g1/" and is allowed, while moving
        // it under /r/g1/g2, or under itself, is refused.
        if ((parentGroup.getUri() + "/").startsWith(geeGroup.getUri() + "/"))
            throw new AuthRuntimeException("无法移动到自身或子分组下");
        // The target parent's quota and sibling aliases are checked as create checks them, using
        // the group's existing alias.
        validateGroupCount(parentGroup.getId(), 1, GROUP_CHILD_QUOTA);
        validateAliasRepeated(null, geeGroup.getAlias(), parentGroup.getId());

        geeGroup.setParent(parentGroup);
        // URIs and resource spaces of the whole subtree are rewritten before the save, so
        // descendants match the new parent.
        moveUri(geeGroup, parentGroup);
        geeGroup.setLastModifiedTime(new Date());
        geeGroup.setLastModifier(principal);
        groupRepository.saveAndFlush(geeGroup);
        return DtoAssemblyHelper.createDtoGroup(geeGroup);
    }

    /**
     * Recursive: each group's URI becomes its parent's URI plus "/" plus its own id, e.g. parent
     * /root/a and group id b give /root/a/b, and each child is then rebuilt from that new URI; the
     * resource type is left as it was.
     */
    private void moveUri(AuthGroup group, AuthGroup parent) {
        group.setUri(parent.getUri() + "/" + group.getId());
        group.setResourceSpace(parent.getResourceSpace());
        for (AuthGroup child : group.getChildren()) {
            moveUri(child, group);
        }
    }

    /**
     * Creates a group like the given one under the target parent, as create does; with copyAll
     * the settings the group holds are copied into the new group too.
     */
    @Override
    public GroupDto copy(String principal, String id, String parentId, boolean copyAll) {
        // The source DTO supplies the alias, icon, tags and json properties; only the parent id is
        // replaced, and create ignores the source's id, uri and space.
        GroupDto groupDto = DtoAssemblyHelper.createDtoGroup(serviceManagerHelper.checkAndGetGroup(id));
        groupDto.setParentId(parentId);
        groupDto = create(groupDto);
        if (copyAll) {
            // The new group is reloaded as an entity because each settings copy needs an AuthGroup
            // reference, and create returns only a DTO.
            AuthGroup copyGroup = serviceManagerHelper.checkAndGetGroup(groupDto.getId());
            // Settings are read by the source group's id; each copy gets a new entity with the
            // principal as creator and the new group as owner.
            for (AuthSettingsEntity settings : authSettingsRepository.findByGroupId(id)) {
                AuthSettingsEntity settingsCopy = new AuthSettingsEntity();
                settingsCopy.setName(settings.getName());
                settingsCopy.setAlias(settings.getAlias());
                settingsCopy.setSettingXml(settings.getSettingXml());
                settingsCopy.setResourceDescriptor(settings.getResourceDescriptor());
                settingsCopy.setCreator(principal);
                settingsCopy.setGroup(copyGroup);
                authSettingsRepository.saveAndFlush(settingsCopy);
            }
        }
        return groupDto;
    }

    @Override
    public void validateGroupElementCount(String id, int count, int maxProcessCount) {

    }

    @Override
    public GroupDto delete(String principal, String id) {
        AuthGroup geeGroup = this.serviceManagerHelper.checkAndGetGroup(id);
        if (!geeGroup.isModifiable())
            throw new AuthRuntimeException("该分组无法删除!");

        // The DTO is built before the delete, so the caller gets the removed group's data back.
        GroupDto groupDto = DtoUtils.copyObject(GroupDto.class, geeGroup);
        groupDto.setParentId(geeGroup.getParent().getId());
        // The root group and its direct children cannot be deleted; the parent comparison ignores
        // case, while the self comparison does not.
        if (AuthResourceConstants.ROOT_GROUP_ID.equals(geeGroup.getId()) || AuthResourceConstants.ROOT_GROUP_ID.equalsIgnoreCase(geeGroup.getParent().getId())){
            throw new AuthRuntimeException(SengeeI18nFormater.format(AuthExceptionConstants.ECM_GROUP_ROOT_ERROR, new String[0]));
        }

        // Only the listener for this group's resource type runs, and it runs before deleteById
        // within the same transaction.
        GroupDeleteListener groupDeleteListener =groupDeleteListeners.get(geeGroup.getResourceType());
        if(groupDeleteListener !=null){
            groupDeleteListener.onGroupDeleted(principal, id);
        }
        groupRepository.deleteById(id);
        return groupDto;
    }

    /**
     * Registering a second listener for a type replaces the first.
     */
    @Override
    public void addDeleteListener(String groupType, GroupDeleteListener groupDeleteListener) {
        groupDeleteListeners.put(groupType, groupDeleteListener);
    }

    private void validateNameRepeated(String groupId, String name, String parentId) {
        AuthGroup group = this.groupRepository.findGroupByParentAndName(parentId, name);
        ResourceValidateHelper.validateUnique(groupId, group, AuthExceptionConstants.ECM_GROUP_DUPLICATED, new String[] { name });
    }

    /**
     * Finds a sibling under parentId with the same alias and lets
     * ResourceValidateHelper.validateUnique decide, with groupId being the edited group or null.
     */
    private void validateAliasRepeated(String groupId, String alias, String parentId) {
        AuthGroup group = this.groupRepository.findGroupByParentAndAlias(parentId, alias);
        ResourceValidateHelper.validateUnique(groupId, group, AuthExceptionConstants.ECM_GROUP_DUPLICATED, new String[] { alias });
    }

    /**
     * Throws when adding addSize children would take the count past quota; the message carries the
     * quota.
     */
    private void validateGroupCount(String groupId, int addSize, int quota) {
        int count = getChildGroupCount(groupId);
        if (count + addSize > quota)
            throw new AuthRuntimeException(SengeeI18nFormater.format(AuthExceptionConstants.ECM_GROUP_CHILD_OUT_OF_QUOTA, new Object[] { Integer.valueOf(quota) }));
    }

    private int getChildGroupCount(String groupId) {
        return this.groupRepository.getChildGroupCount(groupId);
    }

    /**
     * The helpers receive the label "name" even though callers pass the alias.
     */
    private void validateName(String groupName) {
        ResourceValidateHelper.validEmptyString(groupName, "name");
        ResourceValidateHelper.validateLength("name", groupName, NAME_MAX_LENGTH);
    }

}
