// Stand-in for the unavailable configx library: only what this project calls, written from its callers.
package org.gardavan.configx.parameter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every configuration parameter: a name plus control properties, which are String
 * key/value pairs such as c_Compox or c_Index that steer how the UI shows the parameter.
 */
public abstract class Parameterization implements Serializable {

    private String name;
    private final Map<String, String> ctrlProperties = new LinkedHashMap<>();

    protected Parameterization(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when the property is not set.
     */
    public String getCtrlProperty(String key) {
        return ctrlProperties.get(key);
    }

    public void setCtrlProperty(String key, String value) {
        ctrlProperties.put(key, value);
    }

    /**
     * The live map of control properties, in the order they were set.
     */
    public Map<String, String> getCtrlProperties() {
        return ctrlProperties;
    }
}
