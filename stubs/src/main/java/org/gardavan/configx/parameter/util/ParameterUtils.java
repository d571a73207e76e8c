// Stand-in for the unavailable configx library: only what this project calls, written from its callers.
package org.gardavan.configx.parameter.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.configx.parameter.Parameterization;
import org.gardavan.configx.parameter.RowParameter;
import org.gardavan.configx.parameter.TableParameter;
import org.gardavan.configx.parameter.accessor.XmlParameterAccessor;
import org.gardavan.util.xml.XmlAccessException;

/**
 * Converts parameters to and from one plain XML form:
 *
 * <pre>
 * &lt;parameters&gt;
 *   &lt;group name="general" c_Compox="sightx-tab"&gt;
 *     &lt;parameter name="accountName"&gt;bob&lt;/parameter&gt;
 *     &lt;parameter name="password"/&gt;
 *     &lt;parameter name="remark" value=""/&gt;
 *   &lt;/group&gt;
 *   &lt;table name="authProps"&gt;
 *     &lt;head&gt;&lt;parameter name="key"/&gt;&lt;parameter name="value"/&gt;&lt;/head&gt;
 *     &lt;row&gt;&lt;parameter name="key"&gt;k&lt;/parameter&gt;&lt;parameter name="value"&gt;v&lt;/parameter&gt;&lt;/row&gt;
 *   &lt;/table&gt;
 * &lt;/parameters&gt;
 * </pre>
 *
 * <ul>
 * <li>A value is written as the element text. A null value is written as an empty element
 * without a value attribute; an empty string as an empty element with value="". On reading,
 * non-empty text is the value, else the value attribute, else null.</li>
 * <li>A null name is written as no name attribute and read back as null.</li>
 * <li>Every attribute whose name starts with c_ is a control property; control properties with
 * other names are written but not read back.</li>
 * <li>The root element is named parameters; readers accept any root name. The output has no XML
 * declaration and no indentation, and characters a parser would normalize are written as
 * character references, so values keep their exact whitespace.</li>
 * </ul>
 */
public abstract class ParameterUtils {

    private static final String CTRL_INDEX = "c_Index";

    public static String toXmlString(List<Parameterization> params) throws XmlAccessException {
        Element root = DocumentHelper.createElement("parameters");
        if (params != null) {
            for (Parameterization param : params) {
                writeParameter(root, param);
            }
        }
        StringWriter out = new StringWriter();
        try {
            XMLWriter writer = new ExactWriter(out);
            writer.write(root);
            writer.flush();
        } catch (IOException e) {
            throw new XmlAccessException("Write parameters failed!", e);
        }
        return out.toString();
    }

    /**
     * Reads the children of the root element into a new unnamed group.
     */
    public static GroupParameter fromXmlString2Group(String xml) throws XmlAccessException {
        if (xml == null) {
            throw new XmlAccessException("The parameters xml is null!");
        }
        Document document;
        try {
            document = SAXReader.createDefault().read(new StringReader(xml));
        } catch (DocumentException e) {
            throw new XmlAccessException("Read parameters failed!", e);
        }
        GroupParameter group = new GroupParameter();
        group.getParameters().addAll(new XmlParameterAccessor().readParameters(document.getRootElement()));
        return group;
    }

    /**
     * Sets c_Index on every parameter, group and table below the group, numbered in document
     * order from start. Table heads and rows are not numbered.
     */
    public static void insertIndex(GroupParameter group, int start) {
        insertIndex(group.getParameters(), start);
    }

    private static int insertIndex(List<Parameterization> params, int next) {
        for (Parameterization param : params) {
            param.setCtrlProperty(CTRL_INDEX, String.valueOf(next++));
            if (param instanceof GroupParameter) {
                next = insertIndex(((GroupParameter) param).getParameters(), next);
            }
        }
        return next;
    }

    private static void writeParameter(Element parent, Parameterization param) throws XmlAccessException {
        if (param instanceof Parameter) {
            writeValue(parent, (Parameter) param);
        } else if (param instanceof GroupParameter) {
            Element element = addElement(parent, "group", param);
            for (Parameterization child : ((GroupParameter) param).getParameters()) {
                writeParameter(element, child);
            }
        } else if (param instanceof TableParameter) {
            TableParameter table = (TableParameter) param;
            Element element = addElement(parent, "table", table);
            if (table.getHead() != null) {
                Element head = addElement(element, "head", table.getHead());
                for (Parameter cell : table.getHead().getParameters()) {
                    writeValue(head, cell);
                }
            }
            for (RowParameter row : table.getParameters()) {
                Element rowElement = addElement(element, "row", row);
                for (Parameter cell : row.getParameters()) {
                    writeValue(rowElement, cell);
                }
            }
        } else {
            throw new XmlAccessException("Unsupported parameter: " + param);
        }
    }

    private static void writeValue(Element parent, Parameter param) {
        Element element = addElement(parent, "parameter", param);
        String value = param.getValue();
        if (value != null && value.isEmpty()) {
            element.addAttribute("value", "");
        } else if (value != null) {
            element.setText(value);
        }
    }

    private static Element addElement(Element parent, String elementName, Parameterization param) {
        Element element = parent.addElement(elementName);
        if (param.getName() != null) {
            element.addAttribute("name", param.getName());
        }
        for (Map.Entry<String, String> entry : param.getCtrlProperties().entrySet()) {
            if (entry.getValue() != null) {
                element.addAttribute(entry.getKey(), entry.getValue());
            }
        }
        return element;
    }

    /**
     * Also escapes the characters a parser would normalize (a carriage return in text; carriage
     * return, newline and tab in attributes), so values read back unchanged.
     */
    private static class ExactWriter extends XMLWriter {

        ExactWriter(StringWriter out) {
            super(out, new OutputFormat());
        }

        @Override
        protected String escapeElementEntities(String text) {
            return super.escapeElementEntities(text).replace("\r", "&#13;");
        }

        @Override
        protected String escapeAttributeEntities(String text) {
            return super.escapeAttributeEntities(text)
                    .replace("\r", "&#13;").replace("\n", "&#10;").replace("\t", "&#9;");
        }
    }
}
