/*
 * Copies the Authorization header of the web request being served onto each outgoing Feign
 * request, so downstream services see the caller's credentials.
 */
package org.gardavan.footstone.auth.config;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class AuthRequestInterceptor implements RequestInterceptor {

    private static final String AUTHORIZATION_HEADER = "Authorization";


    @Override
    public void apply(RequestTemplate requestTemplate) {
        // 从 ServletRequestAttributes 获取当前请求的请求头信息
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Attributes are null when no web request is bound to the current thread, and then nothing
        // is copied.
        if (attributes != null) {
            String authorization = attributes.getRequest().getHeader(AUTHORIZATION_HEADER);
            //非空判断
            if (StringUtils.isNoneEmpty(authorization)) {
                // 将 Authorization 头信息添加到 FeignClient 请求中
                requestTemplate.header(AUTHORIZATION_HEADER, authorization);
            }
        }

    }
}
