// Stand-in for the unavailable community service client: only what this project calls, written
// from its callers. Its calls reach the customer routes that community.service.url points at
// (this server's own /customer routes in the shipped settings).
package org.gardavan.tozoo.client;

import org.gardavan.footstone.auth.common.LoginDto;
import org.gardavan.footstone.auth.common.OAuthDto;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "tozoo", url = "${community.service.url}", path = "/customer")
public interface TozooClientService {

    @RequestMapping(value = "/login", method = RequestMethod.POST)
    OAuthDto login(@RequestBody LoginDto loginDto);

    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    OAuthDto refresh(@RequestBody OAuthDto oauthDto);

    /**
     * Answers the new customer's id.
     */
    @RequestMapping(value = "/register", method = RequestMethod.POST)
    String register(@RequestBody RegisterDto registerDto);
}
