/*
 * Holds fixed identifiers and names for the shared resource space and the root user groups; the
 * default space settings group id joins the root settings id and the space id with an underscore,
 * giving "001001_201".
 */
package org.gardavan.footstone.auth;

public class AuthResourceConstants {

    /**
     * 公共资源标识空格
     */
    public static final String SPACE_DEFAULT_ID = "201";

    /**
     * 资源根用户组标识
     */
    public static final String ROOT_GROUP_ID = "101";
    /**
     * 资源根用户组名称
     */
    public static final String ROOT_GROUP_NAME = "root";

    public static final String ROOT_GROUP_SETTINGS_ID = "001001";
    public static final String ROOT_GROUP_SETTINGS_NAME = "root_settings";
    /**
     * 默认空间配置用户组
     */
    public static String DEF_SPACE_SETTING_GROUP_ID = String.format("%s_%s", ROOT_GROUP_SETTINGS_ID, SPACE_DEFAULT_ID);
    public static String DEF_SPACE_SETTING_GROUP_ALIAS = "账号配置组";
}
