/*
 * Serves "/plugin" endpoints that push data-source account descriptions into
 * ResourceDescriptorService, remove them by name, and read the settings for an id from
 * AuthSettingsEntityService. The two synchronize handlers share one path and differ only by HTTP
 * method.
 */
package org.gardavan.footstone.auth.controller.common;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import org.gardavan.fontstone.auth.service.AuthSettingsEntityService;
import org.gardavan.fontstone.auth.service.ResourceDescriptorService;
import org.gardavan.footstone.auth.AuthSettings;
import org.gardavan.footstone.auth.common.AccountResDescDto;
import org.gardavan.util.xml.XmlAccessException;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/plugin")
@RestController
public class PluginController extends BaseController{

    @Autowired
    protected ResourceDescriptorService resourceDescriptorService;

    @Autowired
    protected AuthSettingsEntityService serviceSettingsService;

    /**
     * Returns nothing, so a successful call yields an empty response body. The XML and IO
     * exceptions declared by the service propagate to Spring's exception handling.
     */
    @ApiOperation("同步数据源账号信息")
    @RequestMapping(value = "/synchronize", method = RequestMethod.POST)
    public void synchronizeAuthSetting(@RequestBody AccountResDescDto accountResDescDto)
            throws DocumentException, IOException, XmlAccessException {
        resourceDescriptorService.synchronizedAuthSet(accountResDescDto);
    }

    @ApiOperation(value = "获取服务配置(rpc)", notes = "获取对应服务配置（rpc）", response = AuthSettings.class)
    @ResponseStatus
    @RequestMapping(value = "/{id}/settings", method = RequestMethod.GET)
    public ResponseEntity<AuthSettings> getSettings(@PathVariable String id) {
        // Whatever the service returns for the id, including null, is passed to ok unchanged.
        AuthSettings result = serviceSettingsService.getSettings(id);
        return ok(result);
    }

    /**
     * The whole raw request body is bound as the name string, so the client sends the bare name
     * rather than a JSON object.
     */
    @RequestMapping(value = "/synchronize", method = RequestMethod.DELETE)
    public void deleteAuthSetting(@RequestBody String name) {
        resourceDescriptorService.deleteAuthSet(name);
    }
}
