/*
 * Reads, lists, adds, synchronizes and deletes resource descriptors, and returns their compox and
 * portrait strings.
 */
package org.gardavan.fontstone.auth.service;

import java.io.IOException;
import java.util.List;

import org.dom4j.DocumentException;
import org.gardavan.fontstone.auth.dto.ResourceDtoDescriptor;
import org.gardavan.footstone.auth.common.AccountResDescDto;
import org.gardavan.util.xml.XmlAccessException;

/**
 * Resource descriptors: what kinds of account settings exist and how they are filled in.
 */
public interface ResourceDescriptorService {

    ResourceDtoDescriptor get(String id, String language);

    /**
     * Both add and synchronizedAuthSet parse input, so they declare DocumentException, IOException
     * and XmlAccessException.
     */
    void synchronizedAuthSet(AccountResDescDto accountResDescDto)
            throws DocumentException, IOException, XmlAccessException;

    void deleteAuthSet(String name);

    List<ResourceDtoDescriptor> list(String language);

    /**
     * Overload of list that adds a module filter to the language.
     */
    List<ResourceDtoDescriptor> list(String module, String language);

    String getCompox(String id);

    String getPortrait(String type);

    ResourceDtoDescriptor add(AccountResDescDto accountResDescDto)
            throws DocumentException, XmlAccessException, IOException;
}
