// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.xml;

import org.dom4j.Element;

/**
 * Base of the element formaters; subclasses fill supportElementNames with the element names they
 * can import.
 */
public abstract class AbstractElementFormater {

    protected String[] supportElementNames;

    /**
     * True when the element's name is one of supportElementNames.
     */
    public boolean canImport(Element element) {
        if (element == null || supportElementNames == null) {
            return false;
        }
        for (String name : supportElementNames) {
            if (name.equals(element.getName())) {
                return true;
            }
        }
        return false;
    }
}
