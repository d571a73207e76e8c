// Stand-in for the unavailable configx library: only what this project calls, written from its callers.
package org.gardavan.configx.parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * One table row, one Parameter per cell.
 */
public class RowParameter extends Parameterization {

    private final List<Parameter> parameters = new ArrayList<>();

    public RowParameter() {
        super(null);
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void addParameter(Parameter parameter) {
        parameters.add(parameter);
    }

    /**
     * The first cell with that name, or null.
     */
    public Parameter getParameter(String name) {
        for (Parameter parameter : parameters) {
            if (name != null && name.equals(parameter.getName())) {
                return parameter;
            }
        }
        return null;
    }
}
