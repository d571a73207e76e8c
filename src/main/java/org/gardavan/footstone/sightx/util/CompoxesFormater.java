package org.gardavan.footstone.sightx.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.gardavan.footstone.sightx.comp.CompoxDescriptor;
import org.gardavan.util.xml.AbstractElementFormater;
import org.gardavan.util.xml.XmlAccessException;
import org.gardavan.util.xml.XmlSerializable;

/**
 * Reads and writes a &lt;compoxes&gt; element holding &lt;compox name=".." .../&gt; children.
 * Only the attributes of each compox are kept; nested content is ignored.
 */
public class CompoxesFormater extends AbstractElementFormater implements XmlSerializable {
    {
        // The instance initializer sets the accepted root element name before any import call.
        this.supportElementNames = new String[]{ELEMENT_COMPOXES};
    }

    public static final String ELEMENT_COMPOXES = "compoxes";
    public static final String ELEMENT_COMPOX = "compox";
    public static final String ATTRIBUTE_NAME = "name";

    private List<CompoxDescriptor> compoxDescriptors = new ArrayList<>();

    /**
     * The live list, empty until an element is imported.
     */
    public List<CompoxDescriptor> getCompoxDescriptors() {
        return compoxDescriptors;
    }

    /**
     * Replaces the held descriptors with the compox children of the element.
     */
    public void importObjectFromElement(Element element) throws XmlAccessException {
        if (!canImport(element)) {
            // The message names the rejected element, or null when no element was given.
            throw new XmlAccessException(String.format("Can't import object from '%s' element!",
                    element == null ? null : element.getName()));
        }
        // Built in a fresh list and swapped in only at the end, so an exception part way leaves
        // the previous descriptors untouched. A list obtained earlier from getCompoxDescriptors
        // then no longer tracks this formater.
        List<CompoxDescriptor> descriptors = new ArrayList<>();
        // Only direct compox children are read. Other children and more deeply nested compox
        // elements are skipped.
        for (Element compox : element.elements(ELEMENT_COMPOX)) {
            CompoxDescriptor descriptor = new CompoxDescriptor();
            for (Attribute attribute : compox.attributes()) {
                // A compox without a name attribute keeps a null name. The name never goes into
                // the properties map.
                if (ATTRIBUTE_NAME.equals(attribute.getName())) {
                    descriptor.setName(attribute.getValue());
                } else {
                    descriptor.setProperty(attribute.getName(), attribute.getValue());
                }
            }
            descriptors.add(descriptor);
        }
        this.compoxDescriptors = descriptors;
    }

    /**
     * Adds a compoxes element under the parent and returns it; a null parent gives a standalone
     * element.
     */
    public Element exportObjectToElement(Element parent) {
        Element compoxes = parent == null
                ? DocumentHelper.createElement(ELEMENT_COMPOXES)
                : parent.addElement(ELEMENT_COMPOXES);
        // Descriptors and their properties are written in list and map order.
        for (CompoxDescriptor descriptor : compoxDescriptors) {
            Element compox = compoxes.addElement(ELEMENT_COMPOX);
            // A null name or null property value is left out rather than written as an empty
            // attribute. A re-import then gives a null name and no such key.
            if (descriptor.getName() != null) {
                compox.addAttribute(ATTRIBUTE_NAME, descriptor.getName());
            }
            for (Map.Entry<String, String> entry : descriptor.getProperties().entrySet()) {
                if (entry.getValue() != null) {
                    compox.addAttribute(entry.getKey(), entry.getValue());
                }
            }
        }
        return compoxes;
    }
}
