/*
 * Spring Cloud OpenFeign HTTP client for a remote OAuth2 service, which fetches a token for an
 * application and posts a token back for verification.
 */
package org.gardavan.footstone.auth.client;

import org.gardavan.footstone.auth.common.oauth2.TokenDto;
import org.gardavan.footstone.auth.common.oauth2.VerificationDto;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL comes from the authx.service.url property, and each method's path is appended after
 * /oauth2.
 */
@FeignClient(name = "oauth2", url = "${authx.service.url}", path = "/oauth2")
public interface AuthxOAuth2Client {

    /**
     * Sends GET /oauth2 with appId and expiration as required query parameters.
     */
    @RequestMapping(method = RequestMethod.GET)
    TokenDto token(
            @RequestParam(name = "appId", required = true) String appId,
            @RequestParam(name = "expiration", required = true) Integer expiration);

    /**
     * Sends POST /oauth2/verification with the token serialized as the request body.
     */
    @RequestMapping(value = "/verification", method = RequestMethod.POST)
    VerificationDto verification(@RequestBody TokenDto token);

}
