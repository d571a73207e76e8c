// Stand-in for the unavailable configx library: only what this project calls, written from its callers.
package org.gardavan.configx.parameter;

/**
 * A single named value; the value may be null.
 */
public class Parameter extends Parameterization {

    private String value;

    public Parameter(String name) {
        this(name, null);
    }

    public Parameter(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value, or defaultValue when the value is null.
     */
    public String getValue(String defaultValue) {
        return value != null ? value : defaultValue;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
