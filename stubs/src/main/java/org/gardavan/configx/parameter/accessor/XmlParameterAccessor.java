// Stand-in for the unavailable configx library: only what this project calls, written from its callers.
package org.gardavan.configx.parameter.accessor;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.configx.parameter.Parameterization;
import org.gardavan.configx.parameter.RowParameter;
import org.gardavan.configx.parameter.TableHead;
import org.gardavan.configx.parameter.TableParameter;

/**
 * Reads parameters from the XML form described in
 * {@link org.gardavan.configx.parameter.util.ParameterUtils}.
 */
public class XmlParameterAccessor {

    /**
     * Reads the parameter, group and table children of the element, in order; other children are
     * skipped. A null element gives an empty list.
     */
    public List<Parameterization> readParameters(Element element) {
        List<Parameterization> parameters = new ArrayList<>();
        if (element == null) {
            return parameters;
        }
        for (Element child : element.elements()) {
            Parameterization parameter = readParameter(child);
            if (parameter != null) {
                parameters.add(parameter);
            }
        }
        return parameters;
    }

    private Parameterization readParameter(Element element) {
        switch (element.getName()) {
            case "parameter":
                return readValue(element);
            case "group":
                GroupParameter group = new GroupParameter(element.attributeValue("name"));
                readCtrlProperties(element, group);
                group.getParameters().addAll(readParameters(element));
                return group;
            case "table":
                return readTable(element);
            default:
                return null;
        }
    }

    /**
     * Non-empty text is the value; otherwise the value attribute, or null when that is absent.
     */
    private Parameter readValue(Element element) {
        String value = element.getText();
        if (value.isEmpty()) {
            value = element.attributeValue("value");
        }
        Parameter parameter = new Parameter(element.attributeValue("name"), value);
        readCtrlProperties(element, parameter);
        return parameter;
    }

    private TableParameter readTable(Element element) {
        TableHead head = null;
        Element headElement = element.element("head");
        if (headElement != null) {
            head = new TableHead();
            readCtrlProperties(headElement, head);
            head.getParameters().addAll(readCells(headElement));
        }
        TableParameter table = new TableParameter(element.attributeValue("name"), head);
        readCtrlProperties(element, table);
        for (Element rowElement : element.elements("row")) {
            RowParameter row = new RowParameter();
            readCtrlProperties(rowElement, row);
            row.getParameters().addAll(readCells(rowElement));
            table.getParameters().add(row);
        }
        return table;
    }

    private List<Parameter> readCells(Element element) {
        List<Parameter> cells = new ArrayList<>();
        for (Element cell : element.elements("parameter")) {
            cells.add(readValue(cell));
        }
        return cells;
    }

    private void readCtrlProperties(Element element, Parameterization parameter) {
        for (Attribute attribute : element.attributes()) {
            if (attribute.getName().startsWith("c_")) {
                parameter.setCtrlProperty(attribute.getName(), attribute.getValue());
            }
        }
    }
}
