/*
 * Extends a plugin resource description with a list of dependency names.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;
import java.util.List;

import org.gardavan.pluginx.PluginResourceDto;

public class AccountResDescDto extends PluginResourceDto implements Serializable {

    private List<String> dependencies;

    /**
     * Copies eight fields from the given plugin resource through the superclass setters.
     * dependencies is set by neither constructor, so it starts null.
     */
    public AccountResDescDto(PluginResourceDto pluginResourceDto) {
        super.setName(pluginResourceDto.getName());
        super.setAlias(pluginResourceDto.getAlias());
        super.setType(pluginResourceDto.getType());
        super.setLang(pluginResourceDto.getLang());
        super.setPortrait(pluginResourceDto.getPortrait());
        super.setProps(pluginResourceDto.getProps());
        super.setParametersXml(pluginResourceDto.getParametersXml());
        super.setCompoxDescriptorsXml(pluginResourceDto.getCompoxDescriptorsXml());
    }

    public AccountResDescDto() {
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<String> dependencies) {
        this.dependencies = dependencies;
    }

}
