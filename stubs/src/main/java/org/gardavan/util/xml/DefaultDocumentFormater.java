// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.xml;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Reads an XML file and hands its root element to the formater.
 */
public class DefaultDocumentFormater {

    private XmlSerializable formater;

    public void setFormater(XmlSerializable formater) {
        this.formater = formater;
    }

    /**
     * External entities and DTDs are not loaded.
     */
    public void importObjectFromFile(String fileName) throws XmlAccessException {
        if (formater == null) {
            throw new XmlAccessException("No formater is set!");
        }
        Document document;
        try {
            document = SAXReader.createDefault().read(new File(fileName));
        } catch (DocumentException e) {
            throw new XmlAccessException(String.format("Read '%s' failed!", fileName), e);
        }
        formater.importObjectFromElement(document.getRootElement());
    }
}
