/*
 * Reads a 'resourcedescriptor' XML element into a new AuthResourceDescriptor held by the
 * formatter. Attributes give the name, alias, tags (taken from type), refresh type and origin. A
 * parametersDescriptor child supplies the parameter XML and, if present, the compox descriptors,
 * both stored as XML strings. Call importObjectFromElement first, then getResourceDescriptor.
 */
package org.gardavan.footstone.auth.service.impl;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameterization;
import org.gardavan.configx.parameter.accessor.XmlParameterAccessor;
import org.gardavan.configx.parameter.util.ParameterUtils;
import org.gardavan.footstone.auth.OriginType;
import org.gardavan.footstone.auth.RefreshType;
import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.gardavan.footstone.sightx.comp.CompoxDescriptor;
import org.gardavan.footstone.sightx.util.CompoxUtils;
import org.gardavan.footstone.sightx.util.CompoxesFormater;
import org.gardavan.util.xml.AbstractElementFormater;
import org.gardavan.util.xml.XmlAccessException;
import org.gardavan.util.xml.XmlSerializable;
import org.dom4j.Element;

public class ResourceDescriptorFormatter extends AbstractElementFormater implements XmlSerializable {
    {
        // ROOT is static, so it already holds its value when this instance block runs, even though
        // it is declared below the block.
        this.supportElementNames = new String[]{ROOT};
    }

    private static String ROOT = "resourcedescriptor";
    public static final String ATTRIBUTE_NAME = "name";
    public static final String ATTRIBUTE_ALIAS = "alias";
    public static final String ATTRIBUTE_TYPE = "type";
    public static final String ATTRIBUTE_REFRESH_TYPE = "refreshType";
    public static final String ATTRIBUTE_ORIGIN = "origin";
    public static final String ATTRIBUTE_AUTH_TYPE = "authType";
    public static final String ELEMENT_PARAMETERS = "parameters";
    public static final String ELEMENT_COMPOXES = "compoxes";
    public static final String PARAMETERS_DESCRIPTOR = "parametersDescriptor";

    private AuthResourceDescriptor resourceDescriptor;

    /**
     * Null until an import succeeds; each import replaces it.
     */
    public AuthResourceDescriptor getResourceDescriptor() {
        return resourceDescriptor;
    }

    public void importObjectFromElement(Element element) throws XmlAccessException {
        if (!canImport(element)) {
            throw new XmlAccessException(String.format("Can't import object from '%s' element!",
                    element.getName()));
        }
        this.resourceDescriptor = readResourceDescriptor(element);
    }

    private AuthResourceDescriptor readResourceDescriptor(Element element) throws XmlAccessException {
        AuthResourceDescriptor resourceDescriptor = new AuthResourceDescriptor();
        // The name, alias and type attributes must be present: dom4j's attribute() returns null
        // for a missing attribute, and getValue would then fail.
        resourceDescriptor.setName(element.attribute(ATTRIBUTE_NAME).getValue());
        resourceDescriptor.setAlias(element.attribute(ATTRIBUTE_ALIAS).getValue());
        resourceDescriptor.setTags(element.attribute(ATTRIBUTE_TYPE).getValue());
        // refreshType and origin must also be present. An empty value leaves the field unset; any
        // other value must exactly match an enum constant name.
        if (StringUtils.isNotEmpty(element.attribute(ATTRIBUTE_REFRESH_TYPE).getValue())) {
            resourceDescriptor.setRefreshType(RefreshType.valueOf(element.attribute(ATTRIBUTE_REFRESH_TYPE).getValue()));
        }
        if (StringUtils.isNotEmpty(element.attribute(ATTRIBUTE_ORIGIN).getValue())) {
            resourceDescriptor.setOriginType(OriginType.valueOf(element.attribute(ATTRIBUTE_ORIGIN).getValue()));
        }
        Iterator<Element> it = element.elementIterator();
        while (it.hasNext()) {
            Element el = it.next();
            // Other children are ignored. With several parametersDescriptor children, the last one
            // sets the descriptor XML.
            if (el.getName().equals(PARAMETERS_DESCRIPTOR)) {
                Element e = el.element(ELEMENT_PARAMETERS);
                GroupParameter groupParameter = parseGroupParameter(e);
                ParameterUtils.insertIndex(groupParameter, 1);
                resourceDescriptor.setDescriptorXml(ParameterUtils.toXmlString(groupParameter.getParameters()));
                e = el.element(ELEMENT_COMPOXES);
                // compoxes is optional; without it the compox descriptors stay unset.
                if (e != null) {
                    CompoxesFormater compoxesFormater = new CompoxesFormater();
                    compoxesFormater.importObjectFromElement(e);
                    List<CompoxDescriptor> compoxDescriptors = compoxesFormater.getCompoxDescriptors();
                    resourceDescriptor.setCompoxDescriptors(CompoxUtils.list2XmlString(compoxDescriptors));
                }
            }
        }
        return resourceDescriptor;
    }

    /**
     * Wraps the parameters read from the element in a new group so they can be indexed and
     * serialized together.
     */
    private GroupParameter parseGroupParameter(Element e) {
        XmlParameterAccessor xmlParameterAccessor = new XmlParameterAccessor();
        List<Parameterization> parameterizations = xmlParameterAccessor.readParameters(e);
        GroupParameter groupParameter = new GroupParameter();
        groupParameter.getParameters().addAll(parameterizations);
        return groupParameter;
    }

    public Element exportObjectToElement(Element element) throws XmlAccessException {
        return null;
    }
}
