/*
 * Reads, lists, creates, updates and deletes account settings, exchanging them as AuthSettingsDto.
 * Every DTO method declares GeneralSecurityException and XmlAccessException, so callers must
 * handle both.
 */
package org.gardavan.fontstone.auth.service;

import java.security.GeneralSecurityException;
import java.util.List;

import org.gardavan.fontstone.auth.dto.AuthSettingsDto;
import org.gardavan.footstone.auth.AuthSettings;
import org.gardavan.util.xml.XmlAccessException;

/**
 * Account settings kept in settings groups.
 */
public interface AuthSettingsEntityService {

    /**
     * Returns the AuthSettings type rather than a DTO, and unlike the other methods it declares no
     * checked exceptions.
     */
    AuthSettings getSettings(String settingsId);

    List<AuthSettingsDto> list(String groupId, String descriptorNames, String name, String lang)
            throws GeneralSecurityException, XmlAccessException;

    AuthSettingsDto get(String id) throws GeneralSecurityException, XmlAccessException;

    AuthSettingsDto delete(String id) throws GeneralSecurityException, XmlAccessException;

    /**
     * Deletes by name rather than by id, and returns the removed setting as a DTO.
     */
    AuthSettingsDto deletePlugin(String name) throws GeneralSecurityException, XmlAccessException;

    AuthSettingsDto create(AuthSettingsDto dtoServiceSettings) throws GeneralSecurityException, XmlAccessException;

    AuthSettingsDto update(AuthSettingsDto dtoServiceSettings) throws GeneralSecurityException, XmlAccessException;
}
