package org.gardavan.footstone.auth.controller;

import org.gardavan.footstone.auth.controller.common.BaseController;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/authorize")
@RestController
public class CustomerAuthenticationController extends BaseController {

}
