/*
 * Manages resource spaces and what their groups may reach. Adding a space saves it, creates its
 * default user groups through UserGroupService.addDefault, asks AuthMgrSyncActionManager for
 * entity objects and grants them to the group named "admin". Deleting a space removes its groups'
 * linkages, its groups and its record, then calls resourceSpaceRollback. Listing returns child
 * spaces newest first, leaving out those whose end time has passed. A space's navigator and entity
 * permissions are read and written on its admin group, found through userGroupService.findAdmin,
 * and an uploaded JSON file can set both.
 */
package org.gardavan.footstone.auth.release.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.domain.core.Life;
import org.gardavan.fontstone.auth.dto.EntityObjectPermissionDto;
import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.NavigatorPermissionDto;
import org.gardavan.fontstone.auth.dto.ResourceSpaceDto;
import org.gardavan.fontstone.auth.dto.UserGroupDto;
import org.gardavan.fontstone.auth.service.EntityObjectService;
import org.gardavan.fontstone.auth.service.GatewayService;
import org.gardavan.fontstone.auth.service.NavigatorService;
import org.gardavan.fontstone.auth.service.ResourceSpaceService;
import org.gardavan.fontstone.auth.service.UserGroupService;
import org.gardavan.fontstone.auth.vo.EntityObjectVo;
import org.gardavan.fontstone.auth.vo.EntityTypeVo;
import org.gardavan.fontstone.auth.vo.ResourceSpaceVo;
import org.gardavan.fontstone.auth.vo.UserGroupVo;
import org.gardavan.footstone.auth.domain.AuthResourceSpace;
import org.gardavan.footstone.auth.domain.AuthUser;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.gardavan.footstone.auth.domain.UserGroupLinkage;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.em.ResourceType;
import org.gardavan.footstone.auth.gateway.util.AuthenticationUtil;
import org.gardavan.footstone.auth.release.manager.AuthMgrSyncActionManager;
import org.gardavan.footstone.auth.repository.AuthResourceSpaceRepository;
import org.gardavan.footstone.auth.repository.AuthUserGroupRepository;
import org.gardavan.footstone.auth.repository.AuthUserRepository;
import org.gardavan.footstone.auth.repository.UserGroupLinkageRepository;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

public class ResourceSpaceServiceImpl implements ResourceSpaceService
{

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    AuthResourceSpaceRepository resourceSpaceRepository;

    @Autowired
    UserGroupService userGroupService;

    @Autowired
    AuthUserGroupRepository groupRepository;

    @Autowired
    AuthUserRepository userRepository;

    @Autowired
    UserGroupLinkageRepository linkageRepository;

    @Autowired
    AuthMgrSyncActionManager authMgrSyncActionManager;

    @Autowired
    GatewayService gatewayService;

    @Autowired
    EntityObjectService userGroupEntityObjectManager;

    @Autowired
    NavigatorService userGroupNavigatorManager;

    @Override
    public ResourceSpaceDto add(String token, ResourceSpaceDto resourceSpaceDto) {
        // Space names must be unique: an existing name throws before anything is saved.
        AuthResourceSpace exits =resourceSpaceRepository.findByName(resourceSpaceDto.getName());
        if(exits !=null){
            throw new RuntimeException(String.format("resource space %s has been exists",resourceSpaceDto.getName()));
        }

        AuthResourceSpace resourceSpace = new AuthResourceSpace();
        resourceSpace.setName(resourceSpaceDto.getName());
        // The DTO's parentId is stored in the space's resourceSpace field, which list reads back
        // as the parent.
        resourceSpace.setResourceSpace(resourceSpaceDto.getParentId());

        resourceSpace.setStartTime(resourceSpaceDto.getStartTime());
        resourceSpace.setEndTime(resourceSpaceDto.getEndTime());
        resourceSpace.setAlias(resourceSpaceDto.getAlias());

        // The space is saved first so its id and uri can be read for the groups and the sync call
        // below.
        resourceSpace = resourceSpaceRepository.saveAndFlush(resourceSpace);

        // getGroups must not be null, since the loop dereferences it; each group is tied to the
        // new space id before addDefault creates them.
        List<UserGroupDto> groups = resourceSpaceDto.getGroups();
        for(UserGroupDto group:groups){
            group.setResourceSpace(resourceSpace.getId());
        }

        Collection<UserGroupDto> groupDtoCollection = userGroupService.addDefault(groups);

        resourceSpaceDto.setId(resourceSpace.getId());
        resourceSpaceDto.setUri(resourceSpace.getUri());
        // The sync manager receives the DTO with the new id and uri set and returns the entity
        // objects to register for the space.
        List<EntityObject> entityObjects = authMgrSyncActionManager.resourceSpaceAction(token,resourceSpaceDto);
        // Only groups named "admin" receive entities; a null or empty result from the sync call
        // grants nothing.
        for(UserGroupDto groupDto:groupDtoCollection){
            if(entityObjects !=null && entityObjects.size() >0){
                String groupId = groupDto.getId();
                if("admin".equals(groupDto.getName())){
                    for(EntityObject entityObject:entityObjects){
                        String type =entityObject.getType();
                        // Leading slashes are stripped, e.g. "/report" becomes "report", the same
                        // form GroupManager passes to the permission lookup.
                        while (type.startsWith("/")){
                            type = type.substring(1);
                        }
                        entityObject.setType(type);
                        entityObject.setInheritable(true);
                        // Objects other than PERMISSION are first created at the gateway and then
                        // granted to the admin group; PERMISSION objects are only synced to it.
                        if(entityObject.getResourceType() != ResourceType.PERMISSION){
                            gatewayService.createEntity(entityObject);
                            userGroupEntityObjectManager.addPermission(groupId,entityObject);
                        }else {
                            userGroupEntityObjectManager.syncPermission(groupId,entityObject);
                        }

                    }
                }
            }
        }

        return resourceSpaceDto;
    }

    @Override
    public void update(String token, ResourceSpaceDto resourceSpaceDto) {
        // Optional.get throws NoSuchElementException for an unknown id; every field listed below
        // is overwritten, so nulls in the DTO clear stored values.
        AuthResourceSpace resourceSpace = resourceSpaceRepository.findById(resourceSpaceDto.getId()).get();
        resourceSpace.setName(resourceSpaceDto.getName());
        resourceSpace.setResourceSpace(resourceSpaceDto.getParentId());
        resourceSpace.setAlias(resourceSpaceDto.getAlias());
        resourceSpace.setStartTime(resourceSpaceDto.getStartTime());
        resourceSpace.setEndTime(resourceSpaceDto.getEndTime());
        resourceSpaceRepository.saveAndFlush(resourceSpace);
    }

    /**
     * javax.transaction.Transactional rolls back on unchecked exceptions by default; this is the
     * only method here that carries it, so the linkage, group and space deletes commit or roll
     * back together.
     */
    @Transactional
    @Override
    public ResourceSpaceDto delete(String token, String id) {
        // Optional.get throws NoSuchElementException when no space has this id.
        AuthResourceSpace resourceSpace =resourceSpaceRepository.findById(id).get();

        List<AuthUserGroup> list = groupRepository.findAllByResourceSpace(resourceSpace.getId());

        Collection<UserGroupDto> groups = new ArrayList<UserGroupDto>();
        for(AuthUserGroup authUserGroup:list){

            // Linkages whose source is the group are deleted before the groups themselves.
            List<UserGroupLinkage> linkages = linkageRepository.findAllBySourceResource(authUserGroup);
            linkageRepository.deleteAll(linkages);

            // Only the id is filled in; userGroupService.delete receives all these id-only DTOs in
            // one batch.
            UserGroupDto group = new UserGroupDto();
            group.setId(authUserGroup.getId());
            groups.add(group);
        }

        userGroupService.delete(groups);

        resourceSpaceRepository.delete(resourceSpace);
        ResourceSpaceDto dto = new ResourceSpaceDto();
        // Properties are copied from the deleted entity, so the rollback call and the caller still
        // get the space's data.
        BeanUtils.copyProperties(resourceSpace,dto);
        authMgrSyncActionManager.resourceSpaceRollback(token,dto);
        return dto;
    }

    @Override
    public List<ResourceSpaceVo> list(String parent)
    {
        List<AuthResourceSpace> resourceSpaces = resourceSpaceRepository.findAllChildSpaces(parent);

        // Sorting by creation time and then reversing gives newest first.
        resourceSpaces = resourceSpaces.stream().sorted(Comparator.comparing(Life::getCreatedTime)).collect(Collectors.toList());

        Collections.reverse(resourceSpaces);

        // One timestamp is taken, so every space is compared with the same instant; a space is
        // kept when it has no end time or its end time is still ahead, and start time is not
        // checked.
        Date now =new Date();
        List<ResourceSpaceVo> list = new LinkedList<ResourceSpaceVo>();

        for(AuthResourceSpace resourceSpace:resourceSpaces)
        {
            if(resourceSpace.getEndTime() !=null)
            {
                // Strict comparison: a space whose end time equals now is left out.
                if(now.getTime()<resourceSpace.getEndTime().getTime())
                {
                    ResourceSpaceVo vo = new ResourceSpaceVo();
                    vo.setId(resourceSpace.getId());
                    vo.setName(resourceSpace.getName());
                    vo.setAlias(resourceSpace.getAlias());
                    vo.setStartTime(resourceSpace.getStartTime());
                    vo.setEndTime(resourceSpace.getEndTime());
                    String parentId = resourceSpace.getResourceSpace();
                    if(StringUtils.isNotEmpty(parentId))
                    {
                        // Each listed space that has a parent costs one more lookup, and
                        // Optional.get throws if that parent id no longer resolves.
                        AuthResourceSpace parentResourceSpace = resourceSpaceRepository.findById(parentId).get();
                        ResourceSpaceVo parentVo = new ResourceSpaceVo();
                        BeanUtils.copyProperties(parentResourceSpace,parentVo);
                        vo.setParent(parentVo);
                    }

                    list.add(vo);
                }

            }else{
                // Builds the same view as the branch above, for spaces with no end time.
                ResourceSpaceVo vo = new ResourceSpaceVo();
                vo.setId(resourceSpace.getId());
                vo.setName(resourceSpace.getName());
                vo.setAlias(resourceSpace.getAlias());
                vo.setStartTime(resourceSpace.getStartTime());
                vo.setEndTime(resourceSpace.getEndTime());
                String parentId = resourceSpace.getResourceSpace();
                if(StringUtils.isNotEmpty(parentId))
                {
                    AuthResourceSpace parentResourceSpace = resourceSpaceRepository.findById(parentId).get();
                    ResourceSpaceVo parentVo = new ResourceSpaceVo();
                    BeanUtils.copyProperties(parentResourceSpace,parentVo);
                    vo.setParent(parentVo);
                }

                list.add(vo);
            }
        }

        return list;
    }

    @Override
    public List<ResourceSpaceVo> userSpaces(String token) {
        List<ResourceSpaceVo> list = new ArrayList<ResourceSpaceVo>();
        // The user is found by the token's preferred_username claim, and each linkage that points
        // at that user yields one group and that group's space.
        Map<String,String> user = AuthenticationUtil.decodeToken(token);
        String userName = user.get("preferred_username");
        AuthUser authUser= userRepository.findByName(userName);

        List<UserGroupLinkage> linkages =linkageRepository.findAllByDestinationResource(authUser);
        for(UserGroupLinkage linkage:linkages){
            // Every source of a linkage to a user is a user group.
            AuthUserGroup userGroup = linkage.getSourceResource();
            // A group whose space no longer exists is skipped; a user in two groups of one space
            // gets that space listed twice, since nothing removes duplicates.
            Optional<AuthResourceSpace> optional = resourceSpaceRepository.findById(userGroup.getResourceSpace());
            if(optional.isPresent()){
                ResourceSpaceVo resourceSpaceVo = new ResourceSpaceVo();
                // alias is excluded from the copy, so these views leave it unset.
                BeanUtils.copyProperties(optional.get(), resourceSpaceVo,"alias");
                list.add(resourceSpaceVo);
            }

        }

        return list;
    }

    @Override
    public List<UserGroupVo> groups(String spaceId) {
        return userGroupService.list(null, spaceId);
    }

    /**
     * A space's navigators and entities are those of its admin group.
     */
    @Override
    public List<NavigatorDto> navigators(String spaceId) {
        return userGroupNavigatorManager.navigators(userGroupService.findAdmin(spaceId).getId());
    }

    /**
     * The space's navigators become the given ones: missing ones are granted, others dropped.
     */
    @Override
    public void navigatorPermission(ResourceSpaceDto resourceSpaceDto) {
        // The admin group's id is looked up once and is the target of both the drop and the grant.
        String adminId = userGroupService.findAdmin(resourceSpaceDto.getId()).getId();
        // getNavigators must not be null here; the file upload path checks this before calling.
        List<String> given = resourceSpaceDto.getNavigators().stream().map(NavigatorDto::getId).collect(Collectors.toList());
        NavigatorPermissionDto drop = new NavigatorPermissionDto();
        drop.setTargetId(adminId);
        // Drops every current navigator whose id is not in the given list, e.g. current {a, b, c}
        // and given {b, d} drop a and c.
        for (NavigatorDto navigator : userGroupNavigatorManager.navigators(adminId)) {
            if (!given.contains(navigator.getId())) {
                drop.getNavigators().add(navigator);
            }
        }
        userGroupNavigatorManager.dropPermission(drop);
        NavigatorPermissionDto grant = new NavigatorPermissionDto();
        grant.setTargetId(adminId);
        // The grant sends the whole given list, including navigators already held, e.g. b and d
        // above.
        grant.setNavigators(resourceSpaceDto.getNavigators());
        userGroupNavigatorManager.createPermission(grant);
    }

    @Override
    public List<EntityObjectVo> entities(String spaceId, List<String> type, String name) {
        // The manager takes name before type, the reverse of this method's parameter order.
        return userGroupEntityObjectManager.entities(userGroupService.findAdmin(spaceId).getId(), name, type);
    }

    @Override
    public List<EntityTypeVo> entityType() {
        return userGroupEntityObjectManager.types(null, null);
    }

    @Override
    public void entitiesPermission(ResourceSpaceDto resourceSpaceDto) {
        // The admin group gains the DTO's entities; dropPermission below removes entities through
        // the same admin target.
        userGroupEntityObjectManager.createPermission(adminPermission(resourceSpaceDto));
    }

    @Override
    public void dropPermission(ResourceSpaceDto resourceSpaceDto) {
        userGroupEntityObjectManager.dropPermission(adminPermission(resourceSpaceDto));
    }

    /**
     * Builds the request both entity methods send: the target is the space's admin group and the
     * entities are the DTO's list as given.
     */
    private EntityObjectPermissionDto adminPermission(ResourceSpaceDto resourceSpaceDto) {
        EntityObjectPermissionDto permission = new EntityObjectPermissionDto();
        permission.setTargetId(userGroupService.findAdmin(resourceSpaceDto.getId()).getId());
        permission.setEntityObjects(resourceSpaceDto.getEntities());
        return permission;
    }

    /**
     * The file is a JSON resource space with "navigators" and/or "entities": they are granted to
     * the given space as PUT navigator and PUT entities grant them.
     */
    @Override
    public void update(String resourceSpace, String username, MultipartFile multipartFile) {
        ResourceSpaceDto resourceSpaceDto;
        try {
            // The whole upload is read into memory and parsed as a ResourceSpaceDto; any read or
            // parse error becomes an IllegalArgumentException that keeps the cause.
            resourceSpaceDto = new ObjectMapper().readValue(multipartFile.getBytes(), ResourceSpaceDto.class);
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a resource space file: " + e.getMessage(), e);
        }
        // The space id given as the argument replaces any id in the file.
        resourceSpaceDto.setId(resourceSpace);
        logger.info("{} updates the permissions of resource space {}", username, resourceSpace);
        // A missing section is skipped, but an empty one still runs: {"navigators":[]} drops every
        // navigator of the space and grants none.
        if (resourceSpaceDto.getNavigators() != null) {
            navigatorPermission(resourceSpaceDto);
        }
        if (resourceSpaceDto.getEntities() != null) {
            entitiesPermission(resourceSpaceDto);
        }
    }
}
