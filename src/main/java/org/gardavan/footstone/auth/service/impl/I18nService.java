/*
 * Looks up localized message texts in an injected MessageSource. It always uses the locale of the
 * running JVM, never one taken from a request.
 */
package org.gardavan.footstone.auth.service.impl;

import java.util.Locale;

import org.springframework.context.MessageSource;

/**
 * Messages of the i18n/messages bundle in the default locale.
 */
public class I18nService {

    /**
     * Given through the constructor and never replaced.
     */
    private final MessageSource messageSource;

    public I18nService(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public String getMessage(String code, Object... args) {
        // This MessageSource overload throws NoSuchMessageException when the code has no message.
        // It does not fall back to the code. The varargs become the placeholder arguments.
        return messageSource.getMessage(code, args, Locale.getDefault());
    }
}
