/*
 * Refresh modes for settings; AbstractAuthSettings defaults to NONE.
 */
package org.gardavan.footstone.auth;

public enum RefreshType {
    NONE,INTERACTIVE,AUTO
}
