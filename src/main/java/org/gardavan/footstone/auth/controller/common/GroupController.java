/*
 * Exposes REST endpoints under "group" for reading and changing a tree of groups. Each handler
 * binds path, query and body values, hands them to the injected GroupService and wraps the
 * service's result with the inherited ok helper. The two listing endpoints take the resource space
 * from the "Resource-Space" header and a token from AuthenticationUtil. The create, update, move,
 * copy and delete endpoints pass only ids and DTO fields. No state is kept between requests
 * besides the injected service.
 */
package org.gardavan.footstone.auth.controller.common;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.gardavan.fontstone.auth.dto.GroupDto;
import org.gardavan.fontstone.auth.service.GroupService;
import org.gardavan.footstone.auth.util.AuthenticationUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 组操作Controller
 */
@Api(value = "Group", tags = "分组管理", consumes = "application/json", produces = "application/json")
@RequestMapping("group")
@RestController
public class GroupController extends BaseController {

    /**
     * Injected by Spring and the only collaborator, so every endpoint's result comes from this
     * service.
     */
    @Autowired
    private GroupService groupService;

    /**
     * The group type defaults to "/AuthSettingsGrp" when the query parameter is omitted, so a
     * plain GET /group/root lists root groups of that type for the space named in the header.
     */
    @ApiOperation(value="获取某个资源空间某种分组的根组", notes="注意返回的是对象数组)", response = GroupDto[].class)
    @RequestMapping(value="/root", method= RequestMethod.GET)
    @ResponseStatus
    public ResponseEntity<List<GroupDto>> getRootGroups(
            @ApiParam("分组类型") @RequestParam(defaultValue = "/AuthSettingsGrp") String groupType,
            HttpServletRequest request) {
        // getHeader returns null when the header is absent, and that null goes straight to the
        // service.
        String resourceSpace = request.getHeader("Resource-Space");
        //查询根节点
        List<GroupDto> groupDtos = groupService.list(AuthenticationUtil.getToken(request), resourceSpace, groupType);
        return ok(groupDtos);
    }

    @ApiOperation(value = "新增组", notes = "新建组", response = GroupDto.class)
    @RequestMapping(method = RequestMethod.POST, consumes = "application/json")
    @ResponseStatus
    public ResponseEntity<GroupDto> create(@ApiParam("组实体") @RequestBody GroupDto groupDto,
                                           @ApiParam("父ID") @RequestParam String parentId){
        // The required parentId query parameter overwrites any parentId in the body, so the query
        // value always decides where the group is created. A request without parentId is rejected
        // by Spring before this method runs.
        groupDto.setParentId(parentId);
        groupDto = groupService.create(groupDto);
        return ok(groupDto);
    }

    @ApiOperation(value = "删除组", notes = "通过ID删除组", response = GroupDto.class)
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    @ResponseStatus
    public ResponseEntity<GroupDto> delete(@ApiParam("组ID")@PathVariable String id){
        //todo curUserName
        GroupDto groupDto = groupService.delete("", id);
        return ok(groupDto);
    }

    @ApiOperation(value = "修改组", notes = "更新组", response = GroupDto.class)
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    @ResponseStatus
    public ResponseEntity<GroupDto> update(@ApiParam("组编号") @PathVariable("id") String id,
                                           @ApiParam("组实体") @RequestBody GroupDto groupDto){
        // The path id overwrites any id in the body, so the URL alone picks the group to update.
        groupDto.setId(id);
        //todo lastModifier
        groupDto.setLastModifier("");
        groupDto = groupService.update(groupDto);
        return ok(groupDto);
    }

    @ApiOperation(value = "批量删除组", notes = "", response = GroupDto.class)
    @RequestMapping(value = "/batch", method = RequestMethod.DELETE)
    @ResponseStatus
    public ResponseEntity<List<GroupDto>> batchDelete(@RequestBody List<GroupDto> groups){
        // Deletes one group at a time in list order. An exception from the service stops the loop,
        // so later entries are not attempted, and an empty list makes no service calls.
        for (GroupDto groupDto : groups) {
            //todo curUserName
            groupService.delete("", groupDto.getId());
        }
        // Returns the request list itself, not anything the service returned for each delete.
        return ok(groups);
    }

    @ApiOperation(value = "查询组下的子组", notes = "通过父ID查询组列表", response = GroupDto[].class)
    @RequestMapping(value="/{id}/list", method=RequestMethod.GET)
    @ResponseStatus
    public ResponseEntity<List<GroupDto>> list(HttpServletRequest request,
                                               @ApiParam("父组ID")@PathVariable("id")String parentId,
                                               @ApiParam("过程类型")@RequestParam(required = false)String graphType) {
        // Same header lookup as the root endpoint. graphType is optional and arrives as null when
        // omitted.
        String resourceSpace = request.getHeader("Resource-Space");
        String token = AuthenticationUtil.getToken(request);
        List<GroupDto> groupDtos = groupService.listChildGroups(token, resourceSpace, graphType, parentId);
        return ok(groupDtos);
    }

    /**
     * Places group id under parentId. Both values are required: the first comes from the path and
     * the second from the query.
     */
    @ApiOperation(value="移动组", notes="移动组", response=GroupDto.class)
    @RequestMapping(value="/{id}/move", method=RequestMethod.POST)
    @ResponseStatus
    public ResponseEntity<GroupDto> moveGroup(@ApiParam("ID") @PathVariable("id") String id,
                                              @ApiParam("父ID") @RequestParam("parentId") String parentId){
        //todo curUserName
        GroupDto groupDto = groupService.move("", id, parentId);
        return ok(groupDto);
    }

    /**
     * copyAll defaults to true when omitted, so POST /group/7/copy?parentId=3 copies group 7 under
     * 3 with copyAll set to true.
     */
    @ApiOperation(value="复制组", notes="复制组", response=GroupDto.class)
    @RequestMapping(value="/{id}/copy", method= RequestMethod.POST)
    @ResponseStatus
    public ResponseEntity<GroupDto> copyGroup(@ApiParam("组id")@PathVariable("id")String id,
                                           @ApiParam("目标组id")@RequestParam("parentId")String parentId,
                                           @ApiParam("是否复制全部版本和job")@RequestParam(required = false, defaultValue = "true")boolean copyAll){
        //todo curUserName
        return ok(groupService.copy("", id, parentId, copyAll));
    }
}
