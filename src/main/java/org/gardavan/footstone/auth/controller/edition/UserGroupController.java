/*
 * Manages user groups scoped by the Resource-Space request header: creating, updating, deleting
 * and listing groups, and listing, adding, moving or removing their users, all through
 * UserGroupService. The create, update and delete endpoints write the header value onto each DTO
 * before calling the service, replacing any resourceSpace sent in the body. The service's add and
 * delete take collections, so the single-group endpoints wrap the DTO in a singleton set. The
 * user-membership endpoints pass their lists on without reading the header.
 */
package org.gardavan.footstone.auth.controller.edition;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.fontstone.auth.dto.UserDto;
import org.gardavan.fontstone.auth.dto.UserGroupDto;
import org.gardavan.fontstone.auth.service.UserGroupService;
import org.gardavan.fontstone.auth.vo.UserGroupVo;
import org.gardavan.fontstone.auth.vo.UserVo;
import org.gardavan.footstone.auth.controller.common.BaseController;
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
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "用户组管理")
@RequestMapping("/userGroup")
@RestController
public class UserGroupController extends BaseController {

	@Autowired
	UserGroupService userGroupService;

	@ApiOperation("创建用户组")
	@PostMapping
	public ResponseEntity<UserGroupVo> create(HttpServletRequest request, @RequestBody UserGroupDto userGroupDto) {
		String resourceSpace = request.getHeader("Resource-Space");
		userGroupDto.setResourceSpace(resourceSpace);
		Collection<UserGroupDto> groups = userGroupService.add(Collections.singleton(userGroupDto));
		UserGroupVo result = new UserGroupVo();
		// Every returned group is copied into the same VO, so with two groups the second one's
		// properties overwrite the first's; with none, an empty VO is returned.
		for (UserGroupDto group : groups) {
			BeanUtils.copyProperties(group, result);
		}
		return ok(result);
	}

	@ApiOperation("修改用户组")
	@PutMapping
	public ResponseEntity<Void> upadte(HttpServletRequest request, @RequestBody UserGroupDto userGroupDto) {
		String resourceSpace = request.getHeader("Resource-Space");
		userGroupDto.setResourceSpace(resourceSpace);
		userGroupService.update(userGroupDto);
		return ok();
	}

	@ApiOperation("删除用户组")
	@DeleteMapping
	public ResponseEntity<UserGroupVo> delete(HttpServletRequest request, @RequestBody UserGroupDto userGroupDto) {
		String resourceSpace = request.getHeader("Resource-Space");
		userGroupDto.setResourceSpace(resourceSpace);
		Collection<UserGroupDto> groups = userGroupService.delete(Collections.singleton(userGroupDto));
		UserGroupVo result = new UserGroupVo();
		// As in create, the last returned group wins, and an empty result gives an empty VO.
		for (UserGroupDto group : groups) {
			BeanUtils.copyProperties(group, result);
		}
		return ok(result);
	}

	@ApiOperation("删除用户组")
	@DeleteMapping("/batch")
	public ResponseEntity<Void> delete(HttpServletRequest request, @RequestBody List<UserGroupDto> userGroupDtos) {
		String resourceSpace = request.getHeader("Resource-Space");
		for (UserGroupDto userGroupDto : userGroupDtos) {
			// Each group gets its own service call with a one-element set, rather than one call
			// for the whole list; an exception stops the loop, and earlier deletions are not
			// undone here.
			userGroupDto.setResourceSpace(resourceSpace);
			userGroupService.delete(Collections.singleton(userGroupDto));
		}
		return ok();
	}

	@ApiOperation("查看用户组信息")
	@GetMapping
	public ResponseEntity<List<UserGroupVo>> list(HttpServletRequest request,
			@RequestParam(required = false) String name) {
		String resourceSpace = request.getHeader("Resource-Space");
		// isEmpty is true for null or "", so a request without the header gets an empty list and
		// the service is not called.
		if (StringUtils.isEmpty(resourceSpace)) {
			return ok(Collections.emptyList());
		}
		List<UserGroupVo> list = userGroupService.list(name, resourceSpace);
		return ok(list);
	}

	@ApiOperation("查看当前组下用户")
	@GetMapping("/users")
	public ResponseEntity<List<UserVo>> users(@RequestParam(required = true) String groupId) {
		List<UserVo> users = userGroupService.users(groupId);
		//按创建时间倒序排序
		users = users.stream().sorted(Comparator.comparing(UserVo::getCreatedTime).reversed()).collect(Collectors.toList());
		return ok(users);
	}

	@ApiOperation("用户组下添加用户")
	@PostMapping("/addUsers")
	public ResponseEntity<Void> addUsers(@RequestBody List<UserDto> users) {
		// The list is passed as is; no Resource-Space header is read or set for membership
		// changes.
		userGroupService.addUsers(users);
		return ok();
	}

	@ApiOperation("用户移动组")
	@PostMapping("/moveUsers")
	public ResponseEntity<Void> moveUsers(@RequestBody List<UserDto> users) {
		userGroupService.moveUsers(users);
		return ok();
	}

	@ApiOperation("用户组下移除用户")
	@PostMapping("/removeUsers")
	public ResponseEntity<Void> removeUsers(@RequestBody List<UserDto> users) {
		userGroupService.removeUsers(users);
		return ok();
	}


}
