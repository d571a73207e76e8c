/*
 * Constant key strings for shared DTO fields such as name, alias, created time, version and
 * ordinal.
 */
package org.gardavan.footstone.auth.service;

public class SengeeDtoParameter {

    public static final String PARAM_NAME = "name";

    public static final String PARAM_ALIAS = "alias";

    public static final String PARAM_CREATED_TIME = "createdTime";

    public static final String PARAM_VERSION = "version";

    public static final String PARAM_ORDINAL = "ordinal";
}
