/*
 * Builds the one Springfox Swagger 2 Docket, in group 2.X版本, and switches it on or off from
 * swagger.enable.
 */
package org.gardavan.footstone.auth.conf;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2WebMvc;

/**
 * Swagger documentation for controllers under org.gardavan.footstone.auth.controller only.
 */
@Configuration // 添加spring识别注解
@EnableSwagger2WebMvc
public class KnifeConfiguration {

  /**
   * The value is injected from swagger.enable and defaults to "true"; the field initializer only
   * applies when the class is used outside Spring.
   */
  @Value("${swagger.enable:true}")
  protected String enable = Boolean.TRUE.toString();

  @Bean("defaultApi2")
  public Docket defaultApi2() {
    boolean enabled;
    // Only the exact lower-case strings "true" and "false" are honoured, and anything else turns
    // the docs on. For example, swagger.enable=FALSE gives enabled = true, because
    // "false".equals("FALSE") is false.
    if (Boolean.TRUE.toString().equals(enable) || Boolean.FALSE.toString().equals(enable)) {
      enabled = Boolean.valueOf(enable);
    } else {
      enabled = true;
    }
    return new Docket(DocumentationType.SWAGGER_2)
            .enable(enabled)
            .apiInfo(
                new ApiInfoBuilder()
                    .description("Auth RESTful APIs")
                    .termsOfServiceUrl("http://www.xx.com/")
                    .version("1.0")
                    .build())
            .groupName("2.X版本")
            .select()
            .apis(RequestHandlerSelectors.basePackage("org.gardavan.footstone.auth.controller"))
            .paths(PathSelectors.any())
            .build();
  }
}
