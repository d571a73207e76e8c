/*
 * Validates a registration request field by field and throws a RuntimeException, with text from
 * I18nService, on the first rule broken. verification runs emptiness, length, character-range and
 * complexity checks in a fixed order. Each later check relies on an earlier empty check, so it
 * never sees null. The class also declares an I18nService bean over a UTF-8 i18n/messages bundle,
 * and building that bundle sets the JVM default locale to Chinese.
 */
package org.gardavan.footstone.auth.utils;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.gardavan.footstone.auth.service.impl.AuthErrorConstants;
import org.gardavan.footstone.auth.service.impl.I18nService;
import org.gardavan.footstone.auth.util.AesUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Component;

@Component
public class RegisterVerificationUtils {

    @Autowired
    I18nService i18nService;

    @Bean
    public I18nService i18nService() {
        return new I18nService(messageSource());
    }

    public ResourceBundleMessageSource messageSource() {
        // This changes the default locale for the whole process each time the method runs, not
        // only for this message source.
        Locale.setDefault(Locale.CHINESE);
        ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();
        messageSource.setBasenames("i18n/messages");
        // A key missing from the bundle yields the key itself as the text instead of a
        // NoSuchMessageException.
        messageSource.setUseCodeAsDefaultMessage(true);
        messageSource.setDefaultEncoding("UTF-8");
        return messageSource;
    }

    public void verification(RegisterDto registerDto) {
        String userName = registerDto.getUserName();
        emptyCheck(userName, "用户名");
        charValueCheck(userName, "用户名");

        registerDto.getPassword();
        // Every password rule runs on what AesUtil.deCode returns, so the limits apply to that
        // decoded text, not to the submitted string.
        emptyCheck(AesUtil.deCode(registerDto.getPassword()), "密码");
        // The bounds are inclusive: 8 to 16 characters pass, and a 17-character password fails.
        lengthCheck(AesUtil.deCode(registerDto.getPassword()), 8, 16, "密码");
        charValueCheck(AesUtil.deCode(registerDto.getPassword()), "密码");
        // Aa1!aaaa passes. Aa1aaaaa fails because it has no character that is neither a letter nor
        // a digit. A space counts as such a character.
        complexityCheck(AesUtil.deCode(registerDto.getPassword()));

        String phone = registerDto.getMobile();
        emptyCheck(phone, "手机号码");
        phoneCheck(phone);

        String email = registerDto.getEmail();
        if (StringUtils.isNotEmpty(email)) {
            emptyCheck(email, "邮箱");
            emailCheck(email);
        }

        if (StringUtils.isNotEmpty(registerDto.getCompany())) {
            // The value is already non-empty, so the minimum of 1 always holds and only the
            // 100-character limit can fail; the same holds for position with 50.
            lengthCheck(registerDto.getCompany(), 1, 100, "公司名称");
        }

        if (StringUtils.isNotEmpty(registerDto.getPosition())) {
            lengthCheck(registerDto.getPosition(), 1, 50, "职位");
        }
    }

    /**
     * StringUtils.isEmpty is true for null and the empty string but not for blanks, so a user name
     * made of spaces passes here.
     */
    private void emptyCheck(final String value, final String name) {
        if (StringUtils.isEmpty(value)) {
            throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_NOT_NULL, new Object[]{name}));
        }
    }

    private void lengthCheck(final String check, final int min, final int max, final String name) {
        if (check.length() < min || check.length() > max) {
            throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_LENGTH_ERROR, new Object[]{name, min, max}));
        }
    }

    private void charValueCheck(final String check, final String name) {
        for (char c : check.toCharArray()) {
            // Allows codes 32 to 126, which is printable ASCII plus space; a tab or any Chinese
            // character throws.
            if ((c < 33 || c > 126) && c != 32) {
                throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_ONLY_HALF_ANGLE, new Object[]{name}));
            }
        }
    }

    private void accordanceCheck(String password, String requirePassword) {
        if (!password.equals(requirePassword)) {
            throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_PASSWORD_NOT_ACCORDANCE, new Object[]{}));
        }
    }

    /**
     * All three failures raise the same message, so the caller cannot tell which requirement was
     * missed.
     */
    private void complexityCheck(String password) {
        AnalysisBean ab = analyse(password);
        if (!ab.hasLowerCase || !ab.hasUpperCase) {
            throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_COMPLEXITY_ERROR, new Object[]{}));
        }
        if (ab.digital == 0) {
            throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_COMPLEXITY_ERROR, new Object[]{}));
        }
        if (ab.specialChar == 0) {
            throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_COMPLEXITY_ERROR, new Object[]{}));
        }
    }

    private void phoneCheck(String phone) {

    }

    private void emailCheck(String email) {

    }

    protected static AnalysisBean analyse(final String password) {
        AnalysisBean bean = new AnalysisBean();
        char ch;
        for (int i = 0; i < password.length(); i++) {
            ch = password.charAt(i);
            // Character.isLetter also accepts non-ASCII letters, but within verification
            // charValueCheck has already limited the password to ASCII.
            if (Character.isLetter(ch)) {
                bean.letter++;
                if (Character.isLowerCase(ch)) {
                    bean.hasLowerCase = true;
                } else {
                    bean.hasUpperCase = true;
                }
            } else if (Character.isDigit(ch)) {
                bean.digital++;
            } else {
                bean.specialChar++;
            }
        }
        return bean;
    }

    private static class AnalysisBean {
        int letter = 0;
        boolean hasLowerCase = false;
        boolean hasUpperCase = false;
        int digital = 0;
        int specialChar = 0;
    }
}
