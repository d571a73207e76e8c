/*
 * Lets clients create and delete navigators, entity types, behaviors and entity objects on this
 * server.
 */
package org.gardavan.fontstone.auth.service;

import org.gardavan.footstone.auth.gateway.common.Behavior;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.EntityType;
import org.gardavan.footstone.auth.gateway.common.Navigator;

/**
 * What clients synchronize into this server: navigators, entity types, behaviors and entities.
 */
public interface GatewayService {

    void createNavigator(Navigator navigator);

    void deleteNavigator(Navigator navigator);

    void createEntityType(EntityType entityType);

    void deleteEntityType(EntityType entityType);

    /**
     * The only create method here that returns its result; all the others return void.
     */
    Behavior createBehaviors(Behavior behaviors);

    void deleteBehaviors(Behavior behaviors);

    void createEntity(EntityObject entityObject);

    void deleteEntity(EntityObject entityObject);
}
