/*
 * Exercises the settings-group, auth-settings, resource-descriptor and plug-in endpoints over HTTP
 * with the inherited ok, error and rest helpers. Most tests first build their own space admin,
 * that space's root group and child groups under it. The private helpers chain together: rootGroup
 * finds a space's root with the admin's headers, group adds children, settings attaches a
 * database-descriptor entry whose settings XML comes from xml, and password parses such XML back.
 * Assertions check either fields of the returned JSON maps or the exact refusal text that error
 * yields.
 */
package org.gardavan.footstone.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.util.ParameterUtils;
import org.gardavan.footstone.auth.util.AesUtil;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Groups, account settings, resource descriptors and plug-in sync.
 */
class SettingsJobsTest extends AuthxTestBase {

    @Test
    void groupJob() throws Exception {
        // The pair is used as request headers: index 0 goes out as Authorization and index 1 as
        // Resource-Space, as rootGroup and children show.
        String[] caller = spaceAdmin("grp");
        String root = rootGroup(caller);
        String a = group(root, "grp-a");
        String b = group(root, "grp-b");
        // c starts under a, so the move below must turn its uri from ending in /a/c to ending in
        // /b/c.
        String c = group(a, "grp-c");
        // Only direct children are listed, so grp-c, a child of a, is absent here.
        assertThat(children(caller, root)).containsExactlyInAnyOrder("grp-a", "grp-b");

        ok(PUT, "/group/" + a, Map.of("name", "grp-a2", "alias", "grp-a2"));
        Map<String, Object> moved = ok(POST, "/group/" + c + "/move?parentId=" + b, null);
        assertThat((String) moved.get("uri")).endsWith("/" + b + "/" + c);
        assertThat(children(caller, b)).containsExactly("grp-c");

        // Gives a a settings entry; this is what the copy must carry over and what makes deleting
        // a fail further down.
        settings(a, "grp-settings", "pw", false);
        Map<String, Object> copy = ok(POST, "/group/" + a + "/copy?parentId=" + b, null);
        // The copy returns its own new id, and listing that group shows the entry cloned from a.
        List<Map<String, Object>> copied = ok(GET, "/authSets/list?groupId=" + copy.get("id"), null);
        assertThat(copied).extracting("alias").containsExactly("grp-settings");
        // a still holds grp-settings, so the delete is refused with the non-empty-group message.
        assertThat(error(DELETE, "/group/" + a, null)).isEqualTo("删除服务配置分组不为空");

        ok(DELETE, "/group/" + c, null);
        // The batch delete takes a list of maps carrying only ids; d and e are created inline just
        // to be removed.
        ok(DELETE, "/group/batch", List.of(Map.of("id", group(b, "grp-d")), Map.of("id", group(b, "grp-e"))));
        // The copy of a keeps a's renamed alias, so once c, d and e are gone it is b's only child.
        assertThat(children(caller, b)).containsExactly("grp-a2");

        // A second admin in another space moves b under their own root; b's subtree goes along, so
        // the copy is still listed below b from that space.
        String[] other = spaceAdmin("grp2");
        String otherRoot = rootGroup(other);
        ok(POST, "/group/" + b + "/move?parentId=" + otherRoot, null);
        assertThat(children(other, otherRoot)).containsExactly("grp-b");
        assertThat(children(other, b)).containsExactly("grp-a2");
    }

    @Test
    void authSettingsJob() {
        String group = group(rootGroup(spaceAdmin("set")), "set-group");
        // Stored with encrypt true, so its password goes into the XML already AES-encoded.
        String id = settings(group, "set-prod", "DbPass#1", true);
        settings(group, "set-test", "plain", false);
        // name=prod matches set-prod but not set-test, so the name filter is not an exact match.
        List<Map<String, Object>> found = ok(GET, "/authSets/list?groupId=" + group + "&descriptorNames=database&name=prod", null);
        assertThat(found).extracting("alias").containsExactly("set-prod");
        // The operator listing returns both entries for the same group and descriptor.
        List<Map<String, Object>> forOperators = ok(GET, "/authSets/op/list?groupId=" + group + "&descriptorNames=database", null);
        assertThat(forOperators).hasSize(2);
        // An entry can also be fetched by its alias in place of its id.
        Map<String, Object> byName = ok(GET, "/authSets/set-prod", null);
        assertThat(byName.get("id")).isEqualTo(id);

        ok(PUT, "/authSets/" + id, Map.of("alias", "set-prod2", "settingXml", xml("admin", AesUtil.enCode("New#Pass2"), true)));
        // The plug-in endpoint hands back the settings under the key common, with the password
        // already decoded.
        Map<String, Map<String, Object>> rpc = ok(GET, "/plugin/" + id + "/settings", null);
        assertThat(rpc.get("common")).containsEntry("accountName", "admin").containsEntry("password", "New#Pass2");

        ok(DELETE, "/authSets/" + id, null);
        // Only set-test is left in the group.
        assertThat((List<?>) ok(GET, "/authSets/list?groupId=" + group, null)).hasSize(1);
    }

    @Test
    void resourceDescriptorJob() {
        List<Map<String, Object>> descriptors = ok(GET, "/resDescriptor/list", null);
        // get() throws NoSuchElementException if no descriptor named database exists.
        Map<String, Object> database = descriptors.stream().filter(d -> "database".equals(d.get("name"))).findFirst().get();
        Map<String, Object> got = ok(GET, "/resDescriptor/" + database.get("id"), null);
        // The single-descriptor fetch leaves compoxDescriptors null; that XML is served on its own
        // at the /compox path instead.
        assertThat(got).containsEntry("alias", "数据库账号").containsEntry("compoxDescriptors", null);
        // Fetched as a plain string with rest rather than through ok.
        String compox = rest.getForObject("/resDescriptor/" + database.get("id") + "/compox", String.class);
        assertThat(compox).startsWith("<compoxes>").contains("name=\"sightx-tab\"");
        String portrait = rest.getForObject("/resDescriptor/portrait?resourceDescriptorType=DATABASE", String.class);
        // The portrait comes back as Base64 text that decodes to SVG markup.
        assertThat(new String(Base64.getDecoder().decode(portrait))).startsWith("<svg");

        // The refreshClass given inside props reappears below as a top-level field of the template
        // listing.
        ok(POST, "/resDescriptor", Map.of("name", "desc-added", "alias", "Added", "parametersXml", "<parameters/>",
                "props", Map.of("refreshClass", "org.example.Refresher"), "dependencies", List.of("a.jar")));
        List<Map<String, Object>> templates = ok(GET, "/resDescriptor/template/list", null);
        assertThat(templates).filteredOn("name", "desc-added").extracting("refreshClass").containsExactly("org.example.Refresher");
        assertThat(error(GET, "/resDescriptor/unknown/compox", null)).isEqualTo("resource descriptor does not exists");
    }

    @Test
    void pluginJob() {
        // The portrait string is sent as it is, and the read-back below expects that same string.
        ok(POST, "/plugin/synchronize", Map.of("name", "plug-in", "alias", "Plug", "portrait", "PHN2Zy8+",
                "parametersXml", "<parameters/>", "props", Map.of()));
        // Here resourceDescriptorType takes the plug-in's name.
        assertThat(rest.getForObject("/resDescriptor/portrait?resourceDescriptorType=plug-in", String.class)).isEqualTo("PHN2Zy8+");
        List<Map<String, Object>> descriptors = ok(GET, "/resDescriptor/list", null);
        String descriptor = (String) descriptors.stream().filter(d -> "plug-in".equals(d.get("name"))).findFirst().get().get("id");
        String group = group(rootGroup(spaceAdmin("plug")), "plug-group");
        String settings = (String) ((Map<?, ?>) ok(POST, "/authSets?groupId=" + group + "&resourceDescriptorId=" + descriptor,
                Map.of("alias", "plug-settings", "settingXml", xml("u", "p", false)))).get("id");

        // The plug-in to drop is named in a plain-text body of the DELETE, sent through
        // rest.exchange.
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_PLAIN);
        rest.exchange("/plugin/synchronize", DELETE, new HttpEntity<>("plug-in", headers), String.class);
        descriptors = ok(GET, "/resDescriptor/list", null);
        assertThat(descriptors).extracting("name").doesNotContain("plug-in");
        // Removing the plug-in also removes settings made with its descriptor, so fetching that
        // entry gives a null body.
        assertThat((Object) ok(GET, "/authSets/" + settings, null)).isNull();
    }

    @Test
    void settingsXmlKeepsAPasswordEncryptedOnlyWhenAsked() throws Exception {
        String group = group(rootGroup(spaceAdmin("xml")), "xml-group");
        String encrypted = settings(group, "xml-on", "Secret#1", true);
        String plain = settings(group, "xml-off", "Secret#2", false);

        Map<String, Object> on = ok(GET, "/authSets/" + encrypted, null);
        // With encrypt on, the stored XML keeps the ciphertext, not the original password.
        assertThat(password((String) on.get("settingXml"))).isEqualTo(AesUtil.enCode("Secret#1"));
        Map<String, Object> off = ok(GET, "/authSets/" + plain, null);
        assertThat(password((String) off.get("settingXml"))).isEqualTo("Secret#2");
        Map<String, Map<String, Object>> rpc = ok(GET, "/plugin/" + encrypted + "/settings", null);
        // The plug-in view decodes it again.
        assertThat(rpc.get("common")).containsEntry("password", "Secret#1");
    }

    @Test
    void groupRulesRefuseBadNamesFullParentsAndFixedGroups() {
        String root = rootGroup(spaceAdmin("rule"));
        String parent = group(root, "rule-parent");
        // A 51-character alias is refused; the message names the field name even though alias is
        // what was sent.
        assertThat(error(POST, "/group?parentId=" + parent, Map.of("alias", "x".repeat(51)))).isEqualTo("参数name超出最大长度");
        assertThat(error(POST, "/group?parentId=" + parent, Map.of("alias", " "))).isEqualTo("参数name不能为空");
        // An update with a blank alias is refused the same way as a creation.
        assertThat(error(PUT, "/group/" + parent, Map.of("name", "rule-name", "alias", " "))).isEqualTo("参数name不能为空");
        group(parent, "rule-same");
        // A duplicate alias under the same parent is refused.
        assertThat(error(POST, "/group?parentId=" + parent, Map.of("alias", "rule-same"))).isEqualTo("名称rule-same已存在");
        // range(1, 50) adds 49 groups; together with rule-same the parent now has 50 children, so
        // the next creation hits the limit.
        IntStream.range(1, 50).forEach(i -> group(parent, "rule-" + i));
        assertThat(error(POST, "/group?parentId=" + parent, Map.of("alias", "rule-51"))).isEqualTo("子分组数量不能超过50个");
        // Moving a group under itself is refused.
        assertThat(error(POST, "/group/" + parent + "/move?parentId=" + parent, null)).isEqualTo("无法移动到自身或子分组下");

        // The space's root group can be neither updated nor deleted.
        assertThat(error(PUT, "/group/" + root, Map.of("name", "x", "alias", "x"))).isEqualTo("无法修改的分组");
        assertThat(error(DELETE, "/group/" + root, null)).isEqualTo("该分组无法删除!");
        // Group 101 sits at uri /101, as StartTest checks, and any delete or move touching it is
        // refused.
        assertThat(error(DELETE, "/group/101", null)).isEqualTo("不能操作根分组");
        assertThat(error(POST, "/group/" + parent + "/move?parentId=101", null)).isEqualTo("不能操作根分组");
    }

    /**
     * The space's own settings group, the root that its admin may see.
     */
    private String rootGroup(String[] caller) {
        // get(0) throws IndexOutOfBoundsException if the space has no root group.
        List<Map<String, Object>> roots = ok(GET, "/group/root", null, "Authorization", caller[0], "Resource-Space", caller[1]);
        return (String) roots.get(0).get("id");
    }

    private String group(String parent, String alias) {
        Map<String, Object> group = ok(POST, "/group?parentId=" + parent, Map.of("alias", alias));
        return (String) group.get("id");
    }

    private List<Object> children(String[] caller, String parent) {
        // Only groups of the settings-group graph type are listed, mapped down to their aliases.
        List<Map<String, Object>> groups = ok(GET, "/group/" + parent + "/list?graphType=/AuthSettingsGrp", null,
                "Authorization", caller[0], "Resource-Space", caller[1]);
        return groups.stream().map(g -> g.get("alias")).collect(Collectors.toList());
    }

    private String settings(String group, String alias, String password, boolean encrypt) {
        List<Map<String, Object>> descriptors = ok(GET, "/resDescriptor/list", null);
        // Each entry is made with the database descriptor, looked up by name on every call.
        Object descriptor = descriptors.stream().filter(d -> "database".equals(d.get("name"))).findFirst().get().get("id");
        // The password is AES-encoded only when encrypt is set, and the same flag is written into
        // the XML.
        Map<String, Object> created = ok(POST, "/authSets?groupId=" + group + "&resourceDescriptorId=" + descriptor,
                Map.of("alias", alias, "settingXml", xml("root", encrypt ? AesUtil.enCode(password) : password, encrypt)));
        return (String) created.get("id");
    }

    private static String xml(String account, String password, boolean encrypt) {
        // Nests the account fields under general and connectionSettings, the same path password
        // reads back.
        return "<parameters><group name=\"general\" c_Compox=\"sightx-tab\"><group name=\"connectionSettings\">"
                + "<parameter name=\"authType\">ACCOUNT</parameter><parameter name=\"accountName\">" + account
                + "</parameter><parameter name=\"password\">" + password + "</parameter><parameter name=\"encrypt\">"
                + encrypt + "</parameter></group></group></parameters>";
    }

    private static String password(String xml) throws Exception {
        // Walks general, then connectionSettings, then takes the password value as stored, without
        // decoding it.
        GroupParameter general = (GroupParameter) ParameterUtils.fromXmlString2Group(xml).getParameter("general");
        return ((GroupParameter) general.getParameter("connectionSettings")).getParameterValue("password");
    }
}
