/*
 * REST endpoints that show navigators (menu entries) and set which navigators a target holds.
 * Hierarchy comes from dot-separated names, such as "sys", "sys.user" and "sys.user.add". The
 * navigators endpoint nests them by hand to three levels, and the tree endpoint builds the tree
 * with DefaultTreeBuilder keyed on the name. setNavigators flattens the requested tree with
 * flareout and compares it with the target's current names. It creates the missing entries and
 * then drops the ones no longer requested.
 */
package org.gardavan.footstone.auth.controller.edition;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.fontstone.auth.dto.NavigatorDto;
import org.gardavan.fontstone.auth.dto.NavigatorPermissionDto;
import org.gardavan.fontstone.auth.service.NavigatorService;
import org.gardavan.footstone.auth.controller.common.BaseController;
import org.gardavan.footstone.auth.util.AuthenticationUtil;
import org.gardavan.util.tree.DefaultTreeBuilder;
import org.gardavan.util.tree.TreeNode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "菜单权限管理")
@RequestMapping("/navigator")
@RestController
public class NavigatorController extends BaseController {
    @Autowired
    NavigatorService userGroupNavigatorManager;

    @ApiOperation("查看全部菜单列表")
    @GetMapping
    public ResponseEntity<List<NavigatorDto>> navigators(HttpServletRequest request) {
        String token = AuthenticationUtil.getToken(request);
        String resourceSpace = request.getHeader("Resource-Space");
        List<NavigatorDto> list = userGroupNavigatorManager.nativeNavigators(token, resourceSpace);
        //将结果解析为树
        List<NavigatorDto> result = new ArrayList<>();
        for (NavigatorDto navigator : list) {
            // StringUtils.split treats runs of dots as one separator and ignores dots at either
            // end. A one-part name such as "sys" is therefore top level. Each navigator must have
            // a non-null name, because split returns null for null and reading .length then
            // throws.
            if (StringUtils.split(navigator.getName(), ".").length == 1)
                result.add(navigator);
        }
        //找第二级
        for (NavigatorDto parent : result) {
            List<NavigatorDto> children = new ArrayList<>();
            String name = parent.getName();
            for (NavigatorDto navigator : list) {
                // The parent's name plus a dot, together with an exact two-part name, picks
                // "sys.user" under "sys". It does not pick "sysx.user" or "sys.user.add".
                if (navigator.getName().startsWith(name + ".") && StringUtils.split(navigator.getName(), ".").length == 2)
                    children.add(navigator);
            }
            // This replaces whatever children the DTO already held.
            parent.setChildren(children);
        }
        //找第三级
        for (NavigatorDto parent : result) {
            // Only children of second-level nodes are filled in. Names of four or more parts, and
            // names whose parent is missing from the list, never appear in the result.
            for (NavigatorDto second : parent.getChildren()) {
                List<NavigatorDto> children = new ArrayList<>();
                String name = second.getName();
                for (NavigatorDto navigator : list) {
                    if (navigator.getName().startsWith(name + ".") && StringUtils.split(navigator.getName(), ".").length == 3)
                        children.add(navigator);
                }
                second.setChildren(children);
            }
        }
        return ok(result);
    }

    @ApiOperation("查看全部菜单列表")
    @GetMapping("/tree")
    public ResponseEntity<Collection<TreeNode<NavigatorDto>>> tree(HttpServletRequest request) throws IOException {
        String token = AuthenticationUtil.getToken(request);
        String resourceSpace = request.getHeader("Resource-Space");
        List<NavigatorDto> list = userGroupNavigatorManager.nativeNavigators(token, resourceSpace);

        // The name is the key that buildTree uses to place each navigator.
        Function function = o -> {
            NavigatorDto navigator = (NavigatorDto) o;
            return navigator.getName();
        };
        Collection<TreeNode<NavigatorDto>> tree = DefaultTreeBuilder.buildTree(list, function);
        return ok(tree);
    }

    @ApiOperation("查看授权对象已有菜单列表")
    @GetMapping("/list")
    public ResponseEntity<List<NavigatorDto>> targetNavigators(@RequestParam(required = true) String id) {
        // A request without id is rejected by Spring with status 400 before this method runs.
        List<NavigatorDto> list = userGroupNavigatorManager.navigators(id);
        return ok(list);
    }

    @PutMapping("/permission")
    @ApiOperation(value = "设置对象菜单权限")
    public ResponseEntity<Void> setNavigators(@RequestBody NavigatorPermissionDto navigatorPermission) {
        List<NavigatorDto> list = userGroupNavigatorManager.navigators(navigatorPermission.getTargetId());
        List<String> navigators = list.stream().map(NavigatorDto::getName).collect(Collectors.toList());
        //找出需要创建的部分
        NavigatorPermissionDto createPermission = new NavigatorPermissionDto();
        createPermission.setTargetId(navigatorPermission.getTargetId());
        // The requested tree is flattened, so nested children count as requested too. This relies
        // on a new NavigatorPermissionDto starting with a non-null, mutable navigator list.
        for (NavigatorDto create : flareout(navigatorPermission.getNavigators())) {
            if (!navigators.contains(create.getName())) {
                createPermission.getNavigators().add(create);
            }
        }
        // The service is called only when something is missing.
        if (!createPermission.getNavigators().isEmpty()) {
            userGroupNavigatorManager.createPermission(createPermission);
        }
        //找出需要删除的部分
        NavigatorPermissionDto deletePermission = new NavigatorPermissionDto();
        deletePermission.setTargetId(navigatorPermission.getTargetId());
        // With current entries [a, a.b] and a request for "a" with child "a.c", "a.c" was created
        // above and "a.b" is dropped here.
        List<String> requestedNames = flareout(navigatorPermission.getNavigators()).stream().map(NavigatorDto::getName).collect(Collectors.toList());
        for (String navigator : navigators) {
            if (!requestedNames.contains(navigator)) {
                // Every current DTO with that name is added, so duplicate entries are all dropped.
                for (NavigatorDto remove : list) {
                    if (remove.getName().equals(navigator)) {
                        deletePermission.getNavigators().add(remove);
                    }
                }
            }
        }
        if (deletePermission.getNavigators().size() > 0) {
            userGroupNavigatorManager.dropPermission(deletePermission);
        }
        return ok();
    }

    /**
     * A null or empty list gives an empty list. The given level is added first, followed by each
     * node's flattened subtree in turn, and duplicates are kept.
     */
    private List<NavigatorDto> flareout(List<NavigatorDto> navigatorDtos) {
        List<NavigatorDto> navigators = new ArrayList<>();
        if (navigatorDtos != null && navigatorDtos.size() > 0) {
            navigators.addAll(navigatorDtos);
            for (NavigatorDto navigator : navigatorDtos) {
                if (navigator.getChildren() != null && navigator.getChildren().size() > 0) {
                    navigators.addAll(flareout(navigator.getChildren()));
                }
            }
        }
        return navigators;
    }
}
