/*
 * HTTP endpoints that pass navigator, entity type, behavior and entity definitions to
 * GatewayService. For each kind, a POST creates it and a DELETE removes it, with the object bound
 * from the JSON request body. The class does not extend BaseController and every method returns
 * void. When the service returns normally, Spring replies with status 200 and an empty body, and
 * when it throws, the error handling decides the reply.
 */
package org.gardavan.footstone.auth.controller.edition;

import org.gardavan.fontstone.auth.service.GatewayService;
import org.gardavan.footstone.auth.gateway.common.Behavior;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.common.EntityType;
import org.gardavan.footstone.auth.gateway.common.Navigator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/synchronize")
@RestController
public class GatewayRemoteController {

    @Autowired
    GatewayService gatewayService;

    @RequestMapping(value = "/navigator", method = RequestMethod.POST)
    public void createNavigator(@RequestBody Navigator navigator) {
        gatewayService.createNavigator(navigator);
    }

    /**
     * The navigator to delete is read from the body of the DELETE request, so callers must send
     * one.
     */
    @RequestMapping(value = "/navigator", method = RequestMethod.DELETE)
    public void deleteNavigator(@RequestBody Navigator navigator) {
        gatewayService.deleteNavigator(navigator);
    }

    @RequestMapping(value = "/entityType", method = RequestMethod.POST)
    public void createEntityType(@RequestBody EntityType entityType) {
        gatewayService.createEntityType(entityType);
    }

    @RequestMapping(value = "/entityType", method = RequestMethod.DELETE)
    public void deleteEntityType(@RequestBody EntityType entityType) {
        gatewayService.deleteEntityType(entityType);
    }

    @RequestMapping(value = "/behavior", method = RequestMethod.POST)
    public void createBehaviors(@RequestBody Behavior behaviors) {
        gatewayService.createBehaviors(behaviors);
    }

    @RequestMapping(value = "/behavior", method = RequestMethod.DELETE)
    public void deleteBehaviors(@RequestBody Behavior behaviors) {
        gatewayService.deleteBehaviors(behaviors);
    }

    /**
     * The Entity object sent here goes straight to createEntity, without the property copy that
     * the /authentication/entity endpoint does.
     */
    @RequestMapping(value = "/entity", method = RequestMethod.POST)
    public void createEntity(@RequestBody EntityObject entity) {
        gatewayService.createEntity(entity);
    }

    @RequestMapping(value = "/entity", method = RequestMethod.DELETE)
    public void deleteEntity(@RequestBody EntityObject entity) {
        gatewayService.deleteEntity(entity);
    }
}
