/*
 * Serves entity-object permissions of user groups, stored as permission rows that join one group
 * to one entity object with sets of allowed and inheritable behaviors. Read methods find the group
 * either by id or, through getGroup, from the user named in a token plus a resource space. They
 * then query that group's permission rows, using build's JPA specification for permissions and
 * children, and copy each entity object with its behavior names into a view object. Write methods
 * fill a permission row from the stored entity object, resolve behavior names against the behavior
 * repository per client, and save each row at once with saveAndFlush.
 */
package org.gardavan.footstone.auth.release.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.fontstone.auth.dto.EntityObjectDto;
import org.gardavan.fontstone.auth.dto.EntityObjectPermissionDto;
import org.gardavan.fontstone.auth.service.EntityObjectService;
import org.gardavan.fontstone.auth.vo.EntityObjectVo;
import org.gardavan.fontstone.auth.vo.EntityTypeVo;
import org.gardavan.footstone.auth.domain.AuthBehavior;
import org.gardavan.footstone.auth.domain.AuthEntityObject;
import org.gardavan.footstone.auth.domain.AuthEntityPermission;
import org.gardavan.footstone.auth.domain.AuthEntityType;
import org.gardavan.footstone.auth.domain.AuthUser;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.gardavan.footstone.auth.domain.UserGroupLinkage;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.ResourcePermission;
import org.gardavan.footstone.auth.gateway.util.AuthenticationUtil;
import org.gardavan.footstone.auth.repository.AuthBehaviorRepository;
import org.gardavan.footstone.auth.repository.AuthEntityObjectRepository;
import org.gardavan.footstone.auth.repository.AuthEntityPermissionRepository;
import org.gardavan.footstone.auth.repository.AuthEntityTypeRepository;
import org.gardavan.footstone.auth.repository.AuthUserGroupRepository;
import org.gardavan.footstone.auth.repository.AuthUserRepository;
import org.gardavan.footstone.auth.repository.UserGroupLinkageRepository;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;

public class UserGroupEntityObjectService implements EntityObjectService {

    @Autowired
    AuthUserGroupRepository groupRepository;

    @Autowired
    AuthUserRepository userRepository;

    @Autowired
    UserGroupLinkageRepository linkageRepository;

    @Autowired
    AuthEntityPermissionRepository permissionRepository;

    @Autowired
    AuthEntityTypeRepository entityTypeRepository;

    @Autowired
    AuthEntityObjectRepository entityObjectRepository;

    @Autowired
    AuthBehaviorRepository behaviorRepository;

    /**
     * Lists every permission row of the caller's group in the given space. Entity fields come from
     * the entity object, but behavior names come from the permission row, so two groups on the
     * same object can report different behaviors. A null or empty behavior set leaves the view's
     * field unset.
     */
    public List<EntityObjectVo> nativeEntities(String resourceSpace, String token) {
        AuthUserGroup group = getGroup(token, resourceSpace);
        List<AuthEntityPermission> list = permissionRepository.findAllByGroup(group);
        List<EntityObjectVo> entities = new ArrayList<>(list.size());
        for (AuthEntityPermission entityPermission : list) {
            AuthEntityObject entityObject = entityPermission.getEntityObject();
            EntityObjectVo entity = new EntityObjectVo();
            // The two behavior properties are excluded because they are filled below with names
            // taken from the permission row, not from the entity object.
            BeanUtils.copyProperties(entityObject, entity, "behaviors", "inheritableBehaviors");
            Set<AuthBehavior> behaviors = entityPermission.getBehaviors();
            if (behaviors != null && behaviors.size() > 0) {
                entity.setBehaviors(behaviors.stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
            }
            // Inheritable behaviors are reported only when the entity object itself is
            // inheritable; the permission row's own inheritable flag is not consulted here.
            if (entityObject.isInheritable()) {
                Set<AuthBehavior> inheritableBehaviors = entityPermission.getInheritableBehaviors();
                if (inheritableBehaviors != null && inheritableBehaviors.size() > 0) {
                    entity.setInheritableBehaviors(inheritableBehaviors.stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
                }
            }
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Lists all entity types, whatever the space or token. A type whose behavior set is null or
     * empty is left out of the result, because the add sits inside the behavior check.
     */
    public List<EntityTypeVo> types(String resourceSpace, String token) {
        List<EntityTypeVo> entityTypes = new ArrayList<>();
        List<AuthEntityType> authEntityTypes = entityTypeRepository.findAll();
        for (AuthEntityType authEntityType : authEntityTypes) {
            EntityTypeVo entityType = new EntityTypeVo();
            BeanUtils.copyProperties(authEntityType, entityType, "behaviors");
            Set<AuthBehavior> behaviors = authEntityType.getBehaviors();
            if (behaviors != null && behaviors.size() > 0) {
                entityType.setBehaviors(behaviors.stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
                entityTypes.add(entityType);
            }
        }
        return entityTypes;
    }

    /**
     * Lists the permission rows of the group whose id is targetId, optionally narrowed by name and
     * type. Optional.get throws NoSuchElementException when no group has that id. Unlike
     * nativeEntities, this method also copies the entity object's uri into the view's url.
     */
    public List<EntityObjectVo> entities(String targetId, final String name, List<String> types) {
        final AuthUserGroup group = groupRepository.findById(targetId).get();
        // The lambda is cast to an intersection with Serializable so the Specification instance
        // can be serialized. The criteria are built only when the repository runs the query.
        Specification<AuthEntityPermission> specification = (Specification<AuthEntityPermission> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            if (StringUtils.isNotEmpty(name)) {
                // Substring match on the permission's name: "adm" becomes the pattern %adm%, which
                // matches "sysadmin". A null or empty name adds no filter.
                Predicate namePredicate = criteriaBuilder.like(root.get("name"), "%" + name + "%");
                predicates.add(namePredicate);
            }
            Predicate predicate = criteriaBuilder.equal(root.get("group"), group);
            predicates.add(predicate);

            if (types != null && types.size() > 0) {
                // The type must equal one of the listed values. A null or empty list adds no
                // filter, so all types match.
                predicates.add(root.get("type").in(types));
            }

            // The list is copied into an array for the varargs CriteriaBuilder.and. When the group
            // predicate is the only one, the conjunction is just that condition.
            Predicate[] pres = new Predicate[predicates.size()];
            for (int i = 0; i < predicates.size(); i++) {
                pres[i] = predicates.get(i);
            }
            return criteriaBuilder.and(pres);
        };

        List<AuthEntityPermission> permissions = permissionRepository.findAll(specification);
        List<EntityObjectVo> entities = new ArrayList<>(permissions.size());
        for (AuthEntityPermission entityPermission : permissions) {
            AuthEntityObject entityObject = entityPermission.getEntityObject();
            EntityObjectVo entity = new EntityObjectVo();
            BeanUtils.copyProperties(entityObject, entity, "behaviors", "inheritableBehaviors");
            entity.setUrl(entityObject.getUri());

            Set<AuthBehavior> behaviors = entityPermission.getBehaviors();
            if (behaviors != null && behaviors.size() > 0) {
                entity.setBehaviors(behaviors.stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
            }
            if (entityObject.isInheritable()) {
                Set<AuthBehavior> inheritableBehaviors = entityPermission.getInheritableBehaviors();
                if (inheritableBehaviors != null && inheritableBehaviors.size() > 0) {
                    entity.setInheritableBehaviors(inheritableBehaviors.stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
                }
            }
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Grants or updates the group's permission on each listed entity object. An id with no stored
     * entity object is skipped without error. An existing row for the same group and object is
     * reused, so repeating the call overwrites that row instead of adding a second one.
     * Optional.get on the group throws when targetId is unknown.
     */
    public void createPermission(EntityObjectPermissionDto entityObjectPermissionDto) {
        AuthUserGroup group = groupRepository.findById(entityObjectPermissionDto.getTargetId()).get();
        for (EntityObjectDto entityObjectDto : entityObjectPermissionDto.getEntityObjects()) {
            Optional<AuthEntityObject> optional = entityObjectRepository.findById(entityObjectDto.getId());
            if (optional.isPresent()) {
                AuthEntityObject entityObject = optional.get();
                AuthEntityPermission authEntityPermission = permissionRepository.findByGroupAndEntityObject(group, entityObject);
                if (authEntityPermission == null) {
                    authEntityPermission = new AuthEntityPermission();
                }
                authEntityPermission.setClient(entityObject.getClient());
                authEntityPermission.setName(entityObject.getName());
                authEntityPermission.setEntityObject(entityObject);
                authEntityPermission.setGroup(group);
                authEntityPermission.setType(entityObject.getType());
                authEntityPermission.setClient(entityObject.getClient());
                // The inheritable flag comes from the request, while name, type, client and uri
                // are copied from the stored entity object.
                authEntityPermission.setInheritable(entityObjectDto.isInheritable());
                authEntityPermission.setUri(entityObject.getUri());
                // Behavior names are resolved with the request's client, not the entity object's
                // client. Any name with no stored behavior is created by getBehaviors.
                authEntityPermission.setBehaviors(getBehaviors(entityObjectDto.getBehaviors(), entityObjectDto.getClient()));
                // When the request is not inheritable, the inheritable behaviors are left
                // untouched, so a reused row keeps whatever set it held before.
                if (entityObjectDto.isInheritable()) {
                    authEntityPermission.setInheritableBehaviors(getBehaviors(entityObjectDto.getInheritableBehaviors(), entityObjectDto.getClient()));
                }
                permissionRepository.saveAndFlush(authEntityPermission);
            }
        }
    }

    /**
     * Removes the group's permission on each listed entity object and skips objects that have no
     * row. Unlike createPermission, an unknown entity object id makes Optional.get throw
     * NoSuchElementException, which stops the remaining items.
     */
    public void dropPermission(EntityObjectPermissionDto entityObjectPermissionDto) {
        AuthUserGroup group = groupRepository.findById(entityObjectPermissionDto.getTargetId()).get();
        for (EntityObjectDto entityObjectDto : entityObjectPermissionDto.getEntityObjects()) {
            AuthEntityObject entityObject = entityObjectRepository.findById(entityObjectDto.getId()).get();
            AuthEntityPermission entityPermission = permissionRepository.findByGroupAndEntityObject(group, entityObject);
            if (entityPermission != null) {
                permissionRepository.delete(entityPermission);
            }
        }
    }

    /**
     * The rows of the group: a null group (a caller with no group in the space) matches none. An
     * empty client, type or parent uri adds no predicate.
     */
    private Specification<AuthEntityPermission> build(AuthUserGroup group, String client, String type, String parentUri) {
        return (Specification<AuthEntityPermission> & Serializable) (root, criteriaQuery, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            Predicate groupPredicate = group != null ? criteriaBuilder.equal(root.get("group"), group)
                    : criteriaBuilder.disjunction();
            predicates.add(groupPredicate);
            if (StringUtils.isNotEmpty(client)) {
                Predicate predicate = criteriaBuilder.equal(root.get("client"), client);
                predicates.add(predicate);
            }
            if (StringUtils.isNotEmpty(type)) {
                Predicate predicate = criteriaBuilder.equal(root.get("type"), type);
                predicates.add(predicate);
            }
            if (StringUtils.isNotEmpty(parentUri)) {
                // Prefix match on uri: parentUri "/orders" gives the pattern /orders%. That
                // pattern matches "/orders/7", but also "/orders-archive" and the parent's own row
                // "/orders".
                Predicate uriPredicate = criteriaBuilder.like(root.get("uri"), parentUri + "%");
                predicates.add(uriPredicate);
            }
            Predicate[] pres = new Predicate[predicates.size()];
            for (int i = 0; i < predicates.size(); i++) {
                pres[i] = predicates.get(i);
            }
            return criteriaBuilder.and(pres);
        };
    }

    /**
     * Returns the caller's permission rows in the space, filtered by client and type. The empty
     * parentUri passed to build adds no uri filter. When the caller has no group in the space,
     * getGroup returns null and build makes the result empty.
     */
    @Override
    public List<ResourcePermission> permissions(String token, String resourceSpace, String client, String type) {
        AuthUserGroup group = getGroup(token, resourceSpace);
        Specification<AuthEntityPermission> specification = build(group, client, type, "");
        List<AuthEntityPermission> permissions = permissionRepository.findAll(specification);
        List<ResourcePermission> list = new ArrayList<>();
        for (AuthEntityPermission permission : permissions) {
            ResourcePermission resourcePermission = new ResourcePermission();
            AuthEntityObject entityObject = permission.getEntityObject();
            BeanUtils.copyProperties(entityObject, resourcePermission, "behaviors", "inheritableBehaviors");
            Set<AuthBehavior> behaviors = permission.getBehaviors();
            if (behaviors != null && behaviors.size() > 0) {
                resourcePermission.setBehaviors(behaviors.stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
            }
            if (entityObject.isInheritable()) {
                Set<AuthBehavior> inheritableBehaviors = permission.getInheritableBehaviors();
                if (inheritableBehaviors != null && inheritableBehaviors.size() > 0) {
                    resourcePermission.setInheritableBehaviors(inheritableBehaviors.stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
                }
            }
            // the permission is identified by the entity's owner id
            resourcePermission.setId(entityObject.getOwnerId());
            list.add(resourcePermission);
        }
        return list;
    }

    @Override
    public List<ResourcePermission> children(String token, String resourceSpace, String client, String type, String parentUri) {
        AuthUserGroup group = getGroup(token, resourceSpace);
        Specification<AuthEntityPermission> specification = build(group, client, type, parentUri);
        List<AuthEntityPermission> permissions = permissionRepository.findAll(specification);

        List<ResourcePermission> list = new ArrayList<>();
        for (AuthEntityPermission permission : permissions) {
            ResourcePermission resourcePermission = new ResourcePermission();
            AuthEntityObject entityObject = permission.getEntityObject();
            BeanUtils.copyProperties(entityObject, resourcePermission, "behaviors", "inheritableBehaviors");
            Set<AuthBehavior> behaviors = permission.getBehaviors();
            if (behaviors != null && behaviors.size() > 0) {
                resourcePermission.setBehaviors(behaviors.stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
            }
            if (entityObject.isInheritable()) {
                Set<AuthBehavior> inheritableBehaviors = permission.getInheritableBehaviors();
                if (inheritableBehaviors != null && inheritableBehaviors.size() > 0) {
                    resourcePermission.setInheritableBehaviors(inheritableBehaviors.stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
                }
            }
            list.add(resourcePermission);
        }
        return list;
    }

    @Override
    public void addPermission(String groupId, EntityObject entityObject) {
        AuthUserGroup group = groupRepository.findById(groupId).get();
        AuthEntityObject authEntityObject = entityObjectRepository.findByUriAndClient(entityObject.getUri(), entityObject.getClient());
        AuthEntityPermission authEntityPermission = new AuthEntityPermission();
        authEntityPermission.setClient(authEntityObject.getClient());
        authEntityPermission.setName(authEntityObject.getName());
        authEntityPermission.setEntityObject(authEntityObject);
        authEntityPermission.setGroup(group);
        authEntityPermission.setType(authEntityObject.getType());
        authEntityPermission.setClient(authEntityObject.getClient());
        // The row's inheritable flag comes from the stored object, while the branch below tests
        // the passed object's flag, so the two can differ.
        authEntityPermission.setInheritable(authEntityObject.isInheritable());
        authEntityPermission.setUri(authEntityObject.getUri());
        Set<String> names = authEntityObject.getBehaviors().stream().map(AuthBehavior::getName).collect(Collectors.toSet());
        Set<AuthBehavior> behaviors = new HashSet<>();
        for (String name : names) {
            AuthBehavior behavior = behaviorRepository.findByNameAndClient(name, entityObject.getClient());
            behaviors.add(behavior);
        }
        authEntityPermission.setBehaviors(behaviors);
        if (entityObject.isInheritable()) {
            Set<AuthBehavior> inheritableBehaviors = new HashSet<>();
            for (String name : names) {
                AuthBehavior behavior = behaviorRepository.findByNameAndClient(name, entityObject.getClient());
                inheritableBehaviors.add(behavior);
            }
            authEntityPermission.setInheritableBehaviors(inheritableBehaviors);
        }
        permissionRepository.saveAndFlush(authEntityPermission);
    }

    @Override
    public void syncPermission(String groupId, EntityObject entityObject) {
        AuthUserGroup group = groupRepository.findById(groupId).get();
        AuthEntityObject authEntityObject = entityObjectRepository.findByUriAndClient(entityObject.getUri(), entityObject.getClient());
        AuthEntityPermission authEntityPermission = new AuthEntityPermission();
        authEntityPermission.setName(authEntityObject.getName());
        authEntityPermission.setClient(authEntityObject.getClient());
        authEntityPermission.setEntityObject(authEntityObject);
        authEntityPermission.setGroup(group);
        authEntityPermission.setType(authEntityObject.getType());
        authEntityPermission.setClient(authEntityObject.getClient());
        authEntityPermission.setInheritable(authEntityObject.isInheritable());
        authEntityPermission.setUri(authEntityObject.getUri());
        String[] names = entityObject.getBehaviors();
        Set<AuthBehavior> behaviors = new HashSet<>();
        if (names != null && names.length > 0) {
            for (String name : names) {
                AuthBehavior behavior = behaviorRepository.findByNameAndClient(name, entityObject.getClient());
                behaviors.add(behavior);
            }
        }
        authEntityPermission.setBehaviors(behaviors);
        if (entityObject.isInheritable()) {
            Set<AuthBehavior> inheritableBehaviors = new HashSet<>();
            if (names != null && names.length > 0) {
                for (String name : names) {
                    AuthBehavior behavior = behaviorRepository.findByNameAndClient(name, entityObject.getClient());
                    inheritableBehaviors.add(behavior);
                }
            }
            authEntityPermission.setInheritableBehaviors(inheritableBehaviors);
        }
        permissionRepository.saveAndFlush(authEntityPermission);
    }

    /**
     * Finds the caller's group in a resource space. It decodes the token, reads the
     * preferred_username claim, loads that user and walks the linkages whose destination is the
     * user and whose source is a group. The first linkage whose group's space equals resourceSpace
     * wins, so linkage order decides between several groups in one space. Null is returned when
     * none match.
     */
    private AuthUserGroup getGroup(String token, String resourceSpace) {
        Map<String, String> user = AuthenticationUtil.decodeToken(token);
        String userName = user.get("preferred_username");
        AuthUser authUser = userRepository.findByName(userName);
        List<UserGroupLinkage> linkages = linkageRepository.findAllByDestinationResource(authUser);

        for (UserGroupLinkage linkage : linkages) {
            AuthUserGroup userGroup = linkage.getSourceResource();
            // equals is called on the group's space, so a null resourceSpace argument matches no
            // group.
            if (userGroup.getResourceSpace().equals(resourceSpace)) {
                return userGroup;
            }
        }
        return null;
    }

    /**
     * Resolves each behavior name for the client and creates and saves a behavior when none is
     * stored, so the returned set holds only saved behaviors. The names set is iterated directly,
     * so it must not be null; an empty set gives an empty result.
     */
    private Set<AuthBehavior> getBehaviors(Set<String> behaviors, String client) {
        Set<AuthBehavior> behaviorSet = new HashSet<>();
        for (String behavior : behaviors) {
            AuthBehavior authBehavior = behaviorRepository.findByNameAndClient(behavior, client);
            if (authBehavior == null) {
                authBehavior = new AuthBehavior();
                authBehavior.setName(behavior);
                authBehavior.setClient(client);
                // The instance returned by saveAndFlush is kept and added to the set, not the
                // object built just above.
                authBehavior = behaviorRepository.saveAndFlush(authBehavior);
            }

            behaviorSet.add(authBehavior);
        }
        return behaviorSet;
    }
}
