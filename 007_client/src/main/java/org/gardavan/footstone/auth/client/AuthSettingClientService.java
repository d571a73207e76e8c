package org.gardavan.footstone.auth.client;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 插件服务
 */
@FeignClient(name = "plugin", url = "${authx.service.url}")
@RequestMapping("/plugin")
public interface AuthSettingClientService {
}
