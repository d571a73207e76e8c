/*
 * Reads and writes the authSettingsService group inside a GroupParameter, and uses its serviceId
 * to fetch AuthSettings from an AuthSettingsService. It also reduces those settings to an account
 * name and a secret. getAuthBean chains readAuthServiceParameter, getAuthSettings and toAuthBean,
 * returning null when the group or id is missing. toAuthBean and getPassword pick the same secret
 * for each settings type: the password, the formatted OAuth2 token or the refresh secKey, or the
 * keyTab bytes as a string.
 */
package org.gardavan.footstone.auth.utils;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.footstone.auth.AuthBean;
import org.gardavan.footstone.auth.AuthSettings;
import org.gardavan.footstone.auth.AuthSettingsService;
import org.gardavan.footstone.auth.common.CommonAuthSettings;
import org.gardavan.footstone.auth.kerberos.KerberosAuthSettings;
import org.gardavan.footstone.auth.oauth2.OAuth2AuthSettings;

public abstract class AuthSettingsServiceUtils {

    /**
     * 认证中心服务参数名称
     */
    public static final String PARAM_AUTH_SERVICE = "authSettingsService";

    public static AuthSettingsServiceParameter readAuthServiceParameter(
            GroupParameter groupParameter) {
        // if the groupParameter itself is the authSettingsService?
        if (PARAM_AUTH_SERVICE.equals(groupParameter.getName())) {
            return new AuthSettingsServiceParameter(groupParameter);
        }
        // The child must be a GroupParameter; a plain Parameter with this name fails the cast with
        // ClassCastException.
        GroupParameter param = (GroupParameter) groupParameter
                .getParameter(PARAM_AUTH_SERVICE);
        if (param == null) {
            // getAuthSettings passes this null on as its own null result.
            return null;
        }
        return new AuthSettingsServiceParameter(param);
    }

    public static AuthSettingsServiceParameter createAuthServiceParameter(
            String name, String id) {
        // The group is named authSettingsService, so readAuthServiceParameter would accept it
        // directly; only the parsed parameter is returned, not the group.
        GroupParameter groupParameter = new GroupParameter(PARAM_AUTH_SERVICE);
        Parameter parameter = new Parameter(
                AuthSettingsServiceParameter.PARAM_SERVICE_NAME);
        parameter.setValue(name);
        groupParameter.addParameter(parameter);
        parameter = new Parameter(AuthSettingsServiceParameter.PARAM_SERVICE_ID);
        parameter.setValue(id);
        groupParameter.addParameter(parameter);

        return new AuthSettingsServiceParameter(groupParameter);
    }

    /**
     * 从{@link AuthSettingsService}服务获取{@link AuthSettings}实例
     * 
     * @param groupParameter
     * @return
     */
    public static AuthSettings getAuthSettings(GroupParameter groupParameter,
            AuthSettingsService authSettingsService) {
        AuthSettingsServiceParameter authServiceParameter = readAuthServiceParameter(
                groupParameter);
        if (authServiceParameter == null) {
            return null;
        }
        // A null or empty serviceId gives null without calling the service.
        if (StringUtils.isEmpty(authServiceParameter.serviceId)) {
            return null;
        }
        // The service can itself return null for an unknown id, as the in-memory mockup does.
        return authSettingsService
                .getSettings(authServiceParameter.serviceId);
    }

    /**
     * 从{@link AuthSettingsService}服务获取{@link AuthBean}实例
     * 
     * @param groupParameter
     * @return
     */
    public static AuthBean getAuthBean(GroupParameter groupParameter,
            AuthSettingsService authSettingsService) {
        AuthSettings authSettings = getAuthSettings(groupParameter,
                authSettingsService);
        if (authSettings == null) {
            return null;
        }

        return toAuthBean(authSettings);
    }

    public static AuthBean toAuthBean(AuthSettings authSettings) {
        // Types are tested in this order; a null argument matches none and ends in
        // UnsupportedOperationException, unlike getPassword, which returns null.
        if (authSettings instanceof CommonAuthSettings) {
            CommonAuthSettings commonAuthSettings = (CommonAuthSettings) authSettings;
            return new AuthBean(authSettings.getAuthType(),
                    commonAuthSettings.getAccountName(),
                    commonAuthSettings.getPassword());
        }
        if (authSettings instanceof OAuth2AuthSettings) {
            OAuth2AuthSettings oAuth2AuthSettings = (OAuth2AuthSettings) authSettings;
            // Both the account name and the formatted token must be non-empty; for example, a
            // BEARER token "t" gives the secret "Bearer t". Otherwise the refresh appKey and
            // secKey are used as name and secret. getAccessToken also sets a null oauth2Type to
            // GENERAL.
            if (StringUtils.isNotEmpty(oAuth2AuthSettings.getAccountName()) && StringUtils
                    .isNotEmpty(oAuth2AuthSettings.getAccessToken())) {
                return new AuthBean(authSettings.getAuthType(),
                        oAuth2AuthSettings.getAccountName(),
                        oAuth2AuthSettings.getAccessToken());
            } else {
                return new AuthBean(authSettings.getAuthType(),
                        oAuth2AuthSettings.getPropRefreshAppkey(),
                        oAuth2AuthSettings.getPropRefreshSeckey());
            }
        }
        if (authSettings instanceof KerberosAuthSettings) {
            KerberosAuthSettings kerberosAuthSettings = (KerberosAuthSettings) authSettings;
            return new AuthBean(authSettings.getAuthType(),
                    kerberosAuthSettings.getAccountName(),
                    new String(kerberosAuthSettings.getKeyTab()));
        }
        // Any other AuthSettings implementation is rejected.
        throw new UnsupportedOperationException(
                "Unsupported authSettings type!");
    }

    public static String getPassword(AuthSettings authSettings) {
        if (authSettings == null) {
            return null;
        }
        // Follows the same order and rules as toAuthBean, returning only the secret.
        if (authSettings instanceof CommonAuthSettings) {
            CommonAuthSettings commonAuthSettings = (CommonAuthSettings) authSettings;
            return commonAuthSettings.getPassword();
        }
        if (authSettings instanceof OAuth2AuthSettings) {
            OAuth2AuthSettings oAuth2AuthSettings = (OAuth2AuthSettings) authSettings;
            if (StringUtils.isNotEmpty(oAuth2AuthSettings.getAccountName()) && StringUtils
                    .isNotEmpty(oAuth2AuthSettings.getAccessToken())) {
                return oAuth2AuthSettings.getAccessToken();
            } else {
                // Falls back to secKey whenever the account name or token is empty, matching
                // toAuthBean.
                return oAuth2AuthSettings.getPropRefreshSeckey();
            }
        }
        if (authSettings instanceof KerberosAuthSettings) {
            KerberosAuthSettings kerberosAuthSettings = (KerberosAuthSettings) authSettings;
            return new String(kerberosAuthSettings.getKeyTab());
        }
        throw new UnsupportedOperationException(
                "Unsupported authSettings type!");
    }

    /**
     * 向groupParameter中写入认证中心参数
     * 
     * @param groupParameter
     * @param authServiceParameter
     */
    public static void writeAuthServiceParameter(GroupParameter groupParameter,
            AuthSettingsServiceParameter authServiceParameter) {
        // Reuses an existing service group if there is one, otherwise creates a new group and
        // attaches it; an existing child must be a GroupParameter.
        GroupParameter authServiceParam = (GroupParameter) groupParameter
                .getParameter(PARAM_AUTH_SERVICE);
        if (authServiceParam == null) {
            authServiceParam = new GroupParameter(PARAM_AUTH_SERVICE);
            groupParameter.addParameter(authServiceParam);
        }

        // On each call, fresh Parameter objects are created for serviceId and then serviceName and
        // added to the group.
        Parameter param = new Parameter(
                AuthSettingsServiceParameter.PARAM_SERVICE_ID);
        param.setValue(authServiceParameter.getServiceId());
        authServiceParam.addParameter(param);

        param = new Parameter(AuthSettingsServiceParameter.PARAM_SERVICE_NAME);
        param.setValue(authServiceParameter.getServiceName());
        authServiceParam.addParameter(param);
    }
}
