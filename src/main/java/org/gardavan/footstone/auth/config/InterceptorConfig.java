/*
 * Registers the access-token interceptor with Spring MVC for every path.
 */
package org.gardavan.footstone.auth.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class InterceptorConfig implements WebMvcConfigurer {

  @Autowired
  AccessTokenInterceptor accessTokenInterceptor;

  @Override
  public void addInterceptors(InterceptorRegistry registry) {
    // 注册拦截器
    registry.addInterceptor(new AccessTokenInterceptor())
        // 拦截路径
        .addPathPatterns("/**");
  }
}
