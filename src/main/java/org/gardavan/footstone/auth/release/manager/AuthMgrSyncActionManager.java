/*
 * Runs resource-space synchronisation across every injected AuthMgrSyncAction and gathers the
 * entity objects each one reports. resourceSpaceAction calls each action's create hook in list
 * order. On the first failure it calls resourceSpaceRollback and then rethrows, so every action's
 * delete hook runs for that space. The account methods have empty bodies.
 */
package org.gardavan.footstone.auth.release.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.gardavan.fontstone.auth.dto.ResourceSpaceDto;
import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.sync.AuthMgrSyncAction;
import org.gardavan.footstone.auth.gateway.util.AuthenticationUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class AuthMgrSyncActionManager {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    List<AuthMgrSyncAction> syncActions;

    public List<EntityObject> resourceSpaceAction(String token,ResourceSpaceDto resourceSpaceDto) {
        List<EntityObject> result=new ArrayList<>();
        for (AuthMgrSyncAction authMgrSyncAction : syncActions) {
            try {
                // Each action gets a fresh map, so changes one action makes to it do not reach the
                // next. It carries the user name taken from the token and the parent id.
                Map<String, Object> context = new HashMap<>();
                context.put("user",AuthenticationUtil.getUserNameByToken(token));
                context.put("parentId", resourceSpaceDto.getParentId());
                result.addAll(authMgrSyncAction.onCreateResourceSpace(resourceSpaceDto.getId(), resourceSpaceDto.getName(), context));
            } catch (Throwable e) {
                logger.error("synchronized ResourceSpace Exception", e);
                // Rollback calls the delete hook on every action in the list: the failing one,
                // those already done and those not yet reached. The original error is rethrown
                // after that.
                resourceSpaceRollback(token,resourceSpaceDto);
                throw e;
            }
        }
        return result;
    }
    public void resourceSpaceRollback(String token,ResourceSpaceDto resourceSpaceDto) {
        for (AuthMgrSyncAction authMgrSyncAction : syncActions) {
            // The rollback context carries only the user, with no parentId.
            Map<String, Object> context = new HashMap<>();
            context.put("user",AuthenticationUtil.getUserNameByToken(token));
            authMgrSyncAction.onDeleteResourceSpace(resourceSpaceDto.getId(), resourceSpaceDto.getName(), context);
        }
    }

    public void accountAction() {
    }

    public void accountRollback() {
    }

    public void setSyncActions(List syncActions) {
        this.syncActions = syncActions;
    }

    public List getSyncActions() {
        return syncActions;
    }
}
