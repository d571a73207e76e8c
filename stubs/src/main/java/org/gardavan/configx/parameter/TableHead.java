// Stand-in for the unavailable configx library: only what this project calls, written from its callers.
package org.gardavan.configx.parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The column definitions of a table, one Parameter per column.
 */
public class TableHead extends Parameterization {

    private final List<Parameter> parameters = new ArrayList<>();

    public TableHead() {
        super(null);
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void addParameter(Parameter parameter) {
        parameters.add(parameter);
    }
}
