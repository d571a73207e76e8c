package org.gardavan.footstone.auth.client;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 插件服务
 */
@FeignClient(name = "plugin", url = "${authx.service.url}", path = "/plugin")
public interface AuthSettingClientService {
}
