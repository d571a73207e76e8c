/*
 * Exposes one POST endpoint, /community/upload, that takes a multipart form field named file and
 * passes it to UpgraderService.upload, which stores the package and runs the upgrade from it. The
 * response has no body.
 */
package org.gardavan.footstone.auth.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;

import io.swagger.annotations.ApiOperation;

import org.gardavan.footstone.auth.controller.common.BaseController;
import org.gardavan.footstone.auth.service.UpgraderService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("/community")
@RestController
public class AuthorizeController extends BaseController {

    @Autowired
    UpgraderService upgraderService;

    @ApiOperation(value = "上传更新包", notes = "上传更新包")
    @PostMapping("/upload")
    @ResponseStatus
    @ApiOperationSupport(order = 16)
    public ResponseEntity<Void> uploadFile(@RequestParam("file") MultipartFile file) {
        // Any failure inside upload, including the IOException it rethrows unchecked, propagates
        // out of this handler, so ok() is reached only after the upgrade call has returned.
        upgraderService.upload(file);
        return ok();
    }

}
