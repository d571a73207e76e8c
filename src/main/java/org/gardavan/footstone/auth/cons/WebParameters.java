/*
 * Request parameter names shared by the settings controller's endpoints.
 */
package org.gardavan.footstone.auth.cons;

public class WebParameters {
    public static final String GROUP_ID = "groupId";
    public static final String NAME = "name";
}
