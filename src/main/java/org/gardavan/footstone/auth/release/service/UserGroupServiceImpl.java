/*
 * Manages user groups and the linkage rows that record membership, with each group as the source
 * and each user as the destination. Groups made by add can be edited and deleted, while addDefault
 * creates locked groups, registers their listed users through the user service, and gives a group
 * named admin a navigator permission for every stored navigator. Membership is held in two places:
 * linkage rows, and each user's own group field, which moveUsers rewrites and removeUsers refuses
 * to drop. delete clears a group's linkages, users, entity permissions and navigator permissions
 * before it removes the group row.
 */
package org.gardavan.footstone.auth.release.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.fontstone.auth.dto.UserDto;
import org.gardavan.fontstone.auth.dto.UserGroupDto;
import org.gardavan.fontstone.auth.service.UserGroupService;
import org.gardavan.fontstone.auth.service.UserService;
import org.gardavan.fontstone.auth.vo.UserGroupVo;
import org.gardavan.fontstone.auth.vo.UserVo;
import org.gardavan.footstone.auth.common.AuthxManagerResourceDto;
import org.gardavan.footstone.auth.domain.AuthEntityPermission;
import org.gardavan.footstone.auth.domain.AuthNavigator;
import org.gardavan.footstone.auth.domain.AuthNavigatorPermission;
import org.gardavan.footstone.auth.domain.AuthUser;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.gardavan.footstone.auth.domain.UserGroupLinkage;
import org.gardavan.footstone.auth.exception.AuthExceptionConstants;
import org.gardavan.footstone.auth.exception.AuthRuntimeException;
import org.gardavan.footstone.auth.repository.AuthEntityPermissionRepository;
import org.gardavan.footstone.auth.repository.AuthNavigatorPermissionRepository;
import org.gardavan.footstone.auth.repository.AuthNavigatorRepository;
import org.gardavan.footstone.auth.repository.AuthUserGroupRepository;
import org.gardavan.footstone.auth.repository.AuthUserRepository;
import org.gardavan.footstone.auth.repository.UserGroupLinkageRepository;
import org.gardavan.footstone.auth.util.SengeeI18nFormater;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.jpa.domain.Specification;

public class UserGroupServiceImpl implements UserGroupService {

    @Autowired
    AuthUserGroupRepository userGroupRepository;

    @Autowired
    UserGroupLinkageRepository userGroupLinkageRepository;

    @Autowired
    AuthUserRepository userRepository;

    @Autowired
    AuthNavigatorRepository navigatorRepository;

    @Autowired
    AuthNavigatorPermissionRepository navigatorPermissionRepository;

    @Autowired
    AuthEntityPermissionRepository entityPermissionRepository;

    @Autowired
    UserService userService;

    /**
     * Redirect path that addDefault stores on groups named admin or audit; it is /admin when the
     * property is absent.
     */
    @Value("${redirect.path:/admin}")
    private String redirect;

    @Override
    public Collection<UserGroupDto> add(Collection<UserGroupDto> groups) {
        // Each group's name and resource space pair is checked before saving. A duplicate throws
        // in the middle of the loop, after earlier groups in the collection have already gone
        // through saveAndFlush.
        Collection<UserGroupDto> userGroupDtos = new ArrayList<>();
        for (UserGroupDto dto : groups) {
            AuthUserGroup userGroup =
                    userGroupRepository.findByNameAndResourceSpace(dto.getName(), dto.getResourceSpace());
            if (userGroup != null) {
                throw new AuthRuntimeException(SengeeI18nFormater.format(AuthExceptionConstants.ECM_GROUP_DUPLICATED, new Object[] {dto.getName()}));
            }
            userGroup = new AuthUserGroup();
            userGroup.setName(dto.getName());
            userGroup.setResourceSpace(dto.getResourceSpace());
            userGroup.setDeleteEnable(true);
            userGroup.setEditEnable(true);
            userGroup = userGroupRepository.saveAndFlush(userGroup);
            // The generated id and the stored flags are copied back into the caller's dto, so the
            // returned collection holds the same dto objects, updated in place.
            BeanUtils.copyProperties(userGroup, dto);
            userGroupDtos.add(dto);
        }
        return userGroupDtos;
    }

    @Override
    public void update(UserGroupDto dto) {
        // Only the name changes here; Optional.get throws NoSuchElementException when the id is
        // unknown.
        AuthUserGroup userGroup = userGroupRepository.findById(dto.getId()).get();
        userGroup.setName(dto.getName());
        userGroupRepository.saveAndFlush(userGroup);
    }

    @Override
    public Collection<UserGroupDto> addDefault(Collection<UserGroupDto> groups) {
        // Unlike add, no duplicate check is made, and these groups are marked neither deletable
        // nor editable.
        for (UserGroupDto dto : groups) {
            AuthUserGroup userGroup = new AuthUserGroup();
            if ("admin".equals(dto.getName()) || "audit".equals(dto.getName())) {
                userGroup.setRedirectPath(redirect);
            }
            userGroup.setName(dto.getName());
            userGroup.setResourceSpace(dto.getResourceSpace());
            userGroup.setAlias(dto.getAlias());
            userGroup.setDeleteEnable(false);
            userGroup.setEditEnable(false);
            userGroup = userGroupRepository.saveAndFlush(userGroup);
            // Id and uri must be on the dto before its users are handled, because each user is
            // given this dto as its group and addGroup looks the group up by that id.
            dto.setId(userGroup.getId());
            dto.setUri(userGroup.getUri());
            List<UserDto> users = dto.getUsers();
            if (users != null && users.size() > 0) {
                for (UserDto user : users) {
                    user.setGroup(dto);
                    // addGroup links a user that already exists by id, or otherwise creates the
                    // account through UserService.add.
                    userService.addGroup(user);
                }
            }
            if ("admin".equals(dto.getName())) {
                // Only the admin group gets navigator permissions, one for each navigator stored
                // at this moment; navigators added later are not included.
                saveAllNavigators(userGroup);
            } else if ("audit".equals(dto.getName())) {

            }
        }
        return groups;
    }

    /**
     * grants the group a permission on every navigator
     */
    private void saveAllNavigators(AuthUserGroup group) {
        List<AuthNavigator> navigators = navigatorRepository.findAll();
        for (AuthNavigator navigator : navigators) {
            AuthNavigatorPermission navigatorPermission = new AuthNavigatorPermission();
            navigatorPermission.setNavigator(navigator);
            navigatorPermission.setGroup(group);
            // Permissions are flushed one at a time; an empty navigator table yields no
            // permissions.
            navigatorPermissionRepository.saveAndFlush(navigatorPermission);
        }
    }

    @Override
    public Collection<UserGroupDto> delete(Collection<UserGroupDto> groups) {
        Collection<UserGroupDto> userGroupDtos = new ArrayList<>();
        for (UserGroupDto dto : groups) {
            // Dependents are removed before the group, so no linkage, user or permission row is
            // left pointing at a deleted group.
            AuthUserGroup userGroup = userGroupRepository.findById(dto.getId()).get();
            // delete links
            List<UserGroupLinkage> linkages = userGroupLinkageRepository.findAllBySourceResource(userGroup);
            userGroupLinkageRepository.deleteAll(linkages);

            // delete user
            List<AuthUser> users = userRepository.findAllByGroup(userGroup);
            // Users whose own group field is this group are deleted, not just unlinked; users
            // joined only through a linkage keep their record and lose only that linkage.
            userRepository.deleteAll(users);


            // delete permission
            List<AuthEntityPermission> entityPermissions = entityPermissionRepository.findAllByGroup(userGroup);
            entityPermissionRepository.deleteAll(entityPermissions);

            List<AuthNavigatorPermission> navigatorPermissions = navigatorPermissionRepository.findByGroup(userGroup);
            navigatorPermissionRepository.deleteAll(navigatorPermissions);
            // delete group
            userGroupRepository.deleteById(userGroup.getId());

            // The entity object stays in memory after the delete, so its fields, including the old
            // id, are still copied to the dto for the caller.
            BeanUtils.copyProperties(userGroup, dto);
            userGroupDtos.add(dto);
        }
        return userGroupDtos;
    }

    @Override
    public List<UserGroupVo> list(String name, String resourceSpace) {
        // The specification carries no ordering, so sorting is done in memory after the query.
        Specification<AuthUserGroup> specification = createdSpecification(name, resourceSpace);

        List<AuthUserGroup> groups = this.userGroupRepository.findAll(specification);
        List<UserGroupVo> list = new LinkedList<>();
        for (AuthUserGroup group : groups) {
            UserGroupVo userGroup = new UserGroupVo();
            BeanUtils.copyProperties(group, userGroup);
            list.add(userGroup);
        }
        // Sorted by name in ascending order; Comparator.comparing throws NullPointerException if
        // any group has a null name.
        list = list.stream()
                .sorted(Comparator.comparing(AuthxManagerResourceDto::getName))
                .collect(Collectors.toList());
        return list;
    }

    /**
     * query conditions: name contains the given text, resource space matches exactly
     */
    private Specification<AuthUserGroup> createdSpecification(String name, String resourceSpace) {
        // The intersection cast makes the lambda both a Specification and Serializable.
        return (Specification<AuthUserGroup> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            if (StringUtils.isNotEmpty(name)) {
                Predicate namePredicate =
                        criteriaBuilder.like(root.get("name"), "%" + name + "%");
                predicates.add(namePredicate);
            }
            if (StringUtils.isNotEmpty(resourceSpace)) {
                predicates.add(criteriaBuilder.equal(root.get("resourceSpace"), resourceSpace));
            }

            // With neither filter set, the lambda returns null, which Spring Data JPA treats as no
            // restriction, so every group is returned.
            if (0 == predicates.size()) {
                return null;
            }
            Predicate[] pres = new Predicate[predicates.size()];
            for (int i = 0; i < predicates.size(); i++) {
                pres[i] = predicates.get(i);
            }
            return criteriaBuilder.and(pres);
        };
    }

    @Override
    public List<UserVo> users(String groupId) {
        // Members are read from linkage rows, not from users' group field, so a user linked to
        // several groups appears under each of them. The VO's username is the account name and its
        // name is the alias, replacing the copied properties.
        AuthUserGroup userGroup = userGroupRepository.findById(groupId).get();
        List<UserGroupLinkage> linkages = userGroupLinkageRepository.findAllBySourceResource(userGroup);
        List<UserVo> users = new ArrayList<>(linkages.size());
        for (UserGroupLinkage linkage : linkages) {
            AuthUser user = linkage.getDestinationResource();
            UserVo vo = new UserVo();
            BeanUtils.copyProperties(user, vo);
            vo.setId(user.getId());
            vo.setUsername(user.getName());
            vo.setName(user.getAlias());
            users.add(vo);
            vo.setCreatedTime(user.getCreatedTime());
        }
        return users;
    }

    @Override
    public void addUsers(List<UserDto> users) {
        // Each dto names a user and a target group by id. An existing link throws, and links saved
        // for earlier entries have by then been passed to save but not yet flushed.
        for (UserDto userDto : users) {
            AuthUser user = userRepository.findById(userDto.getId()).get();
            AuthUserGroup group = userGroupRepository.findById(userDto.getGroup().getId()).get();
            UserGroupLinkage linkage = userGroupLinkageRepository.findBySourceResourceAndDestinationResource(group, user);
            if (linkage == null) {
                linkage = new UserGroupLinkage();
                linkage.setSourceResource(group);
                linkage.setDestinationResource(user);
                userGroupLinkageRepository.save(linkage);
            } else {
                throw new RuntimeException(String.format("group %s already exits user %s",
                        group.getName(), user.getName()));
            }
        }
        // One flush after the loop writes all the new linkages together.
        userGroupLinkageRepository.flush();
    }

    @Override
    public void moveUsers(List<UserDto> users) {
        // Each user is moved from primevalGroup to group: the new link is added, the old link is
        // dropped if it exists, and the user's own group field is pointed at the new group.
        for (UserDto userDto : users) {
            AuthUser user = userRepository.findById(userDto.getId()).get();
            AuthUserGroup group = userGroupRepository.findById(userDto.getGroup().getId()).get();
            UserGroupLinkage linkage = userGroupLinkageRepository.findBySourceResourceAndDestinationResource(group, user);
            if (linkage == null) {
                linkage = new UserGroupLinkage();
                linkage.setSourceResource(group);
                linkage.setDestinationResource(user);
                userGroupLinkageRepository.save(linkage);
                // delete origin
                AuthUserGroup primevalGroup = userGroupRepository.findById(userDto.getPrimevalGroup().getId()).get();
                UserGroupLinkage primevalLinkage =
                        userGroupLinkageRepository.findBySourceResourceAndDestinationResource(primevalGroup, user);
                if (primevalLinkage != null) {
                    userGroupLinkageRepository.delete(primevalLinkage);
                }
                // modify group info
                user.setGroup(group);
                userRepository.saveAndFlush(user);
            } else {
                throw new RuntimeException(String.format("group %s already exits user %s",
                        group.getName(), user.getName()));
            }
        }
        userGroupLinkageRepository.flush();
    }

    @Override
    public void removeUsers(List<UserDto> users) {
        // Two guards keep membership consistent: a user cannot leave the group stored in its own
        // group field, and cannot drop its last linkage. Example: a user linked to A and B with
        // primary group A may leave B but not A.
        for (UserDto userDto : users) {
            AuthUser user = userRepository.findById(userDto.getId()).get();
            AuthUserGroup group = userGroupRepository.findById(userDto.getGroup().getId()).get();
            if (user.getGroup().getId().equals(group.getId())) {
                throw new RuntimeException(String.format("user %s can't remove on group %s",
                        user.getName(), group.getName()));
            }
            List<UserGroupLinkage> linkages = userGroupLinkageRepository.findAllByDestinationResource(user);
            // The count covers the user's links in every resource space, so a single link in
            // another space is enough to pass this check.
            if (linkages.size() <= 1) {
                throw new RuntimeException(String.format("user %s must have a group", user.getName()));
            }
            UserGroupLinkage linkage = userGroupLinkageRepository.findBySourceResourceAndDestinationResource(group, user);
            if (linkage != null) {
                userGroupLinkageRepository.delete(linkage);
            }
        }
        userGroupLinkageRepository.flush();
    }

    @Override
    public UserGroupVo findAdmin(String space) {
        // Looks up the group named exactly admin in the given space, the same name that addDefault
        // uses for the group granted every navigator permission.
        AuthUserGroup group = userGroupRepository.findByNameAndResourceSpace("admin", space);
        if (group == null) {
            throw new AuthRuntimeException(String.format("resource space %s has no admin group", space));
        }
        UserGroupVo admin = new UserGroupVo();
        BeanUtils.copyProperties(group, admin);
        return admin;
    }
}
