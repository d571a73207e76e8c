/*
 * REST endpoints that grant a target navigator and entity-object permissions in a single request,
 * list stored entity permissions, register entities and page the audit log. Writes are handed to
 * the injected services and reads come straight from the repositories. Each stored row is turned
 * into a DTO or VO with BeanUtils.copyProperties, and the fields that cannot be copied as they are
 * get mapped by hand. Both listings load rows first and then filter and page them in memory, so
 * the filters never reach the query.
 */
package org.gardavan.footstone.auth.controller.edition;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.gardavan.fontstone.auth.dto.AuthorizeDto;
import org.gardavan.fontstone.auth.dto.EntityObjectDto;
import org.gardavan.fontstone.auth.dto.EntityObjectPermissionDto;
import org.gardavan.fontstone.auth.dto.NavigatorPermissionDto;
import org.gardavan.fontstone.auth.dto.PermissionDto;
import org.gardavan.fontstone.auth.service.EntityObjectService;
import org.gardavan.fontstone.auth.service.GatewayService;
import org.gardavan.fontstone.auth.service.NavigatorService;
import org.gardavan.fontstone.auth.vo.AuditVo;
import org.gardavan.footstone.auth.controller.common.BaseController;
import org.gardavan.footstone.auth.domain.AuthAuditEvent;
import org.gardavan.footstone.auth.domain.AuthAuditObject;
import org.gardavan.footstone.auth.domain.AuthBehavior;
import org.gardavan.footstone.auth.domain.AuthEntityPermission;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.repository.AuthAuditEventRepository;
import org.gardavan.footstone.auth.repository.AuthEntityPermissionRepository;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "权限权限管理")
@RequestMapping("/authentication")
@RestController
public class AuthenticationController extends BaseController {
    @Autowired
    NavigatorService userGroupNavigatorManager;

    @Autowired
    EntityObjectService userGroupEntityObjectManager;

    @Autowired
    GatewayService gatewayService;

    @Autowired
    AuthEntityPermissionRepository permissionRepository;

    @Autowired
    AuthAuditEventRepository auditEventRepository;

    @ApiOperation(value = "为目标(用户/用户组)授权")
    @PostMapping("/authorize")
    public ResponseEntity<Void> authorize(@RequestBody AuthorizeDto authorizeDto) {
        // The single AuthorizeDto becomes two permission requests that share its target id.
        // Navigator permissions are created first and entity-object permissions second.
        NavigatorPermissionDto navigators = new NavigatorPermissionDto();
        navigators.setTargetId(authorizeDto.getTargetId());
        navigators.setNavigators(authorizeDto.getNavigators());
        userGroupNavigatorManager.createPermission(navigators);
        EntityObjectPermissionDto entities = new EntityObjectPermissionDto();
        entities.setTargetId(authorizeDto.getTargetId());
        entities.setEntityObjects(authorizeDto.getEntityObjects());
        userGroupEntityObjectManager.createPermission(entities);
        return ok();
    }

    @ApiOperation(value = "查看权限列表")
    @GetMapping(value = "/permissions")
    public ResponseEntity<List<PermissionDto>> permissions(@RequestParam(required = false) String client, @RequestParam(required = false) String type) {
        List<PermissionDto> list = new ArrayList<>();
        // Every stored permission is loaded, and the filtering happens here. A null client or type
        // skips that test, so with both absent every row is returned. With client="a" and no type,
        // rows whose client is "a" are kept, whatever their type.
        for (AuthEntityPermission permission : permissionRepository.findAll()) {
            if ((client == null || client.equals(permission.getClient())) && (type == null || type.equals(permission.getType()))) {
                PermissionDto dto = new PermissionDto();
                // "behaviors" is left out of the copy because the entity holds AuthBehavior
                // objects while the DTO holds names. The names are filled in two lines below.
                BeanUtils.copyProperties(permission, dto, "behaviors");
                // Each permission must have a group, or this line throws NullPointerException.
                dto.setGroupId(permission.getGroup().getId());
                // Names are collected into a set, so behaviors that share a name appear once.
                dto.setBehaviors(permission.getBehaviors().stream().map(AuthBehavior::getName).collect(Collectors.toSet()));
                list.add(dto);
            }
        }
        return ok(list);
    }

    @ApiOperation("新增资源")
    @PostMapping("/entity")
    public ResponseEntity<Void> entity(@RequestBody List<EntityObjectDto> entityObject) {
        // Each DTO is copied without its behaviors and registered one at a time. An empty list
        // registers nothing and still answers ok.
        for (EntityObjectDto dto : entityObject) {
            EntityObject entity = new EntityObject();
            BeanUtils.copyProperties(dto, entity, "behaviors");
            gatewayService.createEntity(entity);
        }
        return ok();
    }

    /**
     * A page (pageNum from 1) of the events kept under the client between the two times, those of
     * the user (the subject's id or name) when one is given.
     */
    @ApiOperation("查看操作日志")
    @PostMapping("/audit")
    public ResponseEntity<List<AuditVo>> audit(int pageNum, int pageSize, Date startTime, Date endTime, String client, String user) {
        // pageNum counts from 1, so pageNum 3 with pageSize 10 gives offset 20. PageRequest.of
        // throws IllegalArgumentException when pageNum is below 1 or pageSize is below 1.
        PageRequest page = PageRequest.of(pageNum - 1, pageSize);
        List<AuditVo> list = new ArrayList<>();
        for (AuthAuditEvent event : auditEventRepository.findEventsByTime(startTime, endTime, client)) {
            AuthAuditObject subject = event.getSubject();
            // When a user is given, events without a subject are dropped. An event matches if the
            // value equals either the subject's id or its name.
            if (user == null || subject != null && (user.equals(subject.getObjectId()) || user.equals(subject.getObjectName()))) {
                AuditVo vo = new AuditVo();
                // These three fields are excluded because the VO carries them as strings. They are
                // set below to the severity's enum name and to the subject and object names, or
                // null when that part is missing.
                BeanUtils.copyProperties(event, vo, "severity", "subject", "object");
                vo.setSeverity(event.getSeverity() == null ? null : event.getSeverity().name());
                vo.setSubject(subject == null ? null : subject.getObjectName());
                vo.setObject(event.getObject() == null ? null : event.getObject().getObjectName());
                list.add(vo);
            }
        }
        // Paging is applied after the user filter. With pageNum 3 and pageSize 10 the result is
        // items 21–30 of the filtered list, and it is empty when fewer than 21 remain.
        return ok(list.stream().skip(page.getOffset()).limit(pageSize).collect(Collectors.toList()));
    }
}
