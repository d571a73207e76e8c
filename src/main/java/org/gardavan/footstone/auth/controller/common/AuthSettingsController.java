/*
 * Serves the authSets REST API in two parts. Settings CRUD goes to AuthSettingsEntityService: list
 * by group, get, create, update and delete by id, with create and update stamping the user name
 * resolved from the request's token. The resource-permission endpoints take token, resourceSpace,
 * type and client as query parameters and delegate to AuthorityAdapterService, or to
 * EntityObjectService for GET /permission; each one first strips leading slashes from type.
 * BaseController's handler turns any exception thrown here into a 500 ResponseData that carries
 * the root cause message.
 */
package org.gardavan.footstone.auth.controller.common;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.fontstone.auth.dto.AuthSettingsDto;
import org.gardavan.fontstone.auth.service.AuthSettingsEntityService;
import org.gardavan.fontstone.auth.service.EntityObjectService;
import org.gardavan.fontstone.auth.service.ResourceDescriptorService;
import org.gardavan.footstone.auth.adapter.AuthorityAdapterService;
import org.gardavan.footstone.auth.common.AuthxManagerResourceDto;
import org.gardavan.footstone.auth.cons.ResourceWebPath;
import org.gardavan.footstone.auth.cons.WebParameters;
import org.gardavan.footstone.auth.gateway.common.ResourcePermission;
import org.gardavan.footstone.auth.util.AuthenticationUtil;
import org.gardavan.util.tree.DefaultTreeBuilder;
import org.gardavan.util.tree.DefaultTreeNode;
import org.gardavan.util.tree.TreeNode;
import org.gardavan.util.xml.XmlAccessException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(
  value = "AuthSettings",
  tags = "账号配置管理",
  consumes = MediaType.APPLICATION_JSON_VALUE,
  produces = MediaType.APPLICATION_JSON_VALUE)
@RequestMapping(ResourceWebPath.AUTH_SETTINGS)
@RestController
public class AuthSettingsController extends BaseController {

  @Autowired protected AuthSettingsEntityService serviceSettingsService;

  @Autowired protected ResourceDescriptorService resourceDescriptorService;

  /**
   * This adapter backs the filter, permission, tree and children endpoints.
   */
  @Autowired AuthorityAdapterService authorizationAdapter;

  /**
   * It answers GET /permission only.
   */
  @Autowired
  EntityObjectService userGroupEntityObjectManager;

  /**
   * Lists the settings of a group. descriptorNames may hold several names separated by commas and,
   * like name, is optional.
   */
  @ApiOperation(
      value = "获取分组下对应服务配置",
      notes = "获取分组下对应服务配置",
      response = AuthSettingsDto[].class)
  @ResponseStatus
  @RequestMapping(value = "/list", method = RequestMethod.GET)
  public ResponseEntity<List<AuthSettingsDto>> list(
      @RequestParam(WebParameters.GROUP_ID) String groupId,
      @ApiParam(value = "描述分类，可逗号分割") @RequestParam(required = false) String descriptorNames,
      @RequestParam(value = WebParameters.NAME, required = false) String name,
      HttpServletRequest request)
      throws GeneralSecurityException, XmlAccessException {
    // The language comes from the I18n header and is null when the header is absent; the service
    // receives it as is.
    String lang = request.getHeader("I18n");
    List<AuthSettingsDto> list = serviceSettingsService.list(groupId, descriptorNames, name, lang);
    return ok(list);
  }

  @ApiOperation(
      value = "算子获取分组下对应服务配置",
      notes = "算子获取分组下对应服务配置",
      response = AuthSettingsDto[].class)
  @ResponseStatus
  @RequestMapping(value = "/op/list", method = RequestMethod.GET)
  public ResponseEntity<List<AuthSettingsDto>> opList(
          @RequestParam(WebParameters.GROUP_ID) String groupId,
          @ApiParam(value = "描述分类，可逗号分割") @RequestParam(required = true) String descriptorNames,
          @RequestParam(value = WebParameters.NAME, required = false) String name,
          HttpServletRequest request)
          throws GeneralSecurityException, XmlAccessException {
    // Spring already rejects a request without descriptorNames. This assertion runs only when the
    // JVM enables assertions, and then it also rejects an empty value; its AssertionError reaches
    // BaseController's handler and becomes a 500.
    assert StringUtils.isNotEmpty(descriptorNames);
    String lang = request.getHeader("I18n");
    // Apart from descriptorNames being required, this call is the same as in list.
    List<AuthSettingsDto> list = serviceSettingsService.list(groupId, descriptorNames, name, lang);
    return ok(list);
  }

  @ApiOperation(
      value = "获取服务配置",
      notes = "获取对应服务配置",
      response = AuthSettingsDto.class)
  @ResponseStatus
  @RequestMapping(value = {"/{id}"}, method = RequestMethod.GET)
  public ResponseEntity<AuthSettingsDto> get(@PathVariable String id)
      throws GeneralSecurityException, XmlAccessException {

    AuthSettingsDto result = this.serviceSettingsService.get(id);
    return ok(result);
  }


  /**
   * Posts the resource list to the adapter and returns whatever list the adapter sends back.
   */
  @PostMapping(value = "/filter")
  public List<AuthxManagerResourceDto> filter(@RequestParam(name="token") String token,
                                         @RequestParam(name="resourceSpace") String resourceSpace,
                                         @RequestParam(name="type") String type,
                                         @RequestParam(name="client") String client,
                                         @RequestBody List<AuthxManagerResourceDto> data) throws IOException, InterruptedException {
    // Removes every leading slash so the adapter gets a bare type: "//menu" becomes "menu", and
    // "/" becomes an empty string.
    while (type.startsWith("/")) {
      type = type.substring(1);
    }

    return authorizationAdapter.filter(token, resourceSpace, type, client, data);
  }

  @RequestMapping(value="/permission", method = RequestMethod.POST)
  public void create(@RequestParam(name="token") String token,
                     @RequestParam(name="resourceSpace") String resourceSpace,
                     @RequestParam(name="type") String type,
                     @RequestParam(name="client") String client,
                     @RequestBody AuthxManagerResourceDto entity) throws IOException {
     while (type.startsWith("/")) {
      type = type.substring(1);
    }

    // The posted entity is added through the adapter after the same type normalisation; the method
    // returns nothing, so success is an empty 200.
    authorizationAdapter.create(token, resourceSpace,type, client, entity);
  }


  /**
   * Unlike the other permission calls, deletion takes no resourceSpace or type; the body alone
   * names the resource.
   */
  @RequestMapping(value="/permission", method = RequestMethod.DELETE)
  public void delete(@RequestParam(name="token") String token,
                     @RequestParam(name="client") String client,
                     @RequestBody AuthxManagerResourceDto entity) {
    authorizationAdapter.delete(token, client, entity);
  }



  /**
   * This overloads delete by path id, while the DELETE /permission handler above takes a body
   * instead.
   */
  @ApiOperation(value = "删除配置", notes = "外部配置不可删除")
  @ResponseStatus
  @RequestMapping(value = {"/{id}"}, method = RequestMethod.DELETE)
  public ResponseEntity<AuthSettingsDto> delete(@PathVariable String id)
      throws GeneralSecurityException, XmlAccessException {
    // Returns the settings that the service reports as deleted.
    AuthSettingsDto dtoServiceSettings = this.serviceSettingsService.delete(id);
    return ok(dtoServiceSettings);
  }

  @ApiOperation(value = "创建配置", notes = "body实例：{\"alias\": \"123\",\"settingXml\": \"xml\"}")
  @ResponseStatus
  @RequestMapping(method = RequestMethod.POST)
  public ResponseEntity<AuthSettingsDto> create(
      HttpServletRequest request,
      @ApiParam("groupId") @RequestParam(value = "groupId") String groupId,
      @ApiParam("资源描述id") @RequestParam(value = "resourceDescriptorId") String resourceDescriptorId,
      @RequestBody AuthSettingsDto dtoServiceSettings)
      throws GeneralSecurityException, XmlAccessException {

    // The user name is resolved from the request's token and stamped as both creator and last
    // modifier.
    String token = AuthenticationUtil.getToken(request);
    String username = AuthenticationUtil.getUserNameByToken(token);

    // groupId and resourceDescriptorId from the query overwrite whatever the body carries.
    dtoServiceSettings.setGroupId(groupId);
    dtoServiceSettings.setCreator(username);
    dtoServiceSettings.setLastModifier(username);
    dtoServiceSettings.setResourceDescriptorId(resourceDescriptorId);
    AuthSettingsDto result = this.serviceSettingsService.create(dtoServiceSettings);
    return ok(result);
  }

  @ApiOperation(value = "修改配置", notes = "更新模型,body实例：{\"alias\": \"123\",\"settingXml\": \"xml\"}")
  @ResponseStatus
  @RequestMapping(value = {"/{id}"}, method = RequestMethod.PUT)
  public ResponseEntity<AuthSettingsDto> update(
      HttpServletRequest request,
      @ApiParam("id") @PathVariable("id") String id,
      @RequestBody AuthSettingsDto authSettingsDto)
          throws GeneralSecurityException, XmlAccessException {
    String token = AuthenticationUtil.getToken(request);
    String username = AuthenticationUtil.getUserNameByToken(token);

    // Only the last modifier is stamped. The id from the path overwrites any id in the body, so
    // the body cannot point the update at another record.
    authSettingsDto.setLastModifier(username);
    authSettingsDto.setId(id);
    AuthSettingsDto result = this.serviceSettingsService.update(authSettingsDto);
    return ok(result);
  }


  /**
   * Returns the top-level resource nodes, with their children cleared.
   */
  @RequestMapping(value = "/getRootNode", method = RequestMethod.POST)
  public List<DefaultTreeNode<AuthxManagerResourceDto>> rootNode(@RequestParam(name="token") String token,
                                                        @RequestParam(name="resourceSpace") String resourceSpace,
                                                        @RequestParam(name="type") String type,
                                                        @RequestParam(name="client") String client) {
    while (type.startsWith("/")) {
      type = type.substring(1);
    }

    // Fetches the flat resource list for this space, type and client before building the tree.
    List<AuthxManagerResourceDto> list = authorizationAdapter.list(token, resourceSpace, type, client);
    // Removes one leading slash from each uri so the tree keys are relative: "/a/b" becomes "a/b",
    // but "//a" only becomes "/a".
    for(AuthxManagerResourceDto entity : list) {
      if (StringUtils.isNotEmpty(entity.getUri()) && entity.getUri().startsWith("/")) {
        entity.setUri(entity.getUri().substring(1));
      }
    }

    // This raw Function keys each resource by its uri for DefaultTreeBuilder.buildTree.
    Function function = o -> {
      AuthxManagerResourceDto resource = (AuthxManagerResourceDto) o;
      return resource.getUri();
    };
    Collection<TreeNode<AuthxManagerResourceDto>> tree = DefaultTreeBuilder.buildTree(list, function);
    tree = DefaultTreeBuilder.shinkTransitionNodes(tree);

    List<DefaultTreeNode<AuthxManagerResourceDto>> result = new ArrayList<>();
    for (TreeNode<AuthxManagerResourceDto> node : tree) {
      // Children are cleared so only the top level is returned; lower levels are fetched through
      // /children with a parentUri.
      node.setChildren(null);
      // The cast holds only while the builder returns DefaultTreeNode instances; any other
      // TreeNode type would throw ClassCastException.
      result.add((DefaultTreeNode<AuthxManagerResourceDto>) node);
    }
    return result;
  }

  @RequestMapping(value = "/children", method = RequestMethod.POST)
  public List<AuthxManagerResourceDto> children(@RequestParam(name="token") String token,
                                                @RequestParam(name="resourceSpace") String resourceSpace,
                                                @RequestParam(name="type") String type,
                                                @RequestParam(name="client") String client,
                                                @RequestParam(name = "parentUri") String parentUri) throws IOException {
    while (type.startsWith("/")) {
      type = type.substring(1);
    }

    // parentUri is passed to the adapter unchanged, unlike type.
    return authorizationAdapter.children(token, resourceSpace, type, client, parentUri);
  }

  @RequestMapping(value = "/authentication", method = RequestMethod.POST)
  public void authentication(@RequestParam(name="token") String token,
                             @RequestParam(name="resourceSpace") String resourceSpace,
                             @RequestParam(name="type") String type,
                             @RequestParam(name="client") String client,
                             @RequestBody AuthxManagerResourceDto entity) {
    while (type.startsWith("/")) {
      type = type.substring(1);
    }

    // Makes the same adapter create call, with the same arguments, as POST /permission.
    authorizationAdapter.create(token, resourceSpace,type, client, entity);
  }

  @RequestMapping(value = "/permission", method = RequestMethod.GET)
  public List<ResourcePermission> permission(String token,
                                   String resourceSpace,
                                   String client,
                                   String type) {
    while (type != null && type.startsWith("/")) {
      type = type.substring(1);
    }
    // client is passed before type here, the reverse of the order in the adapter calls above.
    return userGroupEntityObjectManager.permissions(token, resourceSpace, client, type);
  }

}
