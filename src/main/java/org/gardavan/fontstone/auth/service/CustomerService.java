/*
 * Handles community customers: registration, heartbeats, sign-in and token refresh, feedback,
 * password reset, and lookups by username.
 */
package org.gardavan.fontstone.auth.service;

import org.gardavan.footstone.auth.common.CustomerVo;
import org.gardavan.footstone.auth.common.FeedBackEntity;
import org.gardavan.footstone.auth.common.HeartbeatDto;
import org.gardavan.footstone.auth.common.LoginDto;
import org.gardavan.footstone.auth.common.OAuthDto;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.gardavan.footstone.auth.common.ResetPasswordDto;

/**
 * Community customers: registration, sign-in and what they send.
 */
public interface CustomerService {

    void register(RegisterDto registerDto);

    void heartbeat(HeartbeatDto heartbeatDto);

    /**
     * Sign-in yields an OAuthDto, and refresh takes one and returns a new one.
     */
    OAuthDto login(LoginDto loginDto);

    OAuthDto refresh(OAuthDto dto);

    void feedback(FeedBackEntity dto);

    void resetPassword(ResetPasswordDto dto);

    /**
     * Checks by username whether a customer exists; info returns the details for the same name.
     */
    boolean exits(String username);

    CustomerVo info(String username);
}
