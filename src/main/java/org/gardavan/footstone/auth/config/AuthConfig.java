package org.gardavan.footstone.auth.config;

import java.util.ArrayList;
import java.util.List;

import org.gardavan.footstone.auth.gateway.common.EntityType;
import org.gardavan.footstone.auth.gateway.common.Navigator;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * The navigators and entity types of this server itself, read from the "auth.config" settings and
 * created at start by AuthInitializer.
 */
@Configuration
@ConfigurationProperties(prefix = "auth.config")
public class AuthConfig {

    /**
     * Both lists start empty, so with no matching auth.config entries the getters return an empty
     * list. They return null only if a setter is given null.
     */
    private List<Navigator> navigators = new ArrayList<>();

    private List<EntityType> entityTypes = new ArrayList<>();

    public List<Navigator> getNavigators() {
        return navigators;
    }

    public void setNavigators(List<Navigator> navigators) {
        this.navigators = navigators;
    }

    public List<EntityType> getEntityTypes() {
        return entityTypes;
    }

    public void setEntityTypes(List<EntityType> entityTypes) {
        this.entityTypes = entityTypes;
    }
}
