/*
 * Refreshes OAuth2 access tokens for every auth setting that shares one resource descriptor, then
 * writes each token back into that setting's stored XML. The constructor takes the settings
 * repository and the refresh service from the application context instead of having them injected.
 * run loads the sibling settings and converts each XML to an AuthSettings through
 * transToAuthSettings. For a CONNECTOR origin it refreshes OAuth2 settings through the remote
 * service, then patches the accessToken parameter and saves. The first exception ends the loop and
 * is reported as a high-severity audit event.
 */
package org.gardavan.footstone.auth.service;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.base.biztypes.Severity;
import org.gardavan.base.event.audit.AuditEvent;
import org.gardavan.base.event.audit.AuditEventListener;
import org.gardavan.brackets.remote.BracketsRefreshService;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.configx.parameter.Parameterization;
import org.gardavan.configx.parameter.util.ParameterUtils;
import org.gardavan.footstone.auth.AuthSettings;
import org.gardavan.footstone.auth.AuthType;
import org.gardavan.footstone.auth.OriginType;
import org.gardavan.footstone.auth.YoopaService;
import org.gardavan.footstone.auth.common.CommonAuthSettings;
import org.gardavan.footstone.auth.common.RefreshDto;
import org.gardavan.footstone.auth.config.ApplicationContextConfig;
import org.gardavan.footstone.auth.domain.AuthResourceDescriptor;
import org.gardavan.footstone.auth.domain.AuthSettingsEntity;
import org.gardavan.footstone.auth.exception.AuthRuntimeException;
import org.gardavan.footstone.auth.kerberos.KerberosAuthSettings;
import org.gardavan.footstone.auth.oauth2.OAuth2AuthSettings;
import org.gardavan.footstone.auth.repository.AuthSettingsRepository;
import org.gardavan.footstone.auth.service.impl.RefreshAuditEventListener;
import org.gardavan.util.xml.XmlAccessException;

public class AutoRefreshRunnable implements Runnable {

    /**
     * The setting this runnable was built for; its descriptor picks the siblings, and its id names
     * the failure in the audit event.
     */
    AuthSettingsEntity authSettings;

    AuthSettingsRepository authSettingsRepository;

    /**
     * The BracketsRefreshService bean is cast to YoopaService, so construction fails with a
     * ClassCastException if the bean does not implement it.
     */
    YoopaService bracketsRefreshService;

    /**
     * Created directly rather than taken from the context; it receives the failure audit event.
     */
    private AuditEventListener auditEventListener = new RefreshAuditEventListener();

    public AutoRefreshRunnable(AuthSettingsEntity authSettingsEntity) {

        authSettings = authSettingsEntity;
        authSettingsRepository = ApplicationContextConfig.getBean(AuthSettingsRepository.class);
        bracketsRefreshService = (YoopaService) ApplicationContextConfig.getBean(BracketsRefreshService.class);
    }

    @Override
    public void run() {

        try {

            AuthResourceDescriptor resourceDescriptor = authSettings.getResourceDescriptor();
            OriginType origin = resourceDescriptor.getOriginType();

            // Every stored setting that points to the same descriptor is processed, not only the
            // one passed to the constructor.
            List<AuthSettingsEntity> authSettingsEntities = authSettingsRepository.findAllByResourceDescriptor(resourceDescriptor);

            for (AuthSettingsEntity authSettingsEntity : authSettingsEntities) {

                // This local variable shadows the field; it is null when the entity is null or its
                // authType has no matching branch, and the instanceof checks then skip it.
                AuthSettings authSettings=transToAuthSettings(authSettingsEntity);

                if (authSettings instanceof OAuth2AuthSettings && origin == OriginType.CONNECTOR) {

                    // refresh authSetting to get latest access token
                    RefreshDto refreshDto = new RefreshDto();
                    refreshDto.setAuthSettings(authSettings);
                    refreshDto.setDependencies(resourceDescriptor.getDependencies());
                    refreshDto.setRefreshClass(resourceDescriptor.getRefreshClass());

                    // Replaces the local settings with the refreshed object, whose access token is
                    // written back below.
                    authSettings = bracketsRefreshService.refresh(refreshDto);
                }

                // Siblings that are not OAuth2 settings have no access token to write back.
                if (!(authSettings instanceof OAuth2AuthSettings)) {
                    continue;
                }
                OAuth2AuthSettings oAuth2AuthSettings = (OAuth2AuthSettings) authSettings;

                // The XML is parsed again here without flattening tab groups, so the lookup path
                // general, then connectionSettings, then accessToken follows the raw stored
                // layout; any exception along it ends processing of the remaining siblings.
                GroupParameter groupParameter = toGroupParameter(authSettingsEntity.getSettingXml());
                GroupParameter general = (GroupParameter) groupParameter.getParameter("general");
                GroupParameter connectionSettings = (GroupParameter) general.getParameter("connectionSettings");
                Parameter accessTokenParam = (Parameter) connectionSettings.getParameter("accessToken");
                accessTokenParam.setValue(oAuth2AuthSettings.getAccessToken());

                // Serializes the top-level parameter list of the patched tree back to XML.
                String settingXml = ParameterUtils.toXmlString(groupParameter.getParameters());
                authSettingsEntity.setSettingXml(settingXml);

                // Each sibling is saved and flushed one at a time inside the loop.
                authSettingsRepository.saveAndFlush(authSettingsEntity);

            }

        } catch (Exception e) {

            // Uses the field, not the loop variable, so the message names the triggering setting
            // even when a sibling failed.
            AuditEvent event = new AuditEvent(String.format("authSetting '%s' refresh failed", authSettings.getId()), Severity.HIGH);
            // The full stack trace text becomes the event description.
            event.setDescription(getStackTraceAsString(e));
            auditEventListener.onEvent(event);
        }
    }

    /**
     * Parses the XML, flattens tab groups and reads connectionSettings.authType, defaulting to
     * ACCOUNT when the parameter is absent, to choose the settings class. It returns null for a
     * null entity or an AuthType with no branch. For example, authType "OAUTH2" yields an
     * OAuth2AuthSettings built from the connectionSettings group.
     */
    public AuthSettings transToAuthSettings(AuthSettingsEntity authSettingsEntity) {

        if (authSettingsEntity == null) {
            return null;
        }

        GroupParameter groupParameter = toGroupParameter(authSettingsEntity.getSettingXml());
        // Flattening first lets connectionSettings be found at the top level even when it sits
        // inside a tab group.
        stripOffTabParameter(groupParameter);

        groupParameter = (GroupParameter) groupParameter.getParameter("connectionSettings");

        Parameter parameter = (Parameter) groupParameter.getParameter("authType");
        AuthType authType = AuthType.ACCOUNT;
        if (parameter != null) {
            // valueOf throws IllegalArgumentException when the stored text names no AuthType
            // constant; in run, the catch block reports it.
            authType = AuthType.valueOf(parameter.getValue(authType.name()));
        }
        if (authType == AuthType.ACCOUNT) {
            return new CommonAuthSettings(groupParameter);
        }
        if (authType == AuthType.KERVEROS) {
            return new KerberosAuthSettings(groupParameter);
        }
        if (authType == AuthType.OAUTH2) {
            return new OAuth2AuthSettings(groupParameter);
        }

        return null;
    }

    /**
     * Returns null for null, empty or whitespace-only XML; a parse failure is rethrown unchecked
     * as AuthRuntimeException.
     */
    private GroupParameter toGroupParameter(String parameter) {
        if (StringUtils.isBlank(parameter)) {
            return null;
        }

        try {
            return ParameterUtils.fromXmlString2Group(parameter);
        } catch (XmlAccessException e) {
            throw new AuthRuntimeException(e);
        }
    }

    /**
     * Replaces each child whose c_Compox control property is "sightx-tab" with that group's own
     * children, in place and in order. Only one level is lifted, so a tab nested inside a tab
     * remains a group. Example: [tabA(x, y), z] becomes [x, y, z].
     */
    public static void stripOffTabParameter(GroupParameter groupParameter) {
        if (groupParameter == null) {
            return;
        }

        // The result is collected apart because the group's own list is cleared and refilled only
        // after the loop, so it is never changed while being iterated.
        List<Parameterization> params = new LinkedList<Parameterization>();
        for (Parameterization parameterization : groupParameter.getParameters()) {
            String compox = parameterization.getCtrlProperty("c_Compox");

            if (compox != null && compox.equals("sightx-tab")) {
                // A child marked as a tab is assumed to be a GroupParameter; any other type fails
                // this cast.
                params.addAll(((GroupParameter) parameterization).getParameters());
            } else {
                params.add(parameterization);
            }
        }

        groupParameter.getParameters().clear();
        groupParameter.getParameters().addAll(params);
    }

    /**
     * Prints the trace into an in-memory writer and returns the text.
     */
    private String getStackTraceAsString(Exception e) {

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace( pw );

        return sw.toString();
    }


}
