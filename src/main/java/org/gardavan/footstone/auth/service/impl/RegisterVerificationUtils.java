/*
 * Validates a RegisterDto field by field and throws a RuntimeException carrying a message from
 * i18nService at the first failure, so later fields are not checked. Username, password and phone
 * are required. Email, company and position are checked only when non-empty. Password checks run
 * on the AES-decoded value. The class also declares the I18nService bean over a UTF-8
 * ResourceBundleMessageSource that reads i18n/messages.
 */
package org.gardavan.footstone.auth.service.impl;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.gardavan.footstone.auth.util.AesUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Component;

@Component
public class RegisterVerificationUtils
{

	@Autowired
	I18nService i18nService;

	@Bean
    public I18nService i18nService() {
		
        // messageSource() is a plain method without @Bean, so this call builds the source
        // directly.
        return new I18nService(messageSource());
    }

    public ResourceBundleMessageSource messageSource() {
        // This sets the JVM-wide default locale, which affects every locale-dependent call in the
        // process, not only this source.
        Locale.setDefault(Locale.CHINESE);
        ResourceBundleMessageSource source = new ResourceBundleMessageSource();
        source.setBasenames(new String[] { "i18n/messages" });
        // A code with no bundle entry resolves to the code itself instead of throwing.
        source.setUseCodeAsDefaultMessage(true);
        source.setDefaultEncoding("UTF-8");
        return source;
    }
	
    public void verification(RegisterDto dto){

    	//用户名
    	String userName=dto.getUserName();
    	//非空    	
    	emptyCheck(userName,"用户名");
    	//长度
    	lengthCheck(userName,8,20,"用户名");
    	//字符范围
    	charValueCheck(userName,"用户名");

    	//密码
    	dto.getPassword();
    	//非空    	
    	emptyCheck(AesUtil.deCode(dto.getPassword()),"密码");
    	//长度 
    	lengthCheck(AesUtil.deCode(dto.getPassword()),8,16,"密码");
    	//字符范围
    	charValueCheck(AesUtil.deCode(dto.getPassword()),"密码");
    	//字符复杂性
    	complexityCheck(AesUtil.deCode(dto.getPassword()));
    	
    	//手机
    	String phone=dto.getMobile();
    	//非空    	
    	emptyCheck(phone,"手机号码");
    	//正确性
    	phoneCheck(phone);

    	String email=dto.getEmail();
    	//非空
    	if (StringUtils.isNotEmpty(email)) {
        	emptyCheck(email,"邮箱");
        	//正确性
        	emailCheck(email);
		}

    	if (StringUtils.isNotEmpty(dto.getCompany())) {
			//长度 
        	lengthCheck(dto.getCompany(),1,100,"公司名称");    		
		}

    	if (StringUtils.isNotEmpty(dto.getPosition())) {
			//长度 
        	lengthCheck(dto.getPosition(),1,50,"职位");    		
		}
    	
    }

    private void emptyCheck(String val,String field) {
		if (StringUtils.isEmpty(val)) {
			throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_NOT_NULL, field));
		}
	}

    private void lengthCheck(String val,int left,int right,String field) {
		// Both bounds are inclusive: with 8..20, usernames of length 8 and 20 pass and length 7
		// fails.
		if (val.length()>=left&&val.length()<=right) {
			return ;
		}
		throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_LENGTH_ERROR,field,left,right));
	}    

    private void charValueCheck(String val,String field) {
    	char[] charArray = val.toCharArray();
		for (char charValue : charArray) {
			//!-~空格
			if ((charValue<'!'||charValue>'~')&&(charValue!=' ')) {
				throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_ONLY_HALF_ANGLE,field));
			}
		}
	}    

    private void accordanceCheck(String password,String requirePassword) {
		if (!password.equals(requirePassword)) {
			throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_PASSWORD_NOT_ACCORDANCE));
		}
	}

    private void complexityCheck(String password) {

        AnalysisBean ab = analyse(password);

        // A password needs a lowercase letter, an uppercase letter, a digit and another character.
        // "Abcdefg1" fails for lack of a special character, while "Abcdef1!" passes.
        if (ab.hasLowerCase&&ab.hasUpperCase) {
        	if (ab.digital==0) {
				throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_COMPLEXITY_ERROR));
			}
        	if (ab.specialChar==0) {
				throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_COMPLEXITY_ERROR));
			}
		}else {
			throw new RuntimeException(i18nService.getMessage(AuthErrorConstants.AUTH_COMPLEXITY_ERROR));
		}
	}    

    private void phoneCheck(String phone) {
		// 暂不校验
	}    

    private void emailCheck(String email) {
		// 暂不校验
	}    
    
    private static class AnalysisBean {
        int letter = 0;
        boolean hasLowerCase = false;
        boolean hasUpperCase = false;
        int digital = 0;
        int specialChar = 0;
    }
    
    /**
     * Each character counts in exactly one class: letter, digit or other, with a space counting as
     * special. For "Ab1 " that gives letter=2, lower and upper true, digital=1, specialChar=1.
     */
    protected static AnalysisBean analyse(String password) {
        char ch;
        AnalysisBean ab = new AnalysisBean();
        for (int i = 0; i < password.length(); i++) {
            ch = password.charAt(i);
            if (Character.isLetter(ch)) {
                ab.letter++;
                if (Character.isLowerCase(ch)) {
                    ab.hasLowerCase = true;
                } else {
                    // Any letter that is not lowercase sets hasUpperCase, including letters that
                    // have no case.
                    ab.hasUpperCase = true;
                }
            }
            else if (Character.isDigit(ch)) {
                ab.digital++;
            }
            else {
                ab.specialChar++;
            }
        }
        return ab;
    }
    

}
