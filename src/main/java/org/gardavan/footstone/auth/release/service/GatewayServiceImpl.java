/*
 * Stores gateway definitions (navigators, behaviors, entity types and entity objects) through JPA
 * repositories, and each create works as an upsert. Navigators, entity types and behaviors are
 * matched by name and client, entity objects by uri and client. A match is updated in place,
 * otherwise a new row is saved, and delete removes the match when there is one. An entity type's
 * behavior names become AuthBehavior rows, with missing ones created. An entity object takes its
 * behaviors from its stored entity type, so a type must be registered before its entities for them
 * to carry behaviors. createEntity then grants the caller's group in the resource space a
 * permission carrying those behaviors.
 */
package org.gardavan.footstone.auth.release.service;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.fontstone.auth.service.GatewayService;
import org.gardavan.footstone.auth.domain.AuthBehavior;
import org.gardavan.footstone.auth.domain.AuthEntityObject;
import org.gardavan.footstone.auth.domain.AuthEntityPermission;
import org.gardavan.footstone.auth.domain.AuthEntityType;
import org.gardavan.footstone.auth.domain.AuthNavigator;
import org.gardavan.footstone.auth.domain.AuthUser;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.gardavan.footstone.auth.domain.UserGroupLinkage;
import org.gardavan.footstone.auth.gateway.common.Behavior;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.EntityType;
import org.gardavan.footstone.auth.gateway.common.Navigator;
import org.gardavan.footstone.auth.gateway.util.AuthenticationUtil;
import org.gardavan.footstone.auth.repository.AuthBehaviorRepository;
import org.gardavan.footstone.auth.repository.AuthEntityObjectRepository;
import org.gardavan.footstone.auth.repository.AuthEntityPermissionRepository;
import org.gardavan.footstone.auth.repository.AuthEntityTypeRepository;
import org.gardavan.footstone.auth.repository.AuthNavigatorRepository;
import org.gardavan.footstone.auth.repository.AuthUserGroupRepository;
import org.gardavan.footstone.auth.repository.AuthUserRepository;
import org.gardavan.footstone.auth.repository.UserGroupLinkageRepository;
import org.springframework.beans.factory.annotation.Autowired;

public class GatewayServiceImpl implements GatewayService {

    @Autowired AuthUserGroupRepository groupRepository;
    @Autowired
    AuthUserRepository userRepository;
    @Autowired
    AuthNavigatorRepository navigatorRepository;
    @Autowired
    AuthEntityObjectRepository entityObjectRepository;
    @Autowired
    AuthBehaviorRepository behaviorRepository;
    @Autowired
    AuthEntityTypeRepository entityTypeRepository;
    @Autowired
    AuthEntityPermissionRepository permissionRepository;
    @Autowired
    UserGroupLinkageRepository linkageRepository;


    public void createNavigator(Navigator navigator) {
        // Because the lookup is by name and client, a second create with the same pair updates the
        // existing row and adds no new one.
        AuthNavigator authNavigator = navigatorRepository.findByNameAndClient(navigator.getName(), navigator.getClient());
        if (authNavigator == null) {
            authNavigator = new AuthNavigator();
        }
        authNavigator.setName(navigator.getName());
        authNavigator.setClient(navigator.getClient());
        authNavigator.setAlias(navigator.getAlias());
        authNavigator.setUri(navigator.getUri());
        // Alias and uri are overwritten on every create, so the latest sync's values are the ones
        // kept.
        navigatorRepository.saveAndFlush(authNavigator);
    }

    public void deleteNavigator(Navigator navigator) {
        AuthNavigator authNavigator = navigatorRepository.findByNameAndClient(navigator.getName(), navigator.getClient());
        // Deleting a pair that was never stored does nothing.
        if (authNavigator != null) {
            navigatorRepository.delete(authNavigator);
        }
    }

    public void createEntityType(EntityType entityType) {
        AuthEntityType authEntityType = entityTypeRepository.findByNameAndClient(entityType.getName(), entityType.getClient());
        if (authEntityType == null) {
            authEntityType = new AuthEntityType();
        }
        authEntityType.setName(entityType.getName());
        authEntityType.setClient(entityType.getClient());
        authEntityType.setInheritable(entityType.isInheritable());
        authEntityType.setAlias(entityType.getAlias());
        // Uses the String[] overload, which creates any behavior name not yet stored for this
        // client.
        authEntityType.setBehaviors(this.getBehaviors(entityType.getBehaviors(), entityType.getClient()));
        entityTypeRepository.saveAndFlush(authEntityType);
    }

    public void deleteEntityType(EntityType entityType) {
        AuthEntityType authEntityType = entityTypeRepository.findByNameAndClient(entityType.getName(), entityType.getClient());
        if (authEntityType != null) {
            entityTypeRepository.delete(authEntityType);
        }
    }

    public Behavior createBehaviors(Behavior behavior) {
        AuthBehavior authBehavior = behaviorRepository.findByNameAndClient(behavior.getName(),behavior.getClient());
        if (authBehavior == null){
            authBehavior = new AuthBehavior();
        }
        authBehavior.setName(behavior.getName());
        authBehavior.setClient(behavior.getClient());
        authBehavior.setAlias(behavior.getAlias());
        behaviorRepository.saveAndFlush(authBehavior);
        // Returns the argument it was given, not the saved AuthBehavior.
        return behavior;
    }

    public void deleteBehaviors(Behavior behavior) {
        AuthBehavior authBehavior = behaviorRepository.findByNameAndClient(behavior.getName(),behavior.getClient());
        if (authBehavior != null){
            behaviorRepository.delete(authBehavior);
        }
    }

    @Override
    public void createEntity(EntityObject entityObject) {
        // Found by uri and client, so name, type and alias may change between syncs of the same
        // uri.
        AuthEntityObject authEntityObject = entityObjectRepository.findByUriAndClient(entityObject.getUri(), entityObject.getClient());
        if(authEntityObject == null){
            authEntityObject = new AuthEntityObject();
        }
        authEntityObject.setName(entityObject.getName());
        authEntityObject.setType(entityObject.getType());
        authEntityObject.setUri(entityObject.getUri());
        authEntityObject.setAlias(entityObject.getAlias());
        // This is the String overload: behaviors are copied from the stored entity type with this
        // name and client, and if no such type exists the entity gets an empty set. Example: a
        // type "doc" registered with read and write gives the entity {read, write}.
        authEntityObject.setBehaviors(getBehaviors(entityObject.getType(),entityObject.getClient()));
        // The EntityObject id is stored as the owner id, not as the row id.
        authEntityObject.setOwnerId(entityObject.getId());
        authEntityObject.setInheritable(entityObject.isInheritable());
        authEntityObject.setClient(entityObject.getClient());
        // Saved before the permission lookup, because that lookup and the new permission both
        // refer to this entity object.
        entityObjectRepository.saveAndFlush(authEntityObject);

        // grant the creating user's group in the resource space full permission on the new entity
        if (StringUtils.isNotEmpty(entityObject.getToken())){
            AuthUserGroup group = getGroup(entityObject.getToken(), entityObject.getResourceSpace());
            // a caller with no group in the space has no group to grant it to
            if (group == null) {
                return;
            }
            // the group's row for the entity is reused, so syncing an entity again adds no second row
            AuthEntityPermission permission = permissionRepository.findByGroupAndEntityObject(group, authEntityObject);
            if (permission == null) {
                permission = new AuthEntityPermission();
            }
            permission.setName(authEntityObject.getName());
            permission.setEntityObject(authEntityObject);
            permission.setGroup(group);
            permission.setInheritable(authEntityObject.isInheritable());
            // Behaviors are looked up again from the entity type, which gives the same contents as
            // the entity's own set.
            permission.setBehaviors(getBehaviors(authEntityObject.getType(),authEntityObject.getClient()));
            // Inheritable behaviors are set only for inheritable entities.
            if (authEntityObject.isInheritable()){
                permission.setInheritableBehaviors(getBehaviors(authEntityObject.getType(),authEntityObject.getClient()));
            }
            permission.setClient(authEntityObject.getClient());
            permission.setType(authEntityObject.getType());
            permission.setUri(authEntityObject.getUri());
            permissionRepository.saveAndFlush(permission);
        }
    }

    @Override
    public void deleteEntity(EntityObject entityObject) {
        AuthEntityObject authEntityObject = entityObjectRepository.findByUriAndClient(entityObject.getUri(), entityObject.getClient());
        if (authEntityObject != null){
            entityObjectRepository.delete(authEntityObject);
        }
    }
    private AuthUserGroup getGroup(String token,String resourceSpace){
        // Reads the user name from the token's preferred_username claim, then follows that user's
        // group linkages.
        Map<String, String> user = AuthenticationUtil.decodeToken(token);
        String userName = user.get("preferred_username");
        AuthUser authUser = userRepository.findByName(userName);
        List<UserGroupLinkage> linkages = linkageRepository.findAllByDestinationResource(authUser);
        // Returns the first linked group whose resource space equals the one asked for. If the
        // user is in several groups in that space, the linkage order decides which one is used.
        for (UserGroupLinkage linkage : linkages) {
            AuthUserGroup userGroup = linkage.getSourceResource();
            if (userGroup.getResourceSpace().equals(resourceSpace)){
                return userGroup;
            }
        }
        return null;
    }
    private Set<AuthBehavior> getBehaviors(String[] behaviors,String client){
        Set<AuthBehavior> behaviorSet = new HashSet<>();
        // Each name is resolved for this client. A name not yet stored is saved without an alias,
        // and later calls reuse that row.
        for (String behavior : behaviors) {
            AuthBehavior authBehavior = behaviorRepository.findByNameAndClient(behavior,client);
            if (authBehavior == null){
                authBehavior =new AuthBehavior();
                authBehavior.setName(behavior);
                authBehavior.setClient(client);
                authBehavior = behaviorRepository.saveAndFlush(authBehavior);
            }
            behaviorSet.add(authBehavior);
        }
        return behaviorSet;
    }

    /**
     * Unlike the array overload, this one creates nothing: it only reads the stored entity type.
     */
    private Set<AuthBehavior> getBehaviors(String entityType, String client) {
        Set<AuthBehavior> behaviors = new HashSet<>();
        AuthEntityType authEntityType = entityTypeRepository.findByNameAndClient(entityType, client);
        if (authEntityType != null) {
            behaviors.addAll(authEntityType.getBehaviors());
        }
        return behaviors;
    }
}
