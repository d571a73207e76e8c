// Calls a running authx server through the auth.client Feign interfaces, as another service would.
// From the repository root, with the server running (README "Start"):
//   mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
//   java -cp "target/classes:$(cat target/cp.txt)" examples/ClientExample.java
import feign.Feign;

import org.gardavan.footstone.auth.client.AuthxOAuth2Client;
import org.gardavan.footstone.auth.client.CustomerClientService;
import org.gardavan.footstone.auth.common.LoginDto;
import org.gardavan.footstone.auth.common.RegisterDto;
import org.gardavan.footstone.auth.common.oauth2.TokenDto;
import org.gardavan.footstone.auth.constant.CommunityConstant;
import org.gardavan.footstone.auth.util.AesUtil;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Runs one fixed sequence against the server: register a customer, look up its id, sign in, then
 * get an OAuth2 token as that customer and verify it.
 */
public class ClientExample {

    /**
     * Each Feign target appends its route prefix (/customer or /oauth2) to this base, so changing
     * host or port here moves every call.
     */
    static final String URL = "http://localhost:8089";

    public static void main(String[] args) {
        ((ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger("ROOT")).setLevel(ch.qos.logback.classic.Level.INFO);
        // With no argument the name comes from the clock, e.g. 1700000012345 % 100000 = 12345
        // gives "example_12345"; the suffix repeats every 100 seconds, so a rerun can reuse a name
        // already registered.
        String userName = args.length > 0 ? args[0] : "example_" + System.currentTimeMillis() % 100000;
        // Passing null skips the Customer-Id interceptor, so these customer calls carry no
        // customer header.
        CustomerClientService customers = client(null).target(CustomerClientService.class, URL + "/customer");
        RegisterDto register = new RegisterDto();
        register.setUserName(userName);
        // Register and login both send the password through AesUtil.enCode, so the server gets it
        // in the same encoded form both times.
        register.setPassword(AesUtil.enCode("Example#Pass1"));
        register.setMobile("13800000000");
        customers.register(register);
        // The id must be read after register succeeds; it becomes the Customer-Id header for the
        // OAuth2 client below.
        String customerId = customers.info(userName).getCustomerId();
        LoginDto login = new LoginDto();
        login.setUserName(userName);
        login.setPassword(AesUtil.enCode("Example#Pass1"));
        // Prints only whether an access token came back, not the token itself.
        System.out.println("customer " + customerId + " signed in: " + (customers.login(login).getAccessToken() != null));

        // the OAuth2 routes serve the customer named by the Customer-Id header
        AuthxOAuth2Client oauth2 = client(customerId).target(AuthxOAuth2Client.class, URL + "/oauth2");
        // The returned TokenDto is passed back unchanged to verification in the next statement.
        TokenDto token = oauth2.token("example-app", 7);
        System.out.println("token for example-app until " + token.getExpiresIn() + ", verified: "
                + oauth2.verification(token).isVerified());
    }

    /**
     * Returns a fresh builder on each call; SpringMvcContract reads the Spring MVC annotations on
     * the client interfaces, and the Spring encoder and decoder convert bodies with the converters
     * given here.
     */
    static Feign.Builder client(String customerId) {
        // Only a Jackson converter is registered, so request and response bodies are handled as
        // JSON.
        ObjectFactory<HttpMessageConverters> converters =
                () -> new HttpMessageConverters(new MappingJackson2HttpMessageConverter());
        Feign.Builder builder = Feign.builder().contract(new SpringMvcContract())
                .encoder(new SpringEncoder(converters)).decoder(new SpringDecoder(converters));
        // With a customer id, every request from clients built on this builder gets the
        // CommunityConstant.CUSTOMER_ID header set to that id.
        return customerId == null ? builder : builder.requestInterceptor(t -> t.header(CommunityConstant.CUSTOMER_ID, customerId));
    }
}
