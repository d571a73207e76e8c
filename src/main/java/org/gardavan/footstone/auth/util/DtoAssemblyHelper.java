/*
 * Converts auth domain entities into the DTOs sent out by the service. Groups and resource
 * descriptors are copied field by field through DtoUtils.copyObject, and callbacks adjust fields
 * that need special handling. Settings entities get a second step: their XML settings are parsed,
 * any encrypted account password is decrypted and re-encoded with AesUtil, and the XML is written
 * back. The list methods call the single-item methods in input order.
 */
package org.gardavan.footstone.auth.util;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.configx.parameter.util.ParameterUtils;
import org.gardavan.fontstone.auth.dto.AuthSettingsDto;
import org.gardavan.fontstone.auth.dto.GroupDto;
import org.gardavan.fontstone.auth.dto.ResourceDtoDescriptor;
import org.gardavan.footstone.auth.AuthType;
import org.gardavan.footstone.auth.domain.AuthGroup;
import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.gardavan.footstone.auth.domain.AuthSettingsEntity;
import org.gardavan.util.encrypt.AesSecurity;
import org.gardavan.util.xml.XmlAccessException;

import ort.datayoo.footstone.dizoo.web.DtoUtils;

public class DtoAssemblyHelper
{
    public static GroupDto createDtoGroup(AuthGroup group)
    {

        return DtoUtils.copyObject(GroupDto.class, group);
    }

    public static List<GroupDto> createDtoGroups(List<AuthGroup> groups)
    {
        List<GroupDto> result = new ArrayList<GroupDto>();
        // The output list has the same size and order as the input. A null input list throws on
        // iteration.
        for (AuthGroup group : groups)
        {
            result.add(createDtoGroup(group));
        }
        return result;
    }

    public static List<ResourceDtoDescriptor> createDtoResourceDescriptors(
            List<AuthResourceDescriptor> resourceDescriptors)
    {
        List<ResourceDtoDescriptor> result = new ArrayList<ResourceDtoDescriptor>();
        for (AuthResourceDescriptor resourceDescriptor : resourceDescriptors)
        {
            result.add(createDtoResourceDescriptor(resourceDescriptor));
        }
        return result;
    }

    public static ResourceDtoDescriptor createDtoResourceDescriptor(
            AuthResourceDescriptor resourceDescriptor)
    {
        // The callback runs after the copy and clears bigPortrait and compoxDescriptors, so the
        // DTO never carries the portrait data or the nested descriptors.
        return DtoUtils.copyObject(ResourceDtoDescriptor.class,
                resourceDescriptor,
                new DtoUtils.DtoCopyCallBack<AuthResourceDescriptor, ResourceDtoDescriptor>()
                {

                    @Override
                    public void setProperty(AuthResourceDescriptor src,
                            ResourceDtoDescriptor des)
                    {
                        des.setBigPortrait(null);
                        des.setCompoxDescriptors(null);
                    }
                });
    }

    public static AuthSettingsDto createDtoServiceSettings(
            AuthSettingsEntity serviceSettings)
            throws GeneralSecurityException, XmlAccessException
    {
        AuthSettingsDto settings = DtoUtils.copyObject(AuthSettingsDto.class,
                serviceSettings,
                new DtoUtils.DtoCopyCallBack<AuthSettingsEntity, AuthSettingsDto>()
                {
                    @Override
                    public void setProperty(AuthSettingsEntity src,
                            AuthSettingsDto des)
                    {
                        // If there is no resource descriptor, resourceDescriptorId, module and
                        // resourceDescriptorType keep whatever the copy set. The descriptor's name
                        // becomes the DTO's resource descriptor type.
                        if (src.getResourceDescriptor() != null)
                        {
                            des.setResourceDescriptorId(
                                    src.getResourceDescriptor().getId());
                            des.setModule(
                                    src.getResourceDescriptor().getModule());
                            des.setResourceDescriptorType(src
                                    .getResourceDescriptor().getName());
                        }
                    }
                });
        // The copy is finished before reDecode runs, because reDecode reads and replaces the DTO's
        // settingXml.
        settings = reDecode(settings);

        return settings;
    }

    public static List<AuthSettingsDto> createDtoServiceSettings(
            List<AuthSettingsEntity> serviceSettings)
            throws GeneralSecurityException, XmlAccessException
    {
        List<AuthSettingsDto> result = new ArrayList<AuthSettingsDto>();
        // If any element fails to decode, the exception propagates and no partial list is
        // returned.
        for (AuthSettingsEntity serviceSetting : serviceSettings)
        {
            result.add(createDtoServiceSettings(serviceSetting));
        }

        return result;
    }

    /**
     * Expects settingXml to hold a "general" group containing a "connectionSettings" group; if
     * either is missing, the cast chain throws. Returns the same DTO instance after mutating it.
     */
    private static AuthSettingsDto reDecode(AuthSettingsDto settings)
            throws XmlAccessException, GeneralSecurityException
    {
        GroupParameter groupParameter = ParameterUtils
                .fromXmlString2Group(settings.getSettingXml());
        GroupParameter general = (GroupParameter) groupParameter
                .getParameter("general");
        GroupParameter connectionSettings = (GroupParameter) general
                .getParameter("connectionSettings");
        Parameter parameter = (Parameter) connectionSettings
                .getParameter("authType");
        // A missing authType parameter means ACCOUNT. A value that is not an AuthType constant
        // name makes valueOf throw IllegalArgumentException.
        AuthType authType = AuthType.ACCOUNT;
        if (parameter != null)
        {
            authType = AuthType.valueOf(parameter.getValue(authType.name()));
        }
        // Only ACCOUNT settings with encrypt=true have their password touched. For example,
        // authType ACCOUNT with encrypt true has its password decrypted and replaced, while any
        // other auth type or encrypt=false leaves it as stored.
        if (authType == AuthType.ACCOUNT)
        {
            boolean encrypt = connectionSettings
                    .getParameterValueAsBoolean("encrypt", false);
            if (encrypt)
            {
                Parameter password = (Parameter) connectionSettings
                        .getParameter("password");
                // The stored value is decrypted with the default AesSecurity instance, and the
                // plaintext is turned into a String with the platform charset before being
                // re-encoded.
                String passwd = new String(AesSecurity.defaultInstantce.decrypt(password.getValue()));
                
                password.setValue(AesUtil.enCode(passwd));
            }
        }
        // Only the root group's child parameters are serialized back, not the root group object
        // itself.
        settings.setSettingXml(
                ParameterUtils.toXmlString(groupParameter.getParameters()));
        return settings;
    }

}
