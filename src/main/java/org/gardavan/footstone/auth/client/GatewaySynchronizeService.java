package org.gardavan.footstone.auth.client;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 网关同步服务
 */
@FeignClient(name = "gataway", url = "${authx.service.url}", path = "/synchronize")
public interface GatewaySynchronizeService {
}
