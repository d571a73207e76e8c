// Stand-in for the unavailable pluginx library: only what this project calls, written from its callers.
package org.gardavan.pluginx;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A resource that a plug-in declares: its names, portrait, properties, parameters and compoxes.
 */
public class PluginResourceDto implements Serializable {

    private String name;
    private String alias;
    private String type;
    private String lang;
    private String portrait;
    private Map<String, Object> props = new HashMap<>();
    private String parametersXml;
    private String compoxDescriptorsXml;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public Map<String, Object> getProps() {
        return props;
    }

    public void setProps(Map<String, Object> props) {
        this.props = props;
    }

    public String getParametersXml() {
        return parametersXml;
    }

    public void setParametersXml(String parametersXml) {
        this.parametersXml = parametersXml;
    }

    public String getCompoxDescriptorsXml() {
        return compoxDescriptorsXml;
    }

    public void setCompoxDescriptorsXml(String compoxDescriptorsXml) {
        this.compoxDescriptorsXml = compoxDescriptorsXml;
    }
}
