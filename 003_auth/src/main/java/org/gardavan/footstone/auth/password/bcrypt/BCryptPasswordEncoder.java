package org.gardavan.footstone.auth.password.bcrypt;

import org.gardavan.footstone.auth.password.PasswordEncoder;
import org.springframework.security.crypto.bcrypt.BCrypt;

/**
 * BCrypt hashes with a fresh salt each time, handed on to spring-security-crypto.
 */
public class BCryptPasswordEncoder implements PasswordEncoder {

    @Override
    public String encode(CharSequence rawPassword) {
        return BCrypt.hashpw(rawPassword.toString(), BCrypt.gensalt());
    }

    @Override
    public boolean matches(CharSequence rawPassword, String encodedPassword) {
        return encodedPassword != null && BCrypt.checkpw(rawPassword.toString(), encodedPassword);
    }
}
