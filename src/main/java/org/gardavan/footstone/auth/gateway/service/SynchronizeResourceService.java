package org.gardavan.footstone.auth.gateway.service;

import org.gardavan.footstone.auth.gateway.common.Behavior;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.EntityType;
import org.gardavan.footstone.auth.gateway.common.Navigator;

/**
 * @ClassName SynchronizeResourceService
 * @Description 资源同步functionCode
 */
public interface SynchronizeResourceService {

    /**
     *create 导航资源
     * @param token
     * @param navigators
     */
    public void createNavigator(String token, Navigator navigators);


    /**
     *delete 导航资源
     * @param token
     * @param navigators
     */
    public void deleteNavigator(String token, Navigator navigators);

    /**
     *create resourceType
     * @param token
     * @param entityType
     */
    public void createEntityType(String token, EntityType entityType);


    /**
     *delete resourceType
     * @param token
     * @param name
     */
    public void deleteEntityType(String token, String name);


    /**
     *create resource
     * @param token
     * @param entity
     */
    public void createEntity(String token, EntityObject entity);


    /**
     *update resource
     * @param token
     * @param entity
     */
    public void updateEntity(String token, EntityObject entity);


    /**
     *delete resource
     * @param token
     * @param name
     */
    public void deleteEntity(String token, String name);


    /**
     *create behaviors
     * @param token
     * @param behaviors
     */
    public void createBehaviors(String token, Behavior behaviors);


    /**
     *delete behaviors
     * @param token
     * @param behaviors
     */
    public void deleteBehaviors(String token, String behaviors);

    /**
     *get behaviors
     * @param token
     * @return
     */
    String[] getBehaviors(String token);


}
