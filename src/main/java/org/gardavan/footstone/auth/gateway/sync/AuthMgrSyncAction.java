package org.gardavan.footstone.auth.gateway.sync;

import java.util.List;
import java.util.Map;

import org.gardavan.footstone.auth.gateway.common.EntityObject;

/**
 * Callbacks run by AuthMgrSyncActionManager on every registered action. The context carries
 * "user", and also "parentId" when a resource space is created.
 */
public interface AuthMgrSyncAction {


    /**
     * 创建组织结构时触发的回调工程，并且需要返回创建后的资源
     * @param id 操作文件路径
     * @param name 操作文件名称
     * @param context 链参数
     * @return 授权平台资源集合
     */
    List<EntityObject> onCreateResourceSpace(String id, String name, Map<String, Object> context);

    /**
     * 删除组织结构时触发的回调工程，并且需要返回删除后的资源
     * @param id 操作文件路径
     * @param name 操作文件名称
     * @param context 链参数
     * @return 授权平台资源集合
     */
    List<String> onDeleteResourceSpace(String id, String name, Map<String, Object> context);

    /**
     * 创建账号时触发的回调工程，并且需要返回创建后的资源
     * @param id 操作文件路径
     * @param name 操作文件名称
     * @param context 链参数
     * @return 授权平台资源集合
     */
    List<EntityObject> onCreateAccount(String id, String name, Map<String, Object> context);

    /**
     * 删除账号时触发的回调工程，并且需要返回删除后的资源
     * @param id 操作文件路径
     * @param name 操作文件名称
     * @param context 链参数
     * @return 授权平台资源集合
     */
    List<String> onDeleteAccount(String id, String name, Map<String, Object> context);
}
