// Stand-in for the unavailable base library: only what this project calls, written from its callers.
package org.gardavan.base.biztypes;

/**
 * How serious an audit event is.
 */
public enum Severity {
    HIGH
}
