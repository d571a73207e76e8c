/*
 * Maps the customer account routes under /customer. Each handler binds either a JSON body or a
 * username query parameter, delegates to CustomerService, and wraps the result, or an empty body,
 * in the base controller's ok() response. No state is kept here. Only register makes two service
 * calls: it stores the customer and then reads the record back to get its id.
 */
package org.gardavan.footstone.auth.controller;

import org.gardavan.fontstone.auth.service.CustomerService;
import org.gardavan.footstone.auth.common.CustomerVo;
import org.gardavan.footstone.auth.common.FeedBackEntity;
import org.gardavan.footstone.auth.common.HeartbeatDto;
import org.gardavan.footstone.auth.common.LoginDto;
import org.gardavan.footstone.auth.common.OAuthDto;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.gardavan.footstone.auth.common.ResetPasswordDto;
import org.gardavan.footstone.auth.controller.common.BaseController;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The customer routes that CustomerClientService (auth.client) calls.
 */
@RequestMapping("/customer")
@RestController
public class CustomerAuthenticationController extends BaseController {

    /**
     * All business logic for these routes lives in this service; the controller adds only request
     * binding and response wrapping.
     */
    @Autowired
    CustomerService customerService;

    /**
     * Answers the new customer's id.
     */
    @RequestMapping(value = "/register", method = RequestMethod.POST)
    public ResponseEntity<String> register(@RequestBody RegisterDto registerDto) {
        customerService.register(registerDto);
        // The id does not come from register itself but from a second lookup on the submitted user
        // name, so this relies on register having stored the customer under exactly that name
        // before info runs.
        return ok(customerService.info(registerDto.getUserName()).getCustomerId());
    }

    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public ResponseEntity<OAuthDto> login(@RequestBody LoginDto loginDto) {
        return ok(customerService.login(loginDto));
    }

    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    public ResponseEntity<OAuthDto> refresh(@RequestBody OAuthDto oAuthDto) {
        // Accepts the same OAuthDto type that login returns and answers whatever OAuthDto the
        // service produces from it.
        return ok(customerService.refresh(oAuthDto));
    }

    @RequestMapping(value = "/heartbeat", method = RequestMethod.POST)
    public ResponseEntity<Void> heartbeat(@RequestBody HeartbeatDto heartbeatDto) {
        customerService.heartbeat(heartbeatDto);
        return ok();
    }

    @RequestMapping(value = "/feedback", method = RequestMethod.POST)
    public ResponseEntity<Void> feedback(@RequestBody FeedBackEntity feedBackEntity) {
        customerService.feedback(feedBackEntity);
        return ok();
    }

    @RequestMapping(value = "/resetPassword", method = RequestMethod.POST)
    public ResponseEntity<Void> resetPassword(@RequestBody ResetPasswordDto resetPasswordDto) {
        customerService.resetPassword(resetPasswordDto);
        return ok();
    }

    @RequestMapping(value = "/exits", method = RequestMethod.GET)
    public ResponseEntity<Boolean> exits(@RequestParam(name = "username") String username) {
        // The username parameter is required by default, so Spring rejects a request without it
        // before this method runs.
        return ok(customerService.exits(username));
    }

    @RequestMapping(value = "/info", method = RequestMethod.GET)
    public ResponseEntity<CustomerVo> info(@RequestParam(name = "username") String username) {
        return ok(customerService.info(username));
    }
}
