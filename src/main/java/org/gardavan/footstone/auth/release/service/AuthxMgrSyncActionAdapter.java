/*
 * Creates and removes a per-space settings group when a resource space is synchronised. On create
 * it copies the root group's uri into a new non-modifiable group, tagged with the space id and the
 * type "/AuthSettingsGrp", saves it and reports it as one EntityObject. On delete it removes every
 * group of that space with the same type. Both account hooks return null.
 */
package org.gardavan.footstone.auth.release.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.gardavan.footstone.auth.AuthResourceConstants;
import org.gardavan.footstone.auth.domain.AuthGroup;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.em.ResourceType;
import org.gardavan.footstone.auth.gateway.sync.AuthMgrSyncAction;
import org.gardavan.footstone.auth.repository.GroupRepository;
import org.springframework.beans.factory.annotation.Autowired;

public class AuthxMgrSyncActionAdapter implements AuthMgrSyncAction {
    @Autowired
    GroupRepository groupRepository;
    @Override
    public List<EntityObject> onCreateResourceSpace(String id, String name, Map<String, Object> context) {
        // Optional.get throws NoSuchElementException when no group has the root id, which aborts
        // the create and, through the manager, sets off rollback.
        AuthGroup rootGroup = groupRepository.findById(AuthResourceConstants.ROOT_GROUP_ID).get();
        AuthGroup group = new AuthGroup();
        group.setUri(rootGroup.getUri());
        group.setName(AuthResourceConstants.DEF_SPACE_SETTING_GROUP_ALIAS);
        group.setAlias(AuthResourceConstants.DEF_SPACE_SETTING_GROUP_ALIAS);
        group.setResourceType("/AuthSettingsGrp");
        group.setModifiable(false);
        group.setResourceSpace(id);
        // The group returned by saveAndFlush is the saved one, and its id is what the returned
        // EntityObject carries.
        group = groupRepository.saveAndFlush(group);
        List<EntityObject> entityObjects = new ArrayList<>();
        EntityObject entityObject = new EntityObject();
        entityObject.setId(group.getId());
        entityObject.setName(group.getName());
        entityObject.setAlias(group.getAlias());
        entityObject.setUri(group.getUri());
        entityObject.setType(group.getResourceType());
        entityObject.setClient("authx");
        // The client is fixed to "authx" for every object this adapter reports.
        entityObject.setResourceType(ResourceType.ENTITY);
        entityObjects.add(entityObject);
        return entityObjects;
    }

    @Override
    public List<String> onDeleteResourceSpace(String id, String name, Map<String, Object> context) {
        // Matches on the same type string set at create, so only the settings groups of this space
        // are removed and other groups in it stay.
        List<AuthGroup> list = groupRepository.findAllByResourceSpaceAndResourceType(id, "/AuthSettingsGrp");
        groupRepository.deleteAll(list);
        return null;
    }

    public List<EntityObject> onCreateAccount(String id, String name, Map<String, Object> context){
        return null;
    }

    public List<String> onDeleteAccount(String id, String name, Map<String, Object> context){
        return null;
    }
}
