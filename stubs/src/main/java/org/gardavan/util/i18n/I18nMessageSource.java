// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Formats messages from a resource bundle with MessageFormat; a missing key gives the key itself.
 */
public class I18nMessageSource {

    private final String baseName;

    private final ClassLoader classLoader;

    public I18nMessageSource(String baseName, ClassLoader classLoader) {
        this.baseName = baseName;
        this.classLoader = classLoader;
    }

    public String format(String key, Object... params) {
        return format(Locale.getDefault(), key, params);
    }

    public String format(Locale locale, String key, Object... params) {
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(baseName, locale, classLoader).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        return new MessageFormat(pattern, locale).format(params);
    }
}
