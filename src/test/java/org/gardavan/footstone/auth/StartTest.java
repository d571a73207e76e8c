/*
 * Checks what application startup leaves in the repositories: fixed root groups with their uris,
 * the authx navigators and entity types, the default database descriptor, and API docs that
 * answer. The second test runs the initializer's init once more and compares row counts before and
 * after.
 */
package org.gardavan.footstone.auth;

import static org.assertj.core.api.Assertions.assertThat;

import org.gardavan.footstone.auth.domain.AuthEntityType;
import org.gardavan.footstone.auth.repository.AuthEntityTypeRepository;
import org.gardavan.footstone.auth.repository.AuthNavigatorRepository;
import org.gardavan.footstone.auth.repository.GroupRepository;
import org.gardavan.footstone.auth.repository.ResourceDescriptorRepository;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;

class StartTest extends AuthxTestBase {

    @Autowired
    GroupRepository groupRepository;

    @Autowired
    AuthNavigatorRepository navigatorRepository;

    @Autowired
    AuthEntityTypeRepository entityTypeRepository;

    @Autowired
    ResourceDescriptorRepository descriptorRepository;

    @Autowired
    AuthInitializer initializer;

    @Test
    void startCreatesRootGroupsNavigatorsEntityTypesAndDescriptors() {
        // Group uris are the chain of ids from the top: 001001_201 lies under 001001, which lies
        // under 101.
        assertThat(groupRepository.findById("101").get().getUri()).isEqualTo("/101");
        assertThat(groupRepository.findById("001001").get().getResourceType()).isEqualTo("/AuthSettingsGrp");
        assertThat(groupRepository.findById("001001_201").get().getUri()).isEqualTo("/101/001001/001001_201");
        // A dotted navigator name maps to a slash uri, system.user to /system/user.
        assertThat(navigatorRepository.findByNameAndClient("system.user", "authx").getUri()).isEqualTo("/system/user");
        AuthEntityType settingsGroups = entityTypeRepository.findByNameAndClient("AuthSettingsGrp", "authx");
        // containsOnly allows no behaviors other than these three.
        assertThat(settingsGroups.getBehaviors()).extracting("name").containsOnly("read", "write", "delete");
        assertThat(descriptorRepository.findByNameAndModule("database", "default").getDescriptorXml())
                .contains("connectionSettings");
        // The API docs for the named group must answer with status 200.
        assertThat(rest.getForEntity("/v2/api-docs?group={g}", String.class, "2.X版本").getStatusCode())
                .isEqualTo(HttpStatus.OK);
    }

    @Test
    void startingAgainAddsNoDuplicates() {
        long groups = groupRepository.count();
        long navigators = navigatorRepository.count();
        long entityTypes = entityTypeRepository.count();
        // Running init a second time must add no groups, navigators or entity types; descriptors
        // are not counted.
        initializer.init();
        assertThat(groupRepository.count()).isEqualTo(groups);
        assertThat(navigatorRepository.count()).isEqualTo(navigators);
        assertThat(entityTypeRepository.count()).isEqualTo(entityTypes);
    }
}
