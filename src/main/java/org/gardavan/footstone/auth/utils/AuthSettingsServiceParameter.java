/*
 * Holds the serviceName and serviceId pair read from a GroupParameter; AuthSettingsServiceUtils
 * uses serviceId to look up settings. Both values are copied once at construction and have no
 * setters. The object is Serializable, so both String fields travel with it.
 */
package org.gardavan.footstone.auth.utils;

import java.io.Serializable;

import org.gardavan.configx.parameter.GroupParameter;

public class AuthSettingsServiceParameter implements Serializable {

    /**
     * serviceName参数名
     */
    public static final String PARAM_SERVICE_NAME = "serviceName";

    /**
     * serviceId参数名
     */
    public static final String PARAM_SERVICE_ID = "serviceId";

    protected String serviceName;

    protected String serviceId;

    public AuthSettingsServiceParameter(GroupParameter groupParameter) {
        this.serviceName = groupParameter.getParameterValue(PARAM_SERVICE_NAME);
        this.serviceId = groupParameter.getParameterValue(PARAM_SERVICE_ID);
    }

    /**
     * @return 服务名称
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @return 服务id
     */
    public String getServiceId() {
        return serviceId;
    }
}
