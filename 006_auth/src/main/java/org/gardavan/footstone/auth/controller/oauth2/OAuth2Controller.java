package org.gardavan.footstone.auth.controller.oauth2;

import org.gardavan.footstone.auth.controller.common.BaseController;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OAuth2Controller extends BaseController {

}
