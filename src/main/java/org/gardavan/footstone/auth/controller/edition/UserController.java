/*
 * Serves /user endpoints that create, update and delete users, check whether a username is taken,
 * reset passwords, and add or remove group membership, mostly by passing the request body straight
 * to UserService. Only the info and update endpoints read identity from the request token. The
 * info endpoint also reads the Resource-Space header.
 */
package org.gardavan.footstone.auth.controller.edition;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.gardavan.fontstone.auth.dto.UserDto;
import org.gardavan.fontstone.auth.service.UserService;
import org.gardavan.fontstone.auth.vo.UserInfo;
import org.gardavan.footstone.auth.controller.common.BaseController;
import org.gardavan.footstone.auth.util.AuthenticationUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "用户管理")
@RequestMapping("/user")
@RestController
public class UserController extends BaseController {

	@Autowired
	UserService userService;

	@ApiOperation("创建用户")
	@PostMapping
	public ResponseEntity<Void> create(@RequestBody UserDto userDto){
		userService.add(userDto);
		return ok();
	}

	@ApiOperation("获取当前用户信息")
	@PostMapping("/info")
	public ResponseEntity<UserInfo> userInfo(HttpServletRequest request) {
		String token = AuthenticationUtil.getToken(request);
		String resourceSpace = request.getHeader("Resource-Space");
		UserInfo userInfo = userService.userInfo(token, resourceSpace);
		// The header value overwrites whatever resourceSpace the service put on UserInfo,
		// including with null when the header is absent.
		userInfo.setResourceSpace(resourceSpace);
		return ok(userInfo);
	}

	@ApiOperation("修改用户信息")
	@PutMapping
	public ResponseEntity<Void> update(@RequestBody UserDto userDto, HttpServletRequest request){

		String token = AuthenticationUtil.getToken(request);
		// The username is taken from the token, not the body, and is passed to the service
		// alongside the DTO.
		String username = AuthenticationUtil.getUserNameByToken(token);
		userService.update(username, userDto);
		return ok();
	}


	@ApiOperation("查看用户名是否已存在")
	@GetMapping("/exits")
	public ResponseEntity<Map<String, Boolean>> exits(String  username){
		boolean result = userService.exits(username);
		Map<String, Boolean> map = new HashMap<>();
		// The answer is a one-entry map, e.g. {"exits": true} when the name is taken.
		map.put("exits", result);
		return ok(map);
	}

	@ApiOperation("重置用户密码")
	@PutMapping("/reset/password")
	public ResponseEntity<Void> resetPassword(@RequestBody UserDto userDto){
		userService.resetPassword(userDto);
		return ok();
	}


	@ApiOperation("删除用户")
	@DeleteMapping
	public ResponseEntity<Void> delete(@RequestBody UserDto userDto){
		userService.delete(userDto);
		return ok();
	}

	@ApiOperation("批量删除用户")
	@DeleteMapping("/batch")
	public ResponseEntity<Void> delete(@RequestBody List<UserDto> userDtos){
		// Users are deleted one per call; an exception stops the loop, and earlier deletions are
		// not undone here.
		for (UserDto userDto : userDtos) {
			userService.delete(userDto);
		}
		return ok();
	}

	@ApiOperation("新增组权限")
	@PostMapping("/group")
	public ResponseEntity<Void> addGroup(@RequestBody UserDto userDto){
		userService.addGroup(userDto);
		return ok();
	}

	@ApiOperation("新增组权限")
	@DeleteMapping("/group")
	public ResponseEntity<Void> removeGroup(@RequestBody UserDto userDto){
		userService.removeGroup(userDto);
		return ok();
	}

}
