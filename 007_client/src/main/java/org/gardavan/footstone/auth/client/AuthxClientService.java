package org.gardavan.footstone.auth.client;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 认证设置服务
 */
@FeignClient(name = "authx", url = "${authx.service.url}")
@RequestMapping("/authSets")
public interface AuthxClientService {
}
