/*
 * Answers user queries for a single implicit user. userInfo combines the default space, a group
 * with id and name "0" and a user with id "0", taking the username from the access token when it
 * can be decoded. The other methods return null or false, or return without effect.
 */
package org.gardavan.footstone.auth.freedom.service;

import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.List;

import org.gardavan.fontstone.auth.dto.UserDto;
import org.gardavan.fontstone.auth.service.UserService;
import org.gardavan.fontstone.auth.vo.UserGroupVo;
import org.gardavan.fontstone.auth.vo.UserInfo;
import org.gardavan.fontstone.auth.vo.UserVo;
import org.gardavan.footstone.auth.AuthResourceConstants;
import org.gardavan.footstone.auth.utils.JwtUtils;
import org.springframework.beans.factory.annotation.Value;

public class UserServiceImpl implements UserService {

    /**
     * Spring injects default.username, or admin when that property is absent; it names the user
     * when the token cannot be decoded.
     */
    @Value("${default.username:admin}")
    String defaultName;

    @Override
    public void add(UserDto userDto) {

    }

    @Override
    public UserInfo userInfo(String token, String space) {
        UserInfo userInfo = new UserInfo();
        // The space argument is ignored; the resource space is always SPACE_DEFAULT_ID.
        userInfo.setResourceSpace(AuthResourceConstants.SPACE_DEFAULT_ID);

        UserGroupVo group = new UserGroupVo();
        group.setId("0");
        group.setName("0");
        userInfo.setGroup(group);

        UserVo user = new UserVo();

        try{
            // Only JWTDecodeException is caught, so a malformed token falls back to defaultName
            // while any other exception from decoding reaches the caller.
            DecodedJWT decodeAccessToken = JwtUtils.decodeAccessToken(token);
            String userName = decodeAccessToken.getClaim("userName").asString();
            user.setUsername(userName);
        }catch (JWTDecodeException e){
            user.setUsername(defaultName);
        }
        // The id is "0" for every user, whichever name was found.
        user.setId("0");
        userInfo.setUser(user);

        return userInfo;
    }

    @Override
    public void update(String username, UserDto userDto) {

    }

    @Override
    public void delete(UserDto userDto) {

    }

    @Override
    public void addGroup(UserDto userDto) {

    }

    @Override
    public void removeGroup(UserDto userDto) {

    }

    @Override
    public List<UserVo> users(String resourceSpace) {
        // Returns null for any resource space.
        return null;
    }

    @Override
    public boolean exits(String username) {
        // Reports that no username exists, whatever is passed.
        return false;
    }

    @Override
    public void resetPassword(UserDto userDto) {

    }
}
