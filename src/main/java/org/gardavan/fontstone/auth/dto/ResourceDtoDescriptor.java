/*
 * Describes one resource descriptor as ResourceDescriptorService returns it from get, list and
 * add: names and module, the descriptor itself as XML text, a compox string, a portrait, how the
 * resource refreshes and where it came from, and the names it depends on. All fields are plain
 * properties without validation.
 */
package org.gardavan.fontstone.auth.dto;

import java.util.List;

import org.gardavan.footstone.auth.OriginType;
import org.gardavan.footstone.auth.RefreshType;

/**
 * A resource descriptor as the REST API shows it.
 */
public class ResourceDtoDescriptor {

    private String id;

    private String name;

    private String alias;

    /**
     * ResourceDescriptorService.list has an overload that takes a module string next to the
     * language.
     */
    private String module;

    private String tags;

    private String resourceType;

    /**
     * Kept as unparsed text; the service's add and synchronizedAuthSet methods declare
     * DocumentException and XmlAccessException.
     */
    private String descriptorXml;

    /**
     * Held as one string; ResourceDescriptorService.getCompox(id) also returns a single String.
     */
    private String compoxDescriptors;

    /**
     * A string value; ResourceDescriptorService.getPortrait(type) also returns a String.
     */
    private String bigPortrait;

    /**
     * An enum from the auth package; it is null when the input gives no value.
     */
    private RefreshType refreshType;

    /**
     * Also an enum reference that stays null when unset.
     */
    private OriginType originType;

    /**
     * A class name stored as text; nothing here loads or checks it.
     */
    private String refreshClass;

    /**
     * Null until set, and the strings are not checked against existing descriptors.
     */
    private List<String> dependencies;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getDescriptorXml() {
        return descriptorXml;
    }

    public void setDescriptorXml(String descriptorXml) {
        this.descriptorXml = descriptorXml;
    }

    public String getCompoxDescriptors() {
        return compoxDescriptors;
    }

    public void setCompoxDescriptors(String compoxDescriptors) {
        this.compoxDescriptors = compoxDescriptors;
    }

    public String getBigPortrait() {
        return bigPortrait;
    }

    public void setBigPortrait(String bigPortrait) {
        this.bigPortrait = bigPortrait;
    }

    public RefreshType getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(RefreshType refreshType) {
        this.refreshType = refreshType;
    }

    public OriginType getOriginType() {
        return originType;
    }

    public void setOriginType(OriginType originType) {
        this.originType = originType;
    }

    public String getRefreshClass() {
        return refreshClass;
    }

    public void setRefreshClass(String refreshClass) {
        this.refreshClass = refreshClass;
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<String> dependencies) {
        this.dependencies = dependencies;
    }
}
