/*
 * Path segment names for request mappings; AUTH_SETTINGS is the base path of
 * AuthSettingsController.
 */
package org.gardavan.footstone.auth.cons;

public class ResourceWebPath {
    public static final String SPACE = "space";
    public static final String GROUP = "group";
    public static final String AUTH_SETTINGS = "authSets";
    public static final String RESOURCE_DESCRIPTOR = "resDescriptor";
}
