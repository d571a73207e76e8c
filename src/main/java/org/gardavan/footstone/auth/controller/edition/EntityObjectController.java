/*
 * REST endpoints that read entity types and entity objects and grant or drop entity-object
 * permissions for a target. The type and active lookups pass the Resource-Space header and the
 * request token to the service. The list and tree lookups take an untyped map body and fetch the
 * target's entities, filtered by name and type. The list lookup pages that result in memory. The
 * tree lookup keys a tree on each entity's URL, replaces it with the result of
 * shinkTransitionNodes, turns its nodes back into nested VOs through trans and sorts the top
 * level.
 */
package org.gardavan.footstone.auth.controller.edition;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.gardavan.fontstone.auth.dto.EntityObjectPermissionDto;
import org.gardavan.fontstone.auth.service.EntityObjectService;
import org.gardavan.fontstone.auth.vo.EntityObjectVo;
import org.gardavan.fontstone.auth.vo.EntityTypeVo;
import org.gardavan.footstone.auth.controller.common.BaseController;
import org.gardavan.footstone.auth.util.AuthenticationUtil;
import org.gardavan.util.tree.DefaultTreeBuilder;
import org.gardavan.util.tree.TreeNode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "资源权限管理")
@RequestMapping("/entityObject")
@RestController
public class EntityObjectController extends BaseController {
    @Autowired
    EntityObjectService userGroupEntityObjectManager;

    @ApiOperation(value = "查看全部资源类型")
    @GetMapping("/type")
    public ResponseEntity<List<EntityTypeVo>> type(HttpServletRequest request) throws IOException {
        // When the header is absent, null is passed on to the service.
        String resourceSpace = request.getHeader("Resource-Space");
        String token = AuthenticationUtil.getToken(request);
        List<EntityTypeVo> list = userGroupEntityObjectManager.types(resourceSpace, token);
        return ok(list);
    }

    @ApiOperation(value = "查看当前登录用户权限列表")
    @GetMapping("/active")
    public ResponseEntity<List<EntityObjectVo>> userEntityObjects(HttpServletRequest request) throws IOException {
        String resourceSpace = request.getHeader("Resource-Space");
        String token = AuthenticationUtil.getToken(request);
        List<EntityObjectVo> list =
                userGroupEntityObjectManager.nativeEntities(resourceSpace, token);
        return ok(list);
    }

    @ApiOperation("查看授权对象已有资源列表")
    @PostMapping("/list")
    public ResponseEntity<Page<EntityObjectVo>> list(@RequestBody Map<String, Object> params)
            throws NoSuchMethodException {
        // The casts fix the body's shape. An absent pageNum or pageSize fails with
        // NullPointerException when unboxed, and a value of the wrong type fails with
        // ClassCastException.
        String targetId = (String) params.get("targetId");
        String name = (String) params.get("name");
        int pageNum = (Integer) params.get("pageNum");
        int pageSize = (Integer) params.get("pageSize");
        List<String> type = (List<String>) params.get("type");
        List<EntityObjectVo> list = userGroupEntityObjectManager.entities(targetId, name, type);
        // The total is taken before slicing, so the page reports the full count.
        long totals = list.size();
        Pageable pageable = PageRequest.of(pageNum - 1, pageSize);
        // The product is widened to long so that it cannot overflow int. With pageNum 2 and
        // pageSize 5 this skips 5 and keeps items 6–10. A pageNum below 1 has already made
        // PageRequest.of throw.
        list = list.stream().skip((long) (pageNum - 1) * pageSize).limit(pageSize).collect(Collectors.toList());
        return ok(new PageImpl<EntityObjectVo>(list, pageable, totals));
    }

    @ApiOperation("查看授权对象已有资源树")
    @PostMapping("/tree")
    public ResponseEntity<List<EntityObjectVo>> tree(@RequestBody Map<String, Object> params) {
        String targetId = (String) params.get("targetId");
        String name = (String) params.get("name");
        List<String> type = (List<String>) params.get("type");
        List<EntityObjectVo> list = userGroupEntityObjectManager.entities(targetId, name, type);
        //读取相对路径
        for (EntityObjectVo entity : list) {
            // Every entity needs a non-null URL here. A leading slash is removed, so "/a/b"
            // becomes "a/b" before it is used as the tree key.
            if (entity.getUrl().startsWith("/")) {
                entity.setUrl(entity.getUrl().substring(1));
            }
        }

        // A raw Function gives buildTree the URL of each VO as its key.
        Function function = o -> {
            EntityObjectVo entity = (EntityObjectVo) o;
            return entity.getUrl();
        };
        Collection<TreeNode<EntityObjectVo>> tree = DefaultTreeBuilder.buildTree(list, function);
        tree = DefaultTreeBuilder.shinkTransitionNodes(tree);
        List<EntityObjectVo> entities = trans(tree);
        // Only the top level is sorted, by client and then by type, and children keep the order
        // trans produced. A null client or type at the top level throws NullPointerException in
        // the comparator.
        Collections.sort(entities, Comparator.comparing(EntityObjectVo::getClient).thenComparing(EntityObjectVo::getType));
        return ok(entities);
    }

    /**
     * Each node's own VO is reused and changed in place. When a node has children, they are
     * converted recursively and set as that VO's children. Leaves keep whatever children their VO
     * already held. The output follows the iteration order of the collection.
     */
    private List<EntityObjectVo> trans(Collection<TreeNode<EntityObjectVo>> treeNodes) {
        List<EntityObjectVo> entities = new ArrayList<>(treeNodes.size());
        for (TreeNode<EntityObjectVo> node : treeNodes) {
            EntityObjectVo vo = node.getObject();
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                List<EntityObjectVo> children = trans(node.getChildren());
                vo.setChildren(children);
            }
            entities.add(vo);
        }
        return entities;
    }

    @PostMapping("/permission")
    @ApiOperation("目标增加权限资源权限")
    public ResponseEntity<Void> createPermission(@RequestBody EntityObjectPermissionDto entityObjectPermissionDto) {
        userGroupEntityObjectManager.createPermission(entityObjectPermissionDto);
        return ok();
    }

    @DeleteMapping("/permission")
    @ApiOperation("目标删除权限资源权限")
    public ResponseEntity<Void> deletePermission(@RequestBody EntityObjectPermissionDto entityObjectPermissionDto) {
        userGroupEntityObjectManager.dropPermission(entityObjectPermissionDto);
        return ok();
    }
}
