/*
 * Keeps local user records in step with accounts in a Keycloak realm and with the group linkage
 * table. add, delete and resetPassword each open a Keycloak client from KeyCloakConfig and close
 * it in a finally block. userInfo reads the username from a token and resolves the user's group in
 * one resource space. A user's membership is held both in its group field and in linkage rows, and
 * addGroup falls back to creating the full account when the user id is unknown.
 */
package org.gardavan.footstone.auth.release.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.gardavan.fontstone.auth.dto.UserDto;
import org.gardavan.fontstone.auth.service.UserService;
import org.gardavan.fontstone.auth.vo.UserGroupVo;
import org.gardavan.fontstone.auth.vo.UserInfo;
import org.gardavan.fontstone.auth.vo.UserVo;
import org.gardavan.footstone.auth.config.KeyCloakConfig;
import org.gardavan.footstone.auth.domain.AuthUser;
import org.gardavan.footstone.auth.domain.AuthUserGroup;
import org.gardavan.footstone.auth.domain.UserGroupLinkage;
import org.gardavan.footstone.auth.gateway.util.AuthenticationUtil;
import org.gardavan.footstone.auth.repository.AuthUserGroupRepository;
import org.gardavan.footstone.auth.repository.AuthUserRepository;
import org.gardavan.footstone.auth.repository.UserGroupLinkageRepository;
import org.gardavan.footstone.auth.util.AesUtil;
import org.keycloak.admin.client.CreatedResponseUtil;
import org.keycloak.admin.client.Keycloak;
import org.keycloak.admin.client.resource.UsersResource;
import org.keycloak.representations.idm.CredentialRepresentation;
import org.keycloak.representations.idm.UserRepresentation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class UserServiceImpl implements UserService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private AuthUserRepository userRepository;

    @Autowired
    private AuthUserGroupRepository groupRepository;


    @Autowired
    private UserGroupLinkageRepository linkageRepository;

    /**
     * Realm name used for every Keycloak call; it is empty when the property is unset.
     */
    @Value("${authorization.realm:}")
    private String realm;

    @Autowired
    KeyCloakConfig keyCloakConfig;

    @Override
    public void add(UserDto userDto) {
        AuthUser user = new AuthUser();
        Keycloak keycloak = keyCloakConfig.keycloakInstance();
        try {
            UsersResource usersResource = keycloak.realm(realm).users();
            // The local repository is checked by name before any remote account is created, so a
            // duplicate throws without touching Keycloak.
            List<AuthUser> exits = userRepository.findAllByName(userDto.getUsername());
            if (exits.size() > 0) {
                throw new RuntimeException(String.format("username %s has been exists",
                        userDto.getUsername()));
            }
            //create user
            UserRepresentation userRepresentation = new UserRepresentation();
            userRepresentation.setUsername(userDto.getUsername());
            userRepresentation.setEnabled(true);
            // the new account's id ends the location that the server answers the create with
            String externalId = CreatedResponseUtil.getCreatedId(usersResource.create(userRepresentation));
            //设置密码
            CredentialRepresentation credentialRepresentation = new CredentialRepresentation();
            credentialRepresentation.setTemporary(false);
            credentialRepresentation.setType("password");
            // The incoming password goes through AesUtil.deCode and is then set as a permanent,
            // non-temporary credential.
            credentialRepresentation.setValue(AesUtil.deCode(userDto.getPassword()));
            keycloak.realm(realm).users().get(externalId).resetPassword(credentialRepresentation);
            // id is left out of the copy, so the repository assigns a new id instead of taking the
            // dto's.
            BeanUtils.copyProperties(userDto, user, new String[]{"id"});
            user.setName(userDto.getUsername());
            user.setAlias(userDto.getName());
            user.setExternalId(externalId);
            user.setCreatedTime(new Date());
            user.setLastModifiedTime(new Date());
            // With a group, the user is saved first so that the linkage refers to the stored
            // entity; the group is recorded both on the user and as a linkage row.
            if (userDto.getGroup() != null) {
                AuthUserGroup group = groupRepository.findById(userDto.getGroup().getId()).get();
                user.setGroup(group);
                user = userRepository.saveAndFlush(user);
                UserGroupLinkage linkage = new UserGroupLinkage();
                linkage.setSourceResource(group);
                linkage.setDestinationResource(user);
                linkageRepository.saveAndFlush(linkage);
            } else {
                userRepository.saveAndFlush(user);
            }
        } finally {
            // The client is closed even when the duplicate check or account creation throws.
            keycloak.close();
        }

    }

    @Override
    public UserInfo userInfo(String token, String space) {
        UserInfo userInfo = new UserInfo();
        // The token's preferred_username claim is matched against the local user name.
        Map<String, String> user = AuthenticationUtil.decodeToken(token);
        String userName = user.get("preferred_username");
        AuthUser authUser = userRepository.findByName(userName);
        if (authUser == null) {
            throw new RuntimeException(String.format("user %s does not exist", userName));
        }
        UserVo userVo = new UserVo();
        BeanUtils.copyProperties(authUser,userVo);
        userVo.setId(authUser.getId());
        userVo.setUsername(authUser.getName());
        userVo.setName(authUser.getAlias());
        userInfo.setPortraits(authUser.getPortraits());
        List<UserGroupLinkage> linkages = linkageRepository.findAllByDestinationResource(authUser);
        // If several linked groups belong to the requested space, the last one iterated sets both
        // group and redirect; with none, both stay unset.
        for (UserGroupLinkage linkage : linkages) {
            AuthUserGroup userGroup = linkage.getSourceResource();
            if (userGroup.getResourceSpace().equals(space)) {
                UserGroupVo group = new UserGroupVo();
                group.setId(userGroup.getId());
                group.setName(userGroup.getName());
                userInfo.setRedirect(userGroup.getRedirectPath());
                userInfo.setGroup(group);
            }
        }
        userInfo.setUser(userVo);
        return userInfo;
    }

    @Override
    public void update(String username, UserDto userDto) {
        AuthUser user = userRepository.findById(userDto.getId()).get();
        // id and name are excluded from the copy, so the login name cannot change here; the dto's
        // name goes to alias instead.
        BeanUtils.copyProperties(userDto, user, new String[]{"id", "name"});
        user.setAlias(userDto.getName());
        userRepository.saveAndFlush(user);
    }

    @Override
    public void delete(UserDto userDto) {
        AuthUser user = userRepository.findById(userDto.getId()).get();
        List<UserGroupLinkage> linkages = linkageRepository.findAllByDestinationResource(user);
        // Deletion is allowed only from the user's own group: the dto's group id must equal the
        // stored one, unless the user has no group set.
        if (user.getGroup() != null && !user.getGroup().getId().equals(userDto.getGroup().getId())) {
            throw new RuntimeException(String.format("user %s can't remove on group %s",
                    user.getName(), userDto.getGroup().getName()));
        }
        Keycloak keycloak = keyCloakConfig.keycloakInstance();
        try {
            // The Keycloak account is removed before the local linkages and user, inside the try
            // so the client is closed in every case.
            keycloak.realm(realm).users().delete(user.getExternalId());
            linkageRepository.deleteAll(linkages);
            userRepository.delete(user);
        } finally {
            keycloak.close();
        }
    }

    @Override
    public void addGroup(UserDto userDto) {
        Optional<AuthUser> optional = userRepository.findById(userDto.getId());
        // An existing user gets one more linkage, with no check for an existing link; an unknown
        // id goes to add, which creates the Keycloak account and links the dto's group.
        if (optional.isPresent()) {
            AuthUser user = userRepository.findById(userDto.getId()).get();
            AuthUserGroup group = groupRepository.findById(userDto.getGroup().getId()).get();
            UserGroupLinkage linkage = new UserGroupLinkage();
            linkage.setSourceResource(group);
            linkage.setDestinationResource(user);
            linkageRepository.saveAndFlush(linkage);
        } else {
            add(userDto);
        }
    }

    @Override
    public void removeGroup(UserDto userDto) {
        Keycloak keycloak = keyCloakConfig.keycloakInstance();
        AuthUser user = userRepository.findById(userDto.getId()).get();
        AuthUserGroup group = groupRepository.findById(userDto.getGroup().getId()).get();
        // Deletes the single linkage between the user and the group; the user's own group field is
        // left as it is.
        UserGroupLinkage linkage = linkageRepository.findBySourceResourceAndDestinationResource(group, user);
        linkageRepository.delete(linkage);
        keycloak.close();
    }

    @Override
    public List<UserVo> users(String resourceSpace) {
        // Collects the members of every group in the space through linkages; a user linked to
        // several of these groups is listed once, where first seen.
        List<AuthUserGroup> groups = groupRepository.findAllByResourceSpace(resourceSpace);
        List<UserVo> users = new ArrayList<>();
        List<String> usernames = new ArrayList<>();
        for (AuthUserGroup group : groups) {
            List<UserGroupLinkage> linkages = linkageRepository.findAllBySourceResource(group);
            for (UserGroupLinkage linkage : linkages) {
                AuthUser authUser = linkage.getDestinationResource();
                if (usernames.contains(authUser.getName())) {
                    continue;
                } else {
                    UserVo user = new UserVo();
                    BeanUtils.copyProperties(authUser, user);
                    user.setId(authUser.getId());
                    user.setUsername(authUser.getName());
                    user.setName(authUser.getAlias());
                    users.add(user);
                    usernames.add(user.getUsername());
                }
            }
        }
        return users;
    }

    @Override
    public boolean exits(String username) {
        // Returns true when a local record with this name exists; the Keycloak realm is not
        // consulted.
        AuthUser authUser = userRepository.findByName(username);
        return authUser != null;
    }

    @Override
    public void resetPassword(UserDto userDto) {
        Keycloak keycloak = keyCloakConfig.keycloakInstance();
        try {
            AuthUser user = userRepository.findById(userDto.getId()).get();
            //设置密码
            CredentialRepresentation credentialRepresentation = new CredentialRepresentation();
            credentialRepresentation.setType("password");
            credentialRepresentation.setValue(userDto.getPassword());
            // The temporary flag comes from the dto, so a reset can require the user to change the
            // password at next login.
            credentialRepresentation.setTemporary(userDto.isTemporary());
            // The Keycloak account is addressed by the externalId stored when the user was
            // created.
            keycloak.realm(realm).users().get(user.getExternalId()).resetPassword(credentialRepresentation);
        } finally {
            keycloak.close();
        }
    }
}
