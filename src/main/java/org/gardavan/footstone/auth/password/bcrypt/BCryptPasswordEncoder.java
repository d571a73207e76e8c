package org.gardavan.footstone.auth.password.bcrypt;

import org.gardavan.footstone.auth.password.PasswordEncoder;

/**
 * BCrypt hashes with a fresh salt each time, handed on to spring-security-crypto; a stored value
 * that is no BCrypt hash does not match.
 */
public class BCryptPasswordEncoder implements PasswordEncoder {

    /**
     * One Spring encoder with its default strength serves every call.
     */
    private final org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder encoder =
            new org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder();

    @Override
    public String encode(CharSequence rawPassword) {
        // The same password encodes to a different string each time because of the fresh salt, so
        // compare with matches and never with equals.
        return encoder.encode(rawPassword);
    }

    @Override
    public boolean matches(CharSequence rawPassword, String encodedPassword) {
        return encoder.matches(rawPassword, encodedPassword);
    }
}
