package org.gardavan.fontstone.auth.service;

import java.util.List;

import org.gardavan.fontstone.auth.dto.ResourceDtoDescriptor;

/**
 * Resource descriptors of every module, as templates.
 */
public interface ResourceTemplateService {

    /**
     * Unlike ResourceDescriptorService.list, this takes no module or language.
     */
    List<ResourceDtoDescriptor> list();
}
