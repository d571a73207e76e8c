/*
 * Declares the user operations: adding, updating, deleting and listing users, moving a user into
 * or out of a group, resetting a password, checking a username, and building a caller's UserInfo
 * from a token and a space.
 */
package org.gardavan.fontstone.auth.service;

import java.util.List;

import org.gardavan.fontstone.auth.dto.UserDto;
import org.gardavan.fontstone.auth.vo.UserInfo;
import org.gardavan.fontstone.auth.vo.UserVo;

/**
 * Users, their groups and their credentials.
 */
public interface UserService {

    void add(UserDto userDto);

    UserInfo userInfo(String token, String space);

    void update(String username, UserDto userDto);

    void delete(UserDto userDto);

    void addGroup(UserDto userDto);

    void removeGroup(UserDto userDto);

    List<UserVo> users(String resourceSpace);

    boolean exits(String username);

    void resetPassword(UserDto userDto);
}
