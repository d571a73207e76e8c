/*
 * Two origin kinds: CONNECTOR and OPERATORS.
 */
package org.gardavan.footstone.auth;

public enum OriginType {
    CONNECTOR, OPERATORS
}
