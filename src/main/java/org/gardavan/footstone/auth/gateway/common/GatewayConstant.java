/*
 * Holds shared string constants for the gateway: a header name, name suffixes, resource type
 * names, token claim keys and group names, all public static final.
 */
package org.gardavan.footstone.auth.gateway.common;

public class GatewayConstant {

    public static final String RESOURCE_SPACE = "Resource-Space";

    public static final String POLICY_SUFFIX = "_policy";

    public static final String PERMISSION_SUFFIX = "_permission";

    public static final String NAVIGATORS_TYPE = "navigator";

    public static final String ENTITY_TYPE = "entityType";

    public static final String CLIENT = "authx";

    public static final String CREATE_TIME = "createTime";

    public static final String INHERITABLE = "inheritable";

    public static final String ADMIN_GROUP = "admin";

    public static final String AUDIT_GROUP = "audit";

    /**
     * Claim key whose value getUserNameByToken reads from the decoded token payload.
     */
    public static final String USER_NAME = "preferred_username";

}
