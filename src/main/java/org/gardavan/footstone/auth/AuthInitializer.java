/*
 * Seeds the group tree and gateway definitions at startup. init makes sure a root group exists,
 * then a settings group under it, then a default space settings group under that, and finally
 * passes every navigator and entity type from AuthConfig to GatewayService. Each group is looked
 * up as the parent of the next, so this order is required. init runs in one transaction that rolls
 * back on any Throwable, so a failing gateway call also undoes group rows saved earlier in the
 * same call.
 */
package org.gardavan.footstone.auth;

import java.util.List;

import org.gardavan.fontstone.auth.service.GatewayService;
import org.gardavan.footstone.auth.config.AuthConfig;
import org.gardavan.footstone.auth.domain.AuthGroup;
import org.gardavan.footstone.auth.gateway.common.EntityType;
import org.gardavan.footstone.auth.gateway.common.Navigator;
import org.gardavan.footstone.auth.repository.GroupRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class AuthInitializer {

  @Autowired private GroupRepository groupRepository;

  @Autowired AuthConfig authConfig;

  @Autowired GatewayService gatewayService;

  /**
   * Creates the resource root groups, the navigators and the entity types when the bean is initialized.
   */
  @Transactional(rollbackFor = Throwable.class)
  public void init() {
    // This must run first, because initDefaultSpaceResGroup loads the settings group with
    // Optional.get, which throws NoSuchElementException if that group does not exist yet.
    initResourceRootGroup();
    // 创建空间配置项组
    initDefaultSpaceResGroup(AuthResourceConstants.ROOT_GROUP_SETTINGS_ID, AuthResourceConstants.DEF_SPACE_SETTING_GROUP_ID, "/AuthSettingsGrp", AuthResourceConstants.DEF_SPACE_SETTING_GROUP_ALIAS);

    //创建导航
    List<Navigator> navigators = authConfig.getNavigators();
    for (Navigator navigator: navigators) {
      gatewayService.createNavigator(navigator);
    }

    //创建资源对象模型
    List<EntityType> entityTypes = authConfig.getEntityTypes();
    for (EntityType entityType: entityTypes) {
      gatewayService.createEntityType(entityType);
    }
  }

  private void initDefaultSpaceResGroup(String groupRootId, String id, String groupType, String groupAlias) {
    AuthGroup group = groupRepository.findById(groupRootId).get();
    // The group is skipped when it already exists, so repeated startups do not insert duplicates.
    if (!groupRepository.existsById(id)) {
      initGroup(id, groupAlias, groupType, group);
    }
  }

  protected void initResourceRootGroup() {
    // An existing root row is reused as the parent of the settings group; only a missing one is
    // created.
    AuthGroup rootGroup = groupRepository.findById(AuthResourceConstants.ROOT_GROUP_ID).orElse(null);
    if (null == rootGroup) {
      rootGroup = initGroup(AuthResourceConstants.ROOT_GROUP_ID,
        AuthResourceConstants.ROOT_GROUP_NAME, null, null);
    }

    if (!groupRepository.existsById(AuthResourceConstants.ROOT_GROUP_SETTINGS_ID)) {
      initGroup(AuthResourceConstants.ROOT_GROUP_SETTINGS_ID, AuthResourceConstants.ROOT_GROUP_SETTINGS_NAME,
        "/AuthSettingsGrp", rootGroup);
    }
  }


  public AuthGroup initGroup(String id, String alias, String resourceType, AuthGroup parent) {
    AuthGroup group = new AuthGroup();
    if (id != null) {
      group.setId(id);
    }
    if (parent != null) {
      group.setUri(parent.getUri());
    }
    group.setI18nId(id);
    group.setName(alias);
    group.setAlias(alias);
    group.setResourceType(resourceType);
    group.setParent(parent);
    group.setModifiable(false);
    group.setResourceSpace(AuthResourceConstants.SPACE_DEFAULT_ID);
    // saveAndFlush writes the row at once, so key clashes fail here rather than at commit.
    return groupRepository.saveAndFlush(group);
  }
}
