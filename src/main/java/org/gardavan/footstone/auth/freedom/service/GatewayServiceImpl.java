/*
 * Implements GatewayService without touching any store: the navigator, entity-type, behavior and
 * entity create and delete methods return without effect, and createBehaviors returns null.
 */
package org.gardavan.footstone.auth.freedom.service;

import org.gardavan.fontstone.auth.service.GatewayService;
import org.gardavan.footstone.auth.gateway.common.Behavior;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.EntityType;
import org.gardavan.footstone.auth.gateway.common.Navigator;

public class GatewayServiceImpl implements GatewayService {
    @Override
    public void createNavigator(Navigator navigator) {

    }

    @Override
    public void deleteNavigator(Navigator navigator) {

    }

    @Override
    public void createEntityType(EntityType entityType) {

    }

    @Override
    public void deleteEntityType(EntityType entityType) {

    }

    @Override
    public Behavior createBehaviors(Behavior behaviors) {
        // Returns null, not the behavior passed in, so a caller cannot use the result as the saved
        // object.
        return null;
    }

    @Override
    public void deleteBehaviors(Behavior behaviors) {

    }

    @Override
    public void createEntity(EntityObject entityObject) {

    }

    @Override
    public void deleteEntity(EntityObject entityObject) {

    }
}
