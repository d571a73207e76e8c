/*
 * Exposes REST endpoints under /community that pass customer feedback, login, token refresh and
 * registration on to the CustomerClientService and TozooClientService clients. Each handler builds
 * or forwards a DTO, calls one client method and wraps the result with the inherited ok() helpers.
 * Feedback turns uploaded multipart files into boxed byte arrays. Registration first runs
 * RegisterVerificationUtils and then sets a cpuSN value on the DTO.
 */
package org.gardavan.footstone.auth.controller;

import cn.hutool.core.util.ArrayUtil;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.gardavan.footstone.auth.client.CustomerClientService;
import org.gardavan.footstone.auth.common.FeedBackEntity;
import org.gardavan.footstone.auth.common.LoginDto;
import org.gardavan.footstone.auth.common.OAuthDto;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.gardavan.footstone.auth.controller.common.BaseController;
import org.gardavan.footstone.auth.dto.FeedBackDto;
import org.gardavan.footstone.auth.service.impl.RegisterVerificationUtils;
import org.gardavan.tozoo.client.TozooClientService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("/community")
@RestController
public class CommunityController extends BaseController {
    @Autowired
    CustomerClientService customerClientService;

    @Autowired
    TozooClientService tozooClientService;

    @Autowired
    RegisterVerificationUtils verificationUtils;

    @ApiOperation("反馈")
    @PostMapping("/feedback")
    public ResponseEntity<Void> feedback(FeedBackDto feedBackDto, HttpServletRequest request) throws IOException {
        // The header is read as-is, and getHeader returns null when the request has no Customer-Id
        // header, so that null becomes the customer id.
        String customerId = request.getHeader("Customer-Id");

        FeedBackEntity feedBackEntity = new FeedBackEntity();
        feedBackEntity.setCustomerId(customerId);
        feedBackEntity.setType(feedBackDto.getType());
        feedBackEntity.setContent(feedBackDto.getContent());

        // Each upload is read fully into memory and boxed from byte[] to Byte[] by ArrayUtil.wrap,
        // in upload order; a failed read throws IOException out of the handler before anything is
        // sent.
        List<Byte[]> files = new ArrayList<>();
        for (MultipartFile file : feedBackDto.getFiles()) {
            Byte[] bytes = ArrayUtil.wrap(file.getBytes());
            files.add(bytes);
        }
        feedBackEntity.setFiles(files);
        customerClientService.feedback(feedBackEntity);
        return ok();
    }

    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public ResponseEntity<OAuthDto> login(@RequestBody LoginDto loginDto) {
        // Nothing is caught here, so a failure in the client call propagates, unlike in refresh
        // below.
        return ok(tozooClientService.login(loginDto));
    }

    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    public ResponseEntity<OAuthDto> refresh(@RequestBody OAuthDto oauthDto) {
        try {
            return ok(tozooClientService.refresh(oauthDto));
        } catch (Exception e) {
            // Any exception from the refresh call, whatever its cause, becomes a 401 with an empty
            // body.
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).build();
        }
    }

    @RequestMapping(value = "/register", method = RequestMethod.POST)
    public ResponseEntity<String> register(@RequestBody RegisterDto registerDto) throws IOException {
        // Verification runs first, and if it throws, nothing is sent to the registration service.
        verificationUtils.verification(registerDto);
        String cpuSN = DiskUtils.getLocalDiskUUID();
        // The value from DiskUtils.getLocalDiskUUID() replaces any cpuSN the request body carried.
        registerDto.setCpuSN(cpuSN);
        String customerId = tozooClientService.register(registerDto);
        // The body is the customer id string returned by the registration call.
        return ok(customerId);
    }
}
