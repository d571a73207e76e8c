/*
 * Serves read endpoints under "resDescriptor" for resource descriptors and templates, plus one
 * endpoint for adding an account descriptor. Lookups by id and the full list take a language from
 * the "I18n" header and pass it to ResourceDescriptorService. The compox, portrait and template
 * endpoints read no header. Templates come from a separate ResourceTemplateService.
 */
package org.gardavan.footstone.auth.controller.common;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.gardavan.fontstone.auth.dto.ResourceDtoDescriptor;
import org.gardavan.fontstone.auth.service.ResourceDescriptorService;
import org.gardavan.fontstone.auth.service.ResourceTemplateService;
import org.gardavan.footstone.auth.common.AccountResDescDto;
import org.gardavan.util.xml.XmlAccessException;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "资源描述管理", tags = "资源描述管理",consumes = "application/json", produces = "application/json")
@RequestMapping("resDescriptor")
@RestController
public class ResourceDescriptorController extends BaseController {

    @Autowired
    protected ResourceDescriptorService resourceDescriptorService;

    @Autowired
    protected ResourceTemplateService resourceTemplateService;

    @ApiOperation(value = "返回资源描述", notes = "返回资源描述", response = ResourceDtoDescriptor.class)
    @ResponseStatus
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public ResponseEntity<ResourceDtoDescriptor> getResourceDescriptor(@PathVariable("id") String id,
                                                                       HttpServletRequest request) {
        // The "I18n" header selects the language. When the header is missing, null is passed to
        // the service.
        String lang = request.getHeader("I18n");
        return ok(resourceDescriptorService.get(id, lang));
    }

    @ApiOperation(value = "返回资源描述的compox", notes = "返回资源描述", response = String.class)
    @ResponseStatus
    @RequestMapping(value = "/{id}/compox", method = RequestMethod.GET)
    public ResponseEntity<String> getResourceDescriptorCompox(@PathVariable("id") String id) {
        // Returns the service's string for this id as the response body, with no language applied.
        return ok(resourceDescriptorService.getCompox(id));
    }

    @ApiOperation(value = "返回资源描述头像", notes = "返回资源描述", response = String.class)
    @ResponseStatus
    @RequestMapping(value = "/portrait", method = RequestMethod.GET)
    public ResponseEntity<String> getResourceDescriptorPortrait(@RequestParam("resourceDescriptorType") String resourceDescriptorType) {
        // resourceDescriptorType is a required query parameter, so a request without it is
        // rejected before reaching the service.
        return ok(resourceDescriptorService.getPortrait(resourceDescriptorType));
    }

    @ApiOperation(value = "返回所有资源描述", notes = "返回资源描述", response = ResourceDtoDescriptor[].class)
    @ResponseStatus
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public ResponseEntity<List<ResourceDtoDescriptor>> getResourceDescriptors(HttpServletRequest request) {
        // Uses the same language header as the single lookup, passed once for the whole list.
        String lang = request.getHeader("I18n");
        return ok(resourceDescriptorService.list(lang));
    }

    @ApiOperation(value = "查看全部资源模板", notes = "查看全部资源模板", response = ResourceDtoDescriptor[].class)
    @ResponseStatus
    @RequestMapping(value = "/template/list", method = RequestMethod.GET)
    public ResponseEntity<List<ResourceDtoDescriptor>> getTemplate() {
        // Takes no input; the list comes entirely from the template service.
        return ok(resourceTemplateService.list());
    }

    @ApiOperation(value = "新增资源账号描述", notes = "新增资源账号描述", response = ResourceDtoDescriptor[].class)
    @ResponseStatus
    @RequestMapping(method = RequestMethod.POST)
    public ResponseEntity<AccountResDescDto> add(@RequestBody AccountResDescDto accountResDescDto)
            throws DocumentException, IOException, XmlAccessException {
        // Any value the service returns is ignored. The response body is the DTO object that was
        // passed in, after the service call.
        resourceDescriptorService.add(accountResDescDto);
        // Builds the 200 response with ResponseEntity.ok directly rather than through the
        // inherited helper.
        return ResponseEntity.ok(accountResDescDto);
    }
}
