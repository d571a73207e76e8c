/*
 * Checks that OAuth2 account settings with a refreshCycle get their access token replaced on that
 * cycle by the plug-in's refresher class, that a failing refresh is logged, and that an unreadable
 * cycle is refused. descriptor() synchronizes a plug-in naming CountingRefresher and finds its
 * resource descriptor id, oauth2Setting() stores a setting built by xml() under group 001001_201,
 * and accessToken() reads the token back through the plug-in settings route. Refreshes run in the
 * background, so checks poll with waitFor.
 */
package org.gardavan.footstone.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * OAuth2 account settings refresh themselves on their cycle, with the plug-in's refresher
 * (the test's CountingRefresher).
 */
@ExtendWith(OutputCaptureExtension.class)
class RefreshJobTest extends AuthxTestBase {

    @Test
    void anOAuth2SettingGetsANewAccessTokenEachCycle() throws InterruptedException {
        // The token starts as initial, becomes refreshed-… after a 1s cycle, changes again on a
        // later cycle, and the stored setting XML carries the new value.
        String id = oauth2Setting("refresh-plugin", "refresh-setting", "bot", "1s");
        assertThat(accessToken(id)).isEqualTo("initial");
        assertThat(waitFor(() -> accessToken(id).startsWith("refreshed-"))).isTrue();
        String first = accessToken(id);
        assertThat(waitFor(() -> !accessToken(id).equals(first))).isTrue();
        Map<String, Object> stored = ok(GET, "/authSets/" + id, null);
        assertThat((String) stored.get("settingXml")).contains("refreshed-");
    }

    @Test
    void aFailingRefreshIsReportedToTheAuditListener(CapturedOutput output) throws InterruptedException {
        // With account broken the refresh fails; the failure and its cause are read from captured
        // standard output, and the token stays initial.
        String id = oauth2Setting("broken-plugin", "broken-setting", "broken", "1s");
        assertThat(waitFor(() -> output.getOut().contains("authSetting '" + id + "' refresh failed"))).isTrue();
        assertThat(waitFor(() -> output.getOut().contains("the provider refused the refresh"))).isTrue();
        assertThat(accessToken(id)).isEqualTo("initial");
        ok(DELETE, "/authSets/" + id, null);
    }

    @Test
    void aJobRefreshesTheOAuth2SiblingsUntilItsSettingLosesItsCycleOrIsDeleted() throws InterruptedException {
        String descriptor = descriptor("sibling-plugin");
        // A setting of the same plug-in whose authType is swapped to ACCOUNT sits beside the
        // OAuth2 ones.
        ok(POST, "/authSets?groupId=001001_201&resourceDescriptorId=" + descriptor, Map.of("alias", "sibling-account",
                "settingXml", xml("bot", "").replace(">OAUTH2<", ">ACCOUNT<")));
        String sibling = oauth2Setting("sibling-plugin", "sibling-plain", "bot", "");
        String cycled = oauth2Setting("sibling-plugin", "sibling-cycled", "bot", "1s");
        // sibling has no cycle of its own, so its refresh comes from cycled's job.
        assertThat(waitFor(() -> accessToken(sibling).startsWith("refreshed-"))).isTrue();

        // Clearing cycled's refreshCycle stops the job: over 2.5 s, more than two 1s cycles,
        // sibling keeps its token, and the PUT's XML left cycled at initial.
        ok(PUT, "/authSets/" + cycled, Map.of("alias", "sibling-cycled", "settingXml", xml("bot", "")));
        String kept = accessToken(sibling);
        Thread.sleep(2500);
        assertThat(accessToken(sibling)).isEqualTo(kept);
        assertThat(accessToken(cycled)).isEqualTo("initial");

        // A new cycled setting starts the sibling refreshes again; deleting it stops them just as
        // clearing the cycle did.
        String doomed = oauth2Setting("sibling-plugin", "sibling-doomed", "bot", "1s");
        assertThat(waitFor(() -> !accessToken(sibling).equals(kept))).isTrue();
        ok(DELETE, "/authSets/" + doomed, null);
        String last = accessToken(sibling);
        Thread.sleep(2500);
        assertThat(accessToken(sibling)).isEqualTo(last);
    }

    @Test
    void aCycleThatIsNoCycleIsRefusedAndNothingIsStored() {
        String descriptor = descriptor("cycle-plugin");
        // soon is not a cycle; the message names the bad value, and a GET under the alias finds
        // nothing stored.
        assertThat(error(POST, "/authSets?groupId=001001_201&resourceDescriptorId=" + descriptor,
                Map.of("alias", "cycle-setting", "settingXml", xml("bot", "soon")))).contains("soon");
        assertThat((Object) ok(GET, "/authSets/cycle-setting", null)).isNull();
    }

    private String oauth2Setting(String plugin, String alias, String account, String cycle) {
        Map<String, Object> created = ok(POST, "/authSets?groupId=001001_201&resourceDescriptorId=" + descriptor(plugin),
                Map.of("alias", alias, "settingXml", xml(account, cycle)));
        return (String) created.get("id");
    }

    private String descriptor(String plugin) {
        // Called for every setting, so the same plug-in may be synchronized more than once; the
        // descriptor id is then looked up by name.
        ok(POST, "/plugin/synchronize", Map.of("name", plugin, "parametersXml", "<parameters/>",
                "props", Map.of("refreshClass", "org.gardavan.footstone.auth.service.CountingRefresher")));
        List<Map<String, Object>> descriptors = ok(GET, "/resDescriptor/list", null);
        return (String) descriptors.stream().filter(d -> plugin.equals(d.get("name"))).findFirst().get().get("id");
    }

    /**
     * Only account name and cycle vary; the token always starts as initial and authType as OAUTH2.
     */
    private static String xml(String account, String cycle) {
        return "<parameters><group name=\"general\" c_Compox=\"sightx-tab\"><group name=\"connectionSettings\">"
                + "<parameter name=\"authType\">OAUTH2</parameter><parameter name=\"accountName\">" + account
                + "</parameter><parameter name=\"accessToken\">initial</parameter><parameter name=\"refreshCycle\">"
                + cycle + "</parameter></group></group></parameters>";
    }

    private String accessToken(String id) {
        Map<String, Map<String, Object>> settings = ok(GET, "/plugin/" + id + "/settings", null);
        return (String) settings.get("oAuth2").get("accessToken");
    }

    /**
     * Polls up to 50 times with 100 ms pauses, about five seconds, then tests once more so the
     * answer reflects the latest state.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }
}
