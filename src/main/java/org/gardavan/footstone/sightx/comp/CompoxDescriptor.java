package org.gardavan.footstone.sightx.comp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A UI component (compox) as declared by a &lt;compox name=".." .../&gt; element: its name plus
 * every other attribute as a String property.
 */
public class CompoxDescriptor {

    private String name;
    /**
     * Insertion-ordered, so exported attributes follow the order in which they were read or set.
     */
    private Map<String, String> properties = new LinkedHashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The attributes other than name, in document order.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * A repeated key replaces the earlier value but keeps that key's original position.
     */
    public void setProperty(String key, String value) {
        properties.put(key, value);
    }
}
