/*
 * Enumerates four resource kinds: entity, navigator, entity type and permission.
 */
package org.gardavan.footstone.auth.gateway.em;

public enum ResourceType {

    ENTITY,
    NAVIGATOR,
    ENTITY_TYPE,
    PERMISSION;
}
