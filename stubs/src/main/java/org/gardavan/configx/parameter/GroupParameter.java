// Stand-in for the unavailable configx library: only what this project calls, written from its callers.
package org.gardavan.configx.parameter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of child parameters. The getParameterValue helpers read the value of a direct
 * child Parameter; a missing child, a child that is not a Parameter, or a null value gives the
 * default.
 */
public class GroupParameter extends Parameterization {

    private final List<Parameterization> parameters = new ArrayList<>();

    /**
     * An unnamed group; getName returns null.
     */
    public GroupParameter() {
        this(null);
    }

    public GroupParameter(String name) {
        super(name);
    }

    /**
     * The live, mutable list of children.
     */
    public List<Parameterization> getParameters() {
        return parameters;
    }

    public void addParameter(Parameterization parameter) {
        parameters.add(parameter);
    }

    /**
     * The first direct child with that name, or null.
     */
    public Parameterization getParameter(String name) {
        for (Parameterization parameter : parameters) {
            if (name != null && name.equals(parameter.getName())) {
                return parameter;
            }
        }
        return null;
    }

    public String getParameterValue(String name) {
        return getParameterValue(name, null);
    }

    public String getParameterValue(String name, String defaultValue) {
        Parameterization parameter = getParameter(name);
        if (parameter instanceof Parameter) {
            return ((Parameter) parameter).getValue(defaultValue);
        }
        return defaultValue;
    }

    /**
     * A blank value also gives the default; any other value that is not a number throws
     * NumberFormatException.
     */
    public long getParameterValueAsLong(String name, long defaultValue) {
        String value = getParameterValue(name);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        return Long.parseLong(value.trim());
    }

    /**
     * A blank value also gives the default; otherwise only "true" (any case) is true.
     */
    public boolean getParameterValueAsBoolean(String name, boolean defaultValue) {
        String value = getParameterValue(name);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value.trim());
    }

    /**
     * The UTF-8 bytes of the value, or null when there is no value.
     */
    public byte[] getParameterValueAsBytes(String name) {
        String value = getParameterValue(name);
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }
}
