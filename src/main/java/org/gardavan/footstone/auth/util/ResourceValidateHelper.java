/*
 * Checks input values and throws AuthRuntimeException with a localized message from
 * SengeeI18nFormater when a check fails.
 */
package org.gardavan.footstone.auth.util;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.domain.core.Resource;
import org.gardavan.footstone.auth.exception.AuthExceptionConstants;
import org.gardavan.footstone.auth.exception.AuthRuntimeException;

public class ResourceValidateHelper
{
    public static void validateLength(String paraName, String value,
            int maxLength)
    {
        // A value exactly maxLength characters long passes. The value must not be null, since
        // length() is called on it directly.
        if (value.length() > maxLength)
        {
            throw new AuthRuntimeException(
                    SengeeI18nFormater.format(AuthExceptionConstants.ECM_PARAM_OUT_OF_LENGTH, paraName));
        }

    }

    public static void validateUnique(String id, Resource resource,
            String i18nMessageKey, String... name)
    {
        // Fails when a resource with the same key already exists and it is not the one being
        // saved. A null id, as when creating, fails on any match; id "7" passes only if the found
        // resource's id is also "7".
        if (resource != null && (id == null || !id.equals(resource.getId())))
        {

            throw new AuthRuntimeException(
                    SengeeI18nFormater.format(i18nMessageKey, name));
        }
    }

    public static void validEmptyString(String value, String paraName)
    {
        // Blank means null, empty, or only whitespace; " " fails.
        if (StringUtils.isBlank(value))
        {

            throw new AuthRuntimeException(
                    SengeeI18nFormater.format(AuthExceptionConstants.ECM_PARAM_EMPTY, paraName));
        }
    }
}
