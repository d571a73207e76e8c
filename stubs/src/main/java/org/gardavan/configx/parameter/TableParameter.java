// Stand-in for the unavailable configx library: only what this project calls, written from its callers.
package org.gardavan.configx.parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A named table: a head describing the columns and an ordered list of rows.
 */
public class TableParameter extends Parameterization {

    private final TableHead head;
    private final List<RowParameter> parameters = new ArrayList<>();

    public TableParameter(String name, TableHead head) {
        super(name);
        this.head = head;
    }

    public TableHead getHead() {
        return head;
    }

    /**
     * The live, mutable list of rows.
     */
    public List<RowParameter> getParameters() {
        return parameters;
    }
}
