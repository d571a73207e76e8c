/*
 * Drives the customer, OAuth2 and community routes end to end against the running server, through
 * the injected Feign client and through plain HTTP, then checks what was stored by reading the
 * feedback and document repositories directly. Each test registers its own customer under a name
 * no other test uses, since the context and in-memory database are shared. Helpers build request
 * DTOs with passwords passed through AesUtil.enCode, find a customer's feedback and that
 * feedback's documents by owner id, build a standalone Feign client that stamps a Customer-Id
 * header, and post multipart forms whose parts carry file names. The interceptor test binds a mock
 * request to the thread and always unbinds it.
 */
package org.gardavan.footstone.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import feign.Feign;
import feign.FeignException;
import feign.RequestTemplate;

import org.gardavan.footstone.auth.client.AuthxOAuth2Client;
import org.gardavan.footstone.auth.client.CustomerClientService;
import org.gardavan.footstone.auth.common.FeedBackEntity;
import org.gardavan.footstone.auth.common.HeartbeatDto;
import org.gardavan.footstone.auth.common.LoginDto;
import org.gardavan.footstone.auth.common.OAuthDto;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.gardavan.footstone.auth.common.ResetPasswordDto;
import org.gardavan.footstone.auth.common.oauth2.TokenDto;
import org.gardavan.footstone.auth.config.AuthRequestInterceptor;
import org.gardavan.footstone.auth.domain.AuthCustomerUser;
import org.gardavan.footstone.auth.em.FeedBackType;
import org.gardavan.footstone.auth.password.PasswordEncoder;
import org.gardavan.footstone.auth.repository.AuthCustomerUserRepository;
import org.gardavan.footstone.auth.util.AesUtil;
import org.gardavan.srvx.domain.SrvxDocument;
import org.gardavan.srvx.domain.SrvxFeedback;
import org.gardavan.srvx.repository.SrvxDocumentRepository;
import org.gardavan.srvx.repository.SrvxFeedbackRepository;
import org.gardavan.util.encrypt.AesSecurity;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Customer routes, OAuth2 routes, community and interceptors.
 */
class CommunityJobsTest extends AuthxTestBase {

    /**
     * Its calls go through the running server's customer routes; refusals surface as
     * FeignException, which the assertions below rely on.
     */
    @Autowired
    CustomerClientService customerClientService;

    /**
     * Read directly to see what the feedback routes stored, bypassing the routes themselves.
     */
    @Autowired
    SrvxFeedbackRepository feedbackRepository;

    /**
     * Documents point to their feedback through their owner id, which documents() filters on.
     */
    @Autowired
    SrvxDocumentRepository documentRepository;

    /**
     * Used to read and overwrite a customer's stored password behind the routes' back.
     */
    @Autowired
    AuthCustomerUserRepository customerRepository;

    @Autowired
    PasswordEncoder passwordEncoder;

    /**
     * Each step uses state left by the earlier ones (the customer id, the tokens, the reset
     * password), so the order of steps can't be changed freely.
     */
    @Test
    void customerJob() throws GeneralSecurityException {
        customerClientService.register(register("cust_anna", "Strong#Pass1"));
        assertThat(customerClientService.exits("cust_anna")).isTrue();
        String customerId = customerClientService.info("cust_anna").getCustomerId();
        // The login password is encoded the same way as at registration; the tokens returned are
        // handed back unchanged to refresh.
        OAuthDto tokens = customerClientService.login(login("cust_anna", "Strong#Pass1"));
        OAuthDto refreshed = customerClientService.refresh(tokens);
        assertThat(refreshed.getAccessToken()).isNotEmpty();

        // A heartbeat carrying only the customer id is enough to set the last-active time that
        // info reads back.
        HeartbeatDto heartbeat = new HeartbeatDto();
        heartbeat.setCustomerId(customerId);
        customerClientService.heartbeat(heartbeat);
        assertThat(customerClientService.info("cust_anna").getLastActiveTime()).isNotNull();

        FeedBackEntity feedback = new FeedBackEntity();
        feedback.setCustomerId(customerId);
        feedback.setType(FeedBackType.JOB);
        feedback.setContent("customer feedback");
        // Files travel as boxed Byte arrays; the document stored for this feedback holds the plain
        // bytes {1, 2}, as the check after the call shows.
        feedback.setFiles(List.<Byte[]>of(new Byte[] {1, 2}));
        customerClientService.feedback(feedback);
        // feedbackOf picks this customer's first feedback, which is the only one because the
        // customer is fresh.
        assertThat(documents(feedbackOf(customerId))).extracting(SrvxDocument::getData).containsExactly(new byte[] {1, 2});

        ResetPasswordDto reset = new ResetPasswordDto();
        reset.setUsername("cust_anna");
        reset.setPassword(AesUtil.enCode("Other#Pass2"));
        // After the reset the new password signs in and the old one is refused with the same
        // message an unknown user name gets.
        customerClientService.restPassword(reset);
        assertThat(customerClientService.login(login("cust_anna", "Other#Pass2")).getAccessToken()).isNotEmpty();
        assertThatThrownBy(() -> customerClientService.login(login("cust_anna", "Strong#Pass1")))
                .isInstanceOf(FeignException.class).hasMessageContaining("wrong username or password");
        assertThatThrownBy(() -> customerClientService.login(login("cust_nobody", "Strong#Pass1")))
                .hasMessageContaining("wrong username or password");

        // passwords are kept as salted hashes; one kept encrypted, as they were before, still signs in
        AuthCustomerUser anna = customerRepository.findByUserName("cust_anna");
        // The plain text, not the AesUtil encoding sent over the wire, is what matches the stored
        // value.
        assertThat(passwordEncoder.matches("Other#Pass2", anna.getPassword())).isTrue();
        // Writes the older encrypted form with AesSecurity.defaultInstantce and flushes so the row
        // is in the database before the next login call reads it.
        anna.setPassword(AesSecurity.defaultInstantce.encrypt("Old#Pass3".getBytes()));
        customerRepository.saveAndFlush(anna);
        assertThat(customerClientService.login(login("cust_anna", "Old#Pass3")).getAccessToken()).isNotEmpty();
    }

    /**
     * A lifetime of 7 yields an expiry in the future but less than eight hours ahead, while a
     * lifetime of -1 yields a token that is already expired.
     */
    @Test
    void oauth2Job() {
        customerClientService.register(register("oauth_bea", "Strong#Pass1"));
        String customerId = customerClientService.info("oauth_bea").getCustomerId();
        // The client sends this customer id as Customer-Id on every call, so issuing and verifying
        // are both done for this customer.
        AuthxOAuth2Client oauth2 = oauth2Client(customerId);
        TokenDto token = oauth2.token("app-1", 7);
        assertThat(token.getExpiresIn()).isInTheFuture().isBefore(new Date(System.currentTimeMillis() + 8 * 3600_000L));
        assertThat(oauth2.verification(token).isVerified()).isTrue();

        TokenDto expired = oauth2.token("app-2", -1);
        assertThatThrownBy(() -> oauth2.verification(expired)).hasMessageContaining("accessToken has been expired");
        // The same token checked under another Customer-Id is refused with the expired message, so
        // a token is only accepted for the customer that obtained it.
        assertThatThrownBy(() -> oauth2Client("somebody-else").verification(token))
                .hasMessageContaining("accessToken has been expired");
        // A fresh token for the same application makes the earlier app-1 token fail verification.
        oauth2.token("app-1", 3);
        assertThatThrownBy(() -> oauth2.verification(token)).isInstanceOf(FeignException.class);
    }

    @Test
    void communityJob() throws IOException {
        // The community register route answers the new customer id as plain text, which must equal
        // the id info reports for the same name.
        String customerId = rest.postForObject("/community/register", register("comm_carl", "Strong#Pass1"), String.class);
        assertThat(customerId).isEqualTo(customerClientService.info("comm_carl").getCustomerId());
        Map<String, Object> tokens = ok(POST, "/community/login", login("comm_carl", "Strong#Pass1"));
        Map<String, Object> refreshed = ok(POST, "/community/refresh", Map.of("refreshToken", tokens.get("refreshToken")));
        assertThat(refreshed.get("accessToken")).isNotNull();
        // A refresh token that was never issued gives 401, not the 500 that error() expects, so
        // the raw call is used.
        assertThat(call(POST, "/community/refresh", Map.of("refreshToken", "bad"), String.class).getStatusCode())
                .isEqualTo(HttpStatus.UNAUTHORIZED);

        // Two parts under the same name files both become documents of a single feedback; the type
        // is sent as the enum's name.
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("type", "FLOW");
        form.add("content", "it works");
        form.add("files", file("a.png", "first".getBytes()));
        form.add("files", file("b.txt", "second".getBytes()));
        // The owner is named by the Customer-Id header, not by a form field.
        assertThat(multipart("/community/feedback", form, "Customer-Id", customerId)).isEqualTo(HttpStatus.OK);
        SrvxFeedback feedback = feedbackOf(customerId);
        // Content is stored as bytes, so it is turned back into a string before comparing.
        assertThat(new String(feedback.getContent())).isEqualTo("it works");
        assertThat(documents(feedback)).hasSize(2);

        MultiValueMap<String, Object> upload = new LinkedMultiValueMap<>();
        // The archive holds one entry, community-upgrade/VERSION with the text 2.0; the upload
        // unpacks it under upgrader.upload.path, target/upgrader, and leaves no copy of the
        // archive there.
        upload.add("file", file("upgrade.zip", zip("community-upgrade/VERSION", "2.0")));
        assertThat(multipart("/community/upload", upload)).isEqualTo(HttpStatus.OK);
        assertThat(Files.readString(Path.of("target/upgrader/community-upgrade/VERSION"))).isEqualTo("2.0");
        assertThat(Path.of("target/upgrader/upgrade.zip")).doesNotExist();

        MultiValueMap<String, Object> cut = new LinkedMultiValueMap<>();
        // Cut to its first 40 bytes the archive can't be unpacked, and the server answers 500.
        cut.add("file", file("cut.zip", Arrays.copyOf(zip("community-upgrade/VERSION", "3.0"), 40)));
        assertThat(multipart("/community/upload", cut)).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * Each case breaks one rule: a 5-character name, a name with CJK characters, two passwords
     * missing some kind of character, and no mobile number; every refusal comes back as a 500
     * carrying its own message.
     */
    @Test
    void registrationChecksRefuseBadInput() {
        assertThat(error(POST, "/community/register", register("short", "Strong#Pass1"))).isEqualTo("用户名的长度应在8到20之间");
        assertThat(error(POST, "/community/register", register("wide_name_用户", "Strong#Pass1")))
                .isEqualTo("用户名只能包含半角字符");
        // weakpass1 and Nospecial1 fail the same password rule, and only the start of the message
        // is compared.
        assertThat(error(POST, "/community/register", register("weak_user", "weakpass1"))).startsWith("密码须同时包含");
        assertThat(error(POST, "/community/register", register("weak_user", "Nospecial1"))).startsWith("密码须同时包含");
        RegisterDto noMobile = register("nomobile", "Strong#Pass1");
        noMobile.setMobile(null);
        assertThat(error(POST, "/community/register", noMobile)).isEqualTo("手机号码不能为空");
        // weak_user was refused both times, so no account of that name exists.
        assertThat(customerClientService.exits("weak_user")).isFalse();
    }

    /**
     * Unauthenticated calls under /sengee/thirdCallApi and to /sengee/api/svc/call answer 401 for
     * both methods; with the session cookie a GET on /sengee/api/svc hands out, the same call gets
     * past the guard and answers 404 instead.
     */
    @Test
    void interceptorsGuardPathsAndForwardTheCallersToken() {
        assertThat(call(GET, "/sengee/thirdCallApi/x", null, String.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(call(POST, "/sengee/api/svc/call", null, String.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        assertThat(call(GET, "/sengee/api/svc/call", null, String.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
        // Only the name=value part before the first ';' of Set-Cookie is sent back as the Cookie
        // header.
        String session = call(GET, "/sengee/api/svc", null, String.class).getHeaders().getFirst(HttpHeaders.SET_COOKIE);
        assertThat(call(POST, "/sengee/api/svc/call", null, String.class, "Cookie", session.split(";")[0]).getStatusCode())
                .isEqualTo(HttpStatus.NOT_FOUND);

        // AuthRequestInterceptor takes the caller's Authorization from the request bound to this
        // thread, so a mock request is bound before apply.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", "caller-token");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            RequestTemplate template = new RequestTemplate();
            new AuthRequestInterceptor().apply(template);
            assertThat(template.headers().get("Authorization")).containsExactly("caller-token");
        } finally {
            // Reset in finally so the bound request doesn't leak into later tests on this thread,
            // even when the assertion fails.
            RequestContextHolder.resetRequestAttributes();
        }
    }

    /**
     * Every registration gets the same mobile number, so the mobile check passes unless a test
     * clears it.
     */
    private RegisterDto register(String userName, String password) {
        RegisterDto register = new RegisterDto();
        register.setUserName(userName);
        register.setPassword(AesUtil.enCode(password));
        register.setMobile("13800000000");
        return register;
    }

    private static LoginDto login(String userName, String password) {
        LoginDto login = new LoginDto();
        login.setUserName(userName);
        login.setPassword(AesUtil.enCode(password));
        return login;
    }

    /**
     * Scans all feedback rows; get() throws NoSuchElementException when the customer has none.
     */
    private SrvxFeedback feedbackOf(String customerId) {
        return feedbackRepository.findAll().stream().filter(f -> customerId.equals(f.getOwnerId())).findFirst().get();
    }

    /**
     * Keeps the repository's order, which the single-document check above doesn't depend on.
     */
    private List<SrvxDocument> documents(SrvxFeedback feedback) {
        return documentRepository.findAll().stream().filter(d -> feedback.getId().equals(d.getOwnerId()))
                .collect(Collectors.toList());
    }

    /**
     * Built outside Spring with the Spring MVC contract and Jackson converters so
     * AuthxOAuth2Client's annotations and JSON bodies work; the interceptor adds Customer-Id to
     * each request.
     */
    private static AuthxOAuth2Client oauth2Client(String customerId) {
        ObjectFactory<HttpMessageConverters> converters =
                () -> new HttpMessageConverters(new MappingJackson2HttpMessageConverter());
        return Feign.builder().contract(new SpringMvcContract()).encoder(new SpringEncoder(converters))
                .decoder(new SpringDecoder(converters)).requestInterceptor(t -> t.header("Customer-Id", customerId))
                .target(AuthxOAuth2Client.class, "http://localhost:18089/oauth2");
    }

    /**
     * Headers are name, value pairs like call(); no content type is set, so RestTemplate's form
     * converter sends the map as multipart because it holds resources.
     */
    private HttpStatus multipart(String path, MultiValueMap<String, Object> form, String... headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        for (int i = 0; i < headers.length; i += 2) {
            httpHeaders.add(headers[i], headers[i + 1]);
        }
        return rest.postForEntity(path, new HttpEntity<>(form, httpHeaders), String.class).getStatusCode();
    }

    private static ByteArrayResource file(String name, byte[] content) {
        // A ByteArrayResource has no file name by default; overriding getFilename gives each part
        // a file name so it is sent as a file.
        return new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return name;
            }
        };
    }

    private static byte[] zip(String entry, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources finishes the archive, so its bytes are taken
        // only after the block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content.getBytes());
        }
        return bytes.toByteArray();
    }
}
