/*
 * Answers the account and resource-space sync callbacks of AuthMgrSyncAction without doing any
 * work: each of the four handlers ignores its id, name and context and returns null.
 */
package org.gardavan.footstone.auth.freedom.service;

import java.util.List;
import java.util.Map;

import org.gardavan.footstone.auth.gateway.common.EntityObject;
import org.gardavan.footstone.auth.gateway.sync.AuthMgrSyncAction;

public class AuthxMgrSyncActionAdapter implements AuthMgrSyncAction {

    @Override
    public List<EntityObject> onCreateResourceSpace(String id, String name, Map<String, Object> context) {
        // Returns null rather than an empty list, so a caller that iterates the result must check
        // for null first.
        return null;
    }

    @Override
    public List<String> onDeleteResourceSpace(String id, String name, Map<String, Object> context) {
        return null;
    }

    @Override
    public List<EntityObject> onCreateAccount(String id, String name, Map<String, Object> context) {
        return null;
    }

    @Override
    public List<String> onDeleteAccount(String id, String name, Map<String, Object> context) {
        return null;
    }
}
