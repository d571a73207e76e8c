package org.gardavan.footstone.sightx.util;

import java.util.List;

import org.gardavan.footstone.sightx.comp.CompoxDescriptor;

public abstract class CompoxUtils {

    /**
     * The descriptors as &lt;compoxes&gt;&lt;compox name=".." .../&gt;&lt;/compoxes&gt; text, the form
     * stored with a resource descriptor and served to the UI; null for a null list.
     */
    public static String list2XmlString(List<CompoxDescriptor> list) {
        if (list == null) {
            return null;
        }
        // An empty list gives an empty compoxes element. The formater holds its own list, so later
        // adds or removes on the argument are not seen.
        CompoxesFormater formater = new CompoxesFormater();
        formater.getCompoxDescriptors().addAll(list);
        return formater.exportObjectToElement(null).asXML();
    }
}
