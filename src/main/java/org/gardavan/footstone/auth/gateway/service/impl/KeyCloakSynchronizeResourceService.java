/*
 * Implements SynchronizeResourceService with methods that neither call a server nor keep state:
 * each create, update and delete returns at once without error, and getBehaviors answers an empty
 * array.
 */
package org.gardavan.footstone.auth.gateway.service.impl;

import org.gardavan.footstone.auth.gateway.common.Behavior;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.EntityType;
import org.gardavan.footstone.auth.gateway.common.Navigator;
import org.gardavan.footstone.auth.gateway.service.SynchronizeResourceService;

public class KeyCloakSynchronizeResourceService implements SynchronizeResourceService {

    @Override
    public void createNavigator(String token, Navigator navigators){
        // No call is made, so neither the token nor the navigator is checked, and a null for
        // either raises no error.
        return;
    }

    @Override
    public void deleteNavigator(String token, Navigator navigators){
        return;
    }

    @Override
    public void createEntityType(String token, EntityType entityType){
        return;
    }

    @Override
    public void deleteEntityType(String token, String name){
        return;
    }

    @Override
    public void createEntity(String token, EntityObject entity){
        return;
    }

    @Override
    public void updateEntity(String token, EntityObject entity){
        return;
    }

    @Override
    public void deleteEntity(String token, String name){
        return ;
    }

    @Override
    public void createBehaviors(String token, Behavior behaviors){
        return ;
    }

    @Override
    public void deleteBehaviors(String token, String behaviors){
        return ;
    }

    @Override
    public String[] getBehaviors(String token){
        // A new zero-length array rather than null, so callers can iterate the result without a
        // null check.
        return new String[0];
    }


}
