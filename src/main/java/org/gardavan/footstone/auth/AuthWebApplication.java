/*
 * Boots the auth web service as a Spring Boot application, scanning the listed packages for
 * components, JPA repositories, entities and Feign clients, enabling transactions and loading more
 * beans from application-bean.xml. It also registers the startup seeding: an AuthInitializer bean
 * and a SmartInitializingSingleton that runs its init.
 */
package org.gardavan.footstone.auth;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ImportResource;
import org.springframework.core.annotation.Order;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication(
  scanBasePackages = {
    "org.gardavan.footstone.auth",
    "org.gardavan.footstone.auth.domain",
    "org.gardavan.footstone.auth.repository",
    "org.gardavan.srvx.domain",
    "org.gardavan.srvx.repository",
  }
)
@EnableJpaRepositories(basePackages = {
  "org.gardavan.footstone.auth.repository",
  "org.gardavan.srvx.repository",
})
@EnableTransactionManagement
@ComponentScan({"org.gardavan.brackets", "org.gardavan.footstone", "org.gardavan.sengee",
  "org.gardavan.srvx", "org.gardavan.tozoo"})
@EnableFeignClients(basePackages = {"org.gardavan.brackets.remote", "org.gardavan.sengee.client",
  "org.gardavan.footstone.auth", "org.gardavan.tozoo"})
@EntityScan({"org.gardavan.footstone.auth.domain", "org.gardavan.srvx.domain"})
@ImportResource("classpath:application-bean.xml")
@Order(value = 1)
public class AuthWebApplication {
  // Spring calls AuthInitializer.init on the transactional proxy once every singleton exists, so
  // the root groups, navigators and entity types are made in one transaction before the server
  // takes requests.
  @Bean
  AuthInitializer sengeeInitializer() {
    // The object is built with new but returned as a bean, so Spring still fills its @Autowired
    // fields and wraps it for @Transactional.
    return new AuthInitializer();
  }

  @Bean
  SmartInitializingSingleton sengeeInitializerRunner(AuthInitializer sengeeInitializer) {
    // The method reference is bound to the injected bean, so init goes through the proxy; calling
    // init on an instance made outside Spring would find its fields null.
    return sengeeInitializer::init;
  }

  public static void main(String[] args) {
    SpringApplication.run(AuthWebApplication.class, args);
  }


}
