/*
 * Handles customer accounts by loading and saving AuthCustomerUser entities through the repository
 * and answering with DTOs. Passwords arrive AES-encoded from the client and are decoded with
 * AesUtil.deCode before they are hashed or compared. Login accepts either a stored AES-encrypted
 * form or a hash, then issues a JWT access token and refresh token from the user's clientId and
 * userName. Refresh builds a new access token from the claims in the refresh token. Feedback saves
 * one record, then saves one document per attached file, owned by the record's generated id.
 */
package org.gardavan.footstone.auth.service.impl;

import com.auth0.jwt.interfaces.DecodedJWT;

import java.security.GeneralSecurityException;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;
import org.gardavan.domain.core.LifeFiller;
import org.gardavan.fontstone.auth.service.CustomerService;
import org.gardavan.footstone.auth.common.CustomerVo;
import org.gardavan.footstone.auth.common.FeedBackEntity;
import org.gardavan.footstone.auth.common.HeartbeatDto;
import org.gardavan.footstone.auth.common.LoginDto;
import org.gardavan.footstone.auth.common.OAuthDto;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.gardavan.footstone.auth.common.ResetPasswordDto;
import org.gardavan.footstone.auth.domain.AuthCustomerUser;
import org.gardavan.footstone.auth.exception.AuthRuntimeException;
import org.gardavan.footstone.auth.password.PasswordEncoder;
import org.gardavan.footstone.auth.repository.AuthCustomerUserRepository;
import org.gardavan.footstone.auth.util.AesUtil;
import org.gardavan.footstone.auth.utils.JwtUtils;
import org.gardavan.srvx.domain.SrvxDocument;
import org.gardavan.srvx.domain.SrvxFeedback;
import org.gardavan.srvx.repository.SrvxDocumentRepository;
import org.gardavan.srvx.repository.SrvxFeedbackRepository;
import org.gardavan.util.encrypt.AesSecurity;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class CustomerServiceImpl implements CustomerService
{

	@Autowired
	RegisterVerificationUtils verificationUtils;

	@Autowired
	I18nService i18nService;

	@Autowired
	AuthCustomerUserRepository userRepository;

	@Autowired
	SrvxFeedbackRepository feedbackRepository;

	@Autowired
	SrvxDocumentRepository documentRepository;

	@Autowired
	PasswordEncoder passwordEncoder;

	public void register(RegisterDto registerDto)
	{
		// The password is decoded first and then hashed, so only the encoder's hash is stored.
		String password = passwordEncoder.encode(AesUtil.deCode(registerDto.getPassword()));
		AuthCustomerUser user=new AuthCustomerUser();
		// copyProperties copies properties with the same name, including the still-encoded
		// password, which is overwritten below; mobile has no phone counterpart, so it is copied
		// by hand.
		BeanUtils.copyProperties(registerDto, user);
		user.setPhone(registerDto.getMobile());
		user.setPassword(password);
        user.setCreatedTime(new Date());
        user.setLastModifiedTime(new Date());
        user.setUserIP(registerDto.getIp());
        userRepository.saveAndFlush(user);

	}

	public void heartbeat(HeartbeatDto heartbeatDto)
	{
		// 在线状态判断
		AuthCustomerUser authCustomerUser = userRepository
				.findByCustomerId(heartbeatDto.getCustomerId());
		// Online state is kept only as this timestamp on the user found by customer id.
		authCustomerUser.setLastActiveTime(new Date());

		userRepository.saveAndFlush(authCustomerUser);

	}

	public OAuthDto login(LoginDto loginDto)
	{
		String password = AesUtil.deCode(loginDto.getPassword());
		String encrypted = null;
		try {
			// Encrypting with the default AES instance reproduces the stored form for
			// encrypted-era accounts; if it throws, encrypted stays null, equals(null) is false,
			// and only the hash match can succeed.
			encrypted=AesSecurity.defaultInstantce.encrypt(password.getBytes());
		} catch (GeneralSecurityException e) {
			
		}
		// a customer registered before passwords were hashed still has the encrypted form stored
		AuthCustomerUser user = userRepository.findByUserName(loginDto.getUserName());
		// Either form matching is enough to pass; an unknown user and a wrong password get the
		// same message.
		if (user == null || !(user.getPassword().equals(encrypted) || passwordEncoder.matches(password, user.getPassword()))) {
			throw new AuthRuntimeException("wrong username or password");
		}
		OAuthDto oauthDto = new OAuthDto();
		// Both tokens carry the same clientId and userName, which refresh later reads back as
		// claims.
		oauthDto.setAccessToken(JwtUtils.createAccessToken(user.getClientId(),
				user.getUserName()));
		oauthDto.setRefreshToken(
				JwtUtils.createRefreshToken(user.getClientId(),
						user.getUserName()));
		return oauthDto;
	}

	public OAuthDto refresh(OAuthDto dto)
	{
		DecodedJWT refreshToken = JwtUtils
				.decodeRefreshToken(dto.getRefreshToken());
		// 验证refreshToken时效性
		assert refreshToken.getExpiresAt()
				.getTime() > System.currentTimeMillis();
		// The claim names here must match those written by JwtUtils when the tokens are created.
		String clientId = refreshToken.getClaim("clientId").asString();
		String userName = refreshToken.getClaim("userName").asString();
		String accessToken = JwtUtils.createAccessToken(clientId, userName);
		// The caller's dto is updated in place and returned with its refresh token unchanged.
		dto.setAccessToken(accessToken);
		return dto;
	}

	public void feedback(FeedBackEntity dto)
	{
		SrvxFeedback feedback = new SrvxFeedback();
		feedback.setOwnerType("customer");
		feedback.setOwnerId(dto.getCustomerId());
		// relatedType stores the enum constant's name, for example a type FOO is saved as "FOO".
		feedback.setRelatedType(dto.getType().name());
		feedback.setContent(dto.getContent().getBytes());		
		LifeFiller.fill(feedback);
		// Saving first yields the generated id that each document below uses as its owner.
		feedback=feedbackRepository.saveAndFlush(feedback);
		String feedbackId=feedback.getId();
		// Each file becomes its own document, with the boxed Byte[] unboxed by
		// ArrayUtils.toPrimitive; an empty list saves only the feedback record.
		for (Byte[] file : dto.getFiles()) {
			SrvxDocument document=new SrvxDocument();
			document.setOwnerId(feedbackId);
			document.setName("feedback_img");
			document.setRelatedType("feedback");
			document.setData(ArrayUtils.toPrimitive(file));
			LifeFiller.fill(document);
			documentRepository.saveAndFlush(document);			
		}

	}

	public void resetPassword(ResetPasswordDto dto) {

		AuthCustomerUser customerUser = userRepository.findByUserName(dto.getUsername());
		
		// Reset uses the same decode-then-hash steps as register, so a reset password is always
		// stored as a hash.
		String password = passwordEncoder.encode(AesUtil.deCode(dto.getPassword()));
		customerUser.setPassword(password);
		userRepository.saveAndFlush(customerUser);

	}

	public boolean exits(String username)
	{
		// True when a user with this user name is found, false when the lookup returns null.
		return userRepository.findByUserName(username)!=null?true:false;
	}

	@Override
	public CustomerVo info(String username) {
		AuthCustomerUser customerUser = userRepository.findByUserName(username);
		assert customerUser != null;
		CustomerVo info=new CustomerVo();
		// Only the properties that share a name with CustomerVo are copied into the view.
		BeanUtils.copyProperties(customerUser, info);
		return info;
	}

}
