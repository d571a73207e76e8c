/*
 * Serves REST endpoints under /resource/space for creating, updating, listing and deleting
 * resource spaces, listing their users, and managing menu and entity permissions. Each endpoint
 * forwards to ResourceSpaceService or UserService. The create, update, delete, space and upload
 * endpoints first read the caller's token from the request with AuthenticationUtil. The two
 * permission views fetch flat lists and build trees with DefaultTreeBuilder: navigators are keyed
 * by name, and entities by URL. Entities are then flattened back into nested EntityObjectVo lists.
 */
package org.gardavan.footstone.auth.controller.edition;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.ResourceSpaceDto;
import org.gardavan.fontstone.auth.service.ResourceSpaceService;
import org.gardavan.fontstone.auth.service.UserService;
import org.gardavan.fontstone.auth.vo.EntityObjectVo;
import org.gardavan.fontstone.auth.vo.EntityTypeVo;
import org.gardavan.fontstone.auth.vo.ResourceSpaceVo;
import org.gardavan.fontstone.auth.vo.UserVo;
import org.gardavan.footstone.auth.controller.common.BaseController;
import org.gardavan.footstone.auth.util.AuthenticationUtil;
import org.gardavan.util.tree.DefaultTreeBuilder;
import org.gardavan.util.tree.TreeNode;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "资源空间管理")
@RequestMapping("/resource/space")
@RestController
public class ResourceSpaceController extends BaseController {

	@Autowired
	ResourceSpaceService resourceSpaceService;

	@Autowired
	UserService userService;

	@ApiOperation("创建资源空间")
	@PostMapping
	public ResponseEntity<ResourceSpaceVo> create(@RequestBody ResourceSpaceDto dtoResourceSpace, HttpServletRequest request) {
		// 当前操作人
		String token = AuthenticationUtil.getToken(request);
		// The DTO the service returns replaces the request body, so the response is built from
		// what the service gave back rather than from what the client sent.
		dtoResourceSpace = resourceSpaceService.add(token, dtoResourceSpace);
		ResourceSpaceVo result = new ResourceSpaceVo();
		// After the bulk copy, id, name, alias and uri are assigned again through direct getter
		// and setter calls, so these four are set whatever the bulk copy matched.
		BeanUtils.copyProperties(dtoResourceSpace, result);
		result.setId(dtoResourceSpace.getId());
		result.setName(dtoResourceSpace.getName());
		result.setAlias(dtoResourceSpace.getAlias());
		result.setUri(dtoResourceSpace.getUri());
		return ok(result);
	}

	@ApiOperation("修改资源空间")
	@PutMapping
	public ResponseEntity<Void> update(@RequestBody ResourceSpaceDto dtoResourceSpace, HttpServletRequest request) {
		// 当前操作人
		String token = AuthenticationUtil.getToken(request);
		resourceSpaceService.update(token, dtoResourceSpace);
		return ok();
	}

	@ApiOperation("查看资源空间列表")
	@GetMapping("/list")
	public ResponseEntity<List<ResourceSpaceVo>> list(@RequestParam(required = false) String parent) {
		// parent is optional; when it is absent, null goes to the service unchanged.
		List<ResourceSpaceVo> list = resourceSpaceService.list(parent);
		return ok(list);
	}

	@ApiOperation("查看资源空间下用户列表")
	@GetMapping("/users")
	public ResponseEntity<List<UserVo>> users(@RequestParam(required = false) String resourceSpace) {
		List<UserVo> users = userService.users(resourceSpace);
		return ok(users);
	}

	@ApiOperation("删除资源空间")
	@DeleteMapping
	public ResponseEntity<ResourceSpaceVo> delete(@RequestBody ResourceSpaceDto resourceSpaceDto, HttpServletRequest request) {
		String token = AuthenticationUtil.getToken(request);
		// Only the id of the request body is used; the response is copied from the DTO that the
		// service returns.
		resourceSpaceDto = resourceSpaceService.delete(token, resourceSpaceDto.getId());
		ResourceSpaceVo result = new ResourceSpaceVo();
		BeanUtils.copyProperties(resourceSpaceDto, result);
		return ok(result);
	}

	@ApiOperation("删除资源空间")
	@DeleteMapping("/batch")
	public ResponseEntity<Void> batchDelete(@RequestBody List<ResourceSpaceDto> resourceSpaces, HttpServletRequest request) {
		String token = AuthenticationUtil.getToken(request);
		// Ids are deleted one at a time with the same token; an exception stops the loop, and
		// earlier deletions are not undone here. An empty list deletes nothing and still returns
		// ok.
		for (ResourceSpaceDto resourceSpaceDto : resourceSpaces) {
			resourceSpaceService.delete(token, resourceSpaceDto.getId());
		}
		return ok();

	}

	@ApiOperation("查看当前可用资源空间")
	@GetMapping("/space")
	public ResponseEntity<List<ResourceSpaceVo>> resourceSpace(HttpServletRequest request) throws IOException {
		String token = AuthenticationUtil.getToken(request);
		List<ResourceSpaceVo> resourceSpaces = resourceSpaceService.userSpaces(token);
		return ok(resourceSpaces);
	}

	@ApiOperation("查看资源空间下菜单权限")
	@GetMapping("/navigator")
	public ResponseEntity<Collection<TreeNode<NavigatorDto>>> navigators(@RequestParam(required = true, name = "spaceId") String spaceId) {
		resourceSpaceService.navigators(spaceId);
		List<NavigatorDto> list = resourceSpaceService.navigators(spaceId);
		// Each navigator's name is the key DefaultTreeBuilder uses to place it in the tree.
		Function<NavigatorDto, String> f = e -> e.getName();
		Collection<TreeNode<NavigatorDto>> tree = DefaultTreeBuilder.buildTree(list, f);
		return ok(tree);
	}


	@ApiOperation("菜单授权")
	@PutMapping("/navigator")
	public ResponseEntity<Void> navigatorPermission(@RequestBody ResourceSpaceDto resourceSpaceDto) {
		resourceSpaceService.navigatorPermission(resourceSpaceDto);
		return ok();
	}

	@ApiOperation("新增资源")
	@PutMapping("/entities")
	public ResponseEntity<Void> entitiesPermission(@RequestBody ResourceSpaceDto resourceSpaceDto) {
		resourceSpaceService.entitiesPermission(resourceSpaceDto);
		return ok();
	}

	@ApiOperation("删除资源")
	@DeleteMapping("/entities")
	public ResponseEntity<Void> dropEntitiesPermission(@RequestBody ResourceSpaceDto resourceSpaceDto) {
		resourceSpaceService.dropPermission(resourceSpaceDto);
		return ok();
	}

	@ApiOperation("查看资源类型")
	@GetMapping("/entities/type")
	public ResponseEntity<List<EntityTypeVo>> type(@RequestParam(required = true, name = "spaceId") String spaceId) throws IOException {
		List<EntityTypeVo> list = resourceSpaceService.entityType();
		return ok(list);
	}

	@ApiOperation("查看资源空间下资源权限")
	@PostMapping("/entities")
	public ResponseEntity<List<EntityObjectVo>> entities(@RequestBody Map<String, Object> params) {
		// The body is an untyped map, so a missing key yields null and a value of another type
		// throws ClassCastException; the cast of type to List<String> is unchecked, so its element
		// types are not verified here.
		String spaceId = (String) params.get("spaceId");
		List<String> type = (List<String>) params.get("type");
		String name = (String) params.get("name");
		List<EntityObjectVo> list = resourceSpaceService.entities(spaceId, type, name);
		for (EntityObjectVo e : list) {
			//去掉 url 开头的 /，如 /one/two/three 或 /or:two/ad:three
			if (e.getUrl().startsWith("/")) {
				// Only one leading slash is removed, so "//a" becomes "/a"; each url must be
				// non-null for startsWith.
				e.setUrl(e.getUrl().substring(1));
			}
		}
		Function<EntityObjectVo, String> f = EntityObjectVo::getUrl;
		Collection<TreeNode<EntityObjectVo>> tree = DefaultTreeBuilder.buildTree(list, f);
		tree = DefaultTreeBuilder.shinkTransitionNodes(tree);
		//将树节点转回带子节点的对象列表
		List<EntityObjectVo> entities = trans(tree);
		//按 client、type 排序
		Collections.sort(entities, Comparator.comparing(EntityObjectVo::getClient).thenComparing(EntityObjectVo::getType));
		// Only the top-level list was sorted; nested children keep the order the tree gave them. A
		// null client or type in the top level makes the comparator throw.
		return ok(entities);
	}

	/**
	 * Recursively turns tree nodes back into their payload objects, attaching converted children
	 * to each parent. The VOs are mutated and reused rather than copied, and an empty collection
	 * yields an empty list.
	 */
	private List<EntityObjectVo> trans(Collection<TreeNode<EntityObjectVo>> treeNodes) {
		List<EntityObjectVo> entities = new ArrayList<>(treeNodes.size());
		for (TreeNode<EntityObjectVo> node : treeNodes) {
			EntityObjectVo vo = node.getObject();
			// A leaf, with null or empty children, leaves the VO's own children field untouched.
			if(node.getChildren() != null && node.getChildren().isEmpty() == false) {
				List<EntityObjectVo> children = trans(node.getChildren());
				vo.setChildren(children);
			}
			entities.add(vo);
		}
		return entities;
	}


	@ApiOperation(value = "更新权限相关", notes = "更新权限相关")
	@PostMapping(value = "/upload")
	@ResponseStatus
	@ApiOperationSupport(order = 16)
	public ResponseEntity<Void> uploadFile(HttpServletRequest request ,
            				@RequestParam("file") MultipartFile file) {
		// The target space comes from the Resource-Space header, which is null if the header is
		// absent; the username is resolved from the token.
		String resourceSpace = request.getHeader("Resource-Space");
		String token = AuthenticationUtil.getToken(request);
		String username = AuthenticationUtil.getUserNameByToken(token);
		resourceSpaceService.update(resourceSpace, username, file);
		return ok();
	}


}
