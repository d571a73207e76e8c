package org.gardavan.footstone.auth.controller.edition;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import org.gardavan.fontstone.auth.dto.AuthorizeDto;
import org.gardavan.fontstone.auth.dto.EntityObjectDto;
import org.gardavan.fontstone.auth.dto.PermissionDto;
import org.gardavan.fontstone.auth.vo.AuditVo;
import org.gardavan.footstone.auth.controller.common.BaseController;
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
    @ApiOperation(value = "为目标(用户/用户组)授权")
    @PostMapping("/authorize")
    public ResponseEntity<Void> authorize(@RequestBody AuthorizeDto authorizeDto) {
        return null;
    }

    @ApiOperation(value = "查看权限列表")
    @GetMapping(value = "/permissions")
    public ResponseEntity<List<PermissionDto>> permissions(@RequestParam(required = false) String client, @RequestParam(required = false) String type) {
        return null;
    }

    @ApiOperation("新增资源")
    @PostMapping("/entity")
    public ResponseEntity<Void> entity(@RequestBody List<EntityObjectDto> entityObject) {
        return null;
    }

    @ApiOperation("查看操作日志")
    @PostMapping("/audit")
    public ResponseEntity<List<AuditVo>> audit(int pageNum, int pageSize, Date startTime, Date endTime, String client, String user) {
        return null;
    }
}
