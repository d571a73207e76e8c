package org.gardavan.footstone.auth.client;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 认证设置服务
 */
@FeignClient(name = "authx", url = "${authx.service.url}", path = "/authSets")
public interface AuthxClientService {
}
