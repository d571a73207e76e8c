/*
 * Formats localized messages from the i18n.sengeeServerResource bundle, which is loaded once
 * through this class's class loader. The two overloads differ only in whether a Locale is passed.
 */
package org.gardavan.footstone.auth.util;

import java.util.Locale;

import org.gardavan.util.i18n.I18nMessageSource;

public abstract class SengeeI18nFormater
{
    private static I18nMessageSource i18nMessageSource = new I18nMessageSource(
            "i18n.sengeeServerResource",
            SengeeI18nFormater.class.getClassLoader());

    public static String format(String key, Object... params)
    {
        return i18nMessageSource.format(key, params);
    }

    public static String format(Locale locale, String key, Object... params)
    {
        return i18nMessageSource.format(locale, key, params);
    }
}
