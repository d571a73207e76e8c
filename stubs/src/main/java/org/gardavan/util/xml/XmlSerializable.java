// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.xml;

import org.dom4j.Element;

/**
 * An object that reads itself from, and writes itself to, a dom4j element.
 */
public interface XmlSerializable {

    void importObjectFromElement(Element element) throws XmlAccessException;

    /**
     * Writes the object under the given parent and returns the element written.
     */
    Element exportObjectToElement(Element parent) throws XmlAccessException;
}
