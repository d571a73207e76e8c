/*
 * Exposes two customer-scoped OAuth2 endpoints under /oauth2 that hand token work to
 * OAuth2Service: a GET issues a token and a POST checks one. The customer always comes from the
 * Customer-Id header.
 */
package org.gardavan.footstone.auth.controller.oauth2;

import org.gardavan.footstone.auth.common.oauth2.TokenDto;
import org.gardavan.footstone.auth.common.oauth2.VerificationDto;
import org.gardavan.footstone.auth.constant.CommunityConstant;
import org.gardavan.footstone.auth.controller.common.BaseController;
import org.gardavan.footstone.auth.service.oauth2.OAuth2Service;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The OAuth2 routes that AuthxOAuth2Client (auth.client) calls, for the customer in the Customer-Id
 * header.
 */
@RequestMapping("/oauth2")
@RestController
public class OAuth2Controller extends BaseController {

    /**
     * Field-injected by Spring; it is the only state the controller holds.
     */
    @Autowired
    OAuth2Service oAuth2Service;

    /**
     * A token for the application, valid for the given number of hours.
     */
    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<TokenDto> token(@RequestHeader(CommunityConstant.CUSTOMER_ID) String customerId,
            @RequestParam(name = "appId") String appId, @RequestParam(name = "expiration") Integer expiration) {
        // Spring treats appId and expiration as required, so a request missing either fails before
        // this runs.
        return ok(oAuth2Service.createToken(customerId, appId, expiration));
    }

    /**
     * Answers the verified token, or an error when it is unknown or expired.
     */
    @RequestMapping(value = "/verification", method = RequestMethod.POST)
    public ResponseEntity<VerificationDto> verification(@RequestHeader(CommunityConstant.CUSTOMER_ID) String customerId,
            @RequestBody TokenDto token) throws Exception {
        // Success is signalled only by this call not throwing; any return value is ignored.
        oAuth2Service.verification(customerId, token);
        VerificationDto verification = new VerificationDto();
        verification.setAppId(token.getAppId());
        verification.setCustomerId(customerId);
        // Always true here, since a rejected token makes the call above throw instead of reaching
        // this line.
        verification.setVerified(true);
        return ok(verification);
    }
}
