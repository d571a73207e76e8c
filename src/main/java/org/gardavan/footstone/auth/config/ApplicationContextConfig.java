/*
 * Spring calls setApplicationContext once at startup and the context is kept in a static field, so
 * objects created with new can look up beans through getBean.
 */
package org.gardavan.footstone.auth.config;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Hands beans to objects that are created directly rather than injected.
 */
@Component
public class ApplicationContextConfig implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    /**
     * Only valid after Spring has set the context. Before that, applicationContext is null and
     * this call throws NullPointerException.
     */
    public static <T> T getBean(Class<T> type) {
        return applicationContext.getBean(type);
    }
}
