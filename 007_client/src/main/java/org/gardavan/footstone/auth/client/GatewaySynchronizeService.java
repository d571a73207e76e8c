package org.gardavan.footstone.auth.client;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 网关同步服务
 */
@FeignClient(name = "gataway", url = "${authx.service.url}")
@RequestMapping("/synchronize")
public interface GatewaySynchronizeService {
}
