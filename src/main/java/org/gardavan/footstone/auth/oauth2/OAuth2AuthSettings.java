/*
 * Holds OAuth2 credentials and converts them to and from a GroupParameter: a raw access token, its
 * header style, and a table of refresh properties with an expiry time. The GroupParameter
 * constructor reads the values back. When the inherited encrypt flag is set, it decrypts the token
 * and every refresh property whose key ends in "Key". toGroupParameter does the reverse,
 * encrypting only a copy before writing. getAccessToken turns the raw token into a Basic or Bearer
 * header value according to oauth2Type, while the constructors and toGroupParameter work on the
 * raw field.
 */
package org.gardavan.footstone.auth.oauth2;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.footstone.auth.AbstractAuthSettings;
import org.gardavan.footstone.auth.AuthType;
import org.gardavan.footstone.auth.utils.Oauth2Type;
import org.gardavan.util.encrypt.AesSecurity;

public class OAuth2AuthSettings extends AbstractAuthSettings {
    /**
     * app key property name
     */
    public static final String PROP_REFRESH_APPKEY = "appKey";

    /**
     * security key property name
     */
    public static final String PROP_REFRESH_SECKEY = "secKey";

    /**
     * access token
     */
    public static final String PARAM_ACCESS_TOKEN = "accessToken";

    /**
     * refresh prop table
     */
    public static final String PARAM_REFRESH_PROPS = "refreshProps";

    /**
     * rp(refresh prop table) expired time
     */
    public static final String PARAM_RP_EXPIRED_TIME = "rpExpiredTime";

    /**
     * oauth2 type
     */
    public static final String PARAM_OAUTH2_TYPE= "oauth2Type";

    /**
     * 选项键名以此后缀结束时认为是加密字段
     */
    public static final String PARAM_ENCRYPTED_SUFFIX="Key";

    /**
     * The raw token, as stored and serialized; getAccessToken builds any Basic or Bearer prefix on
     * top of it.
     */
    protected String accessToken;

    /**
     * Selects the header format in getAccessToken, where null is treated as GENERAL and that value
     * is written back here.
     */
    protected Oauth2Type oauth2Type;

    /**
     * Mirror of the appKey refresh property, updated whenever its getter or setter runs; Jackson
     * leaves it out, and refreshProps holds the same value.
     */
    @JsonIgnore
    private String propRefreshAppkey;

    /**
     * Mirror of the secKey refresh property, kept in step the same way as propRefreshAppkey.
     */
    @JsonIgnore
    private String propRefreshSeckey;

    /**
     * Refresh properties such as appKey and secKey; the GroupParameter constructor replaces this
     * table with the one loaded from parameters.
     */
    protected Properties refreshProps = new Properties();

    /**
     * Expiry of the refresh properties as a long, 0 when never set or absent from the parameters.
     */
    protected long refreshPropsExpiredTime = 0;

    public OAuth2AuthSettings() {
        this.authType = AuthType.OAUTH2;

        // toGroupParameter assumes that the first three of these parameters are present.
        this.groupParameter.addParameter(new Parameter(PARAM_ACCESS_TOKEN));
        // refreshProps is a nested group rather than a single value; fillRefreshTableParameter
        // casts it back to GroupParameter.
        this.groupParameter
                .addParameter(new GroupParameter(PARAM_REFRESH_PROPS));
        this.groupParameter.addParameter(new Parameter(PARAM_RP_EXPIRED_TIME));
        // The type parameter is written by writeParameter in toGroupParameter rather than through
        // a direct cast.
        this.groupParameter.addParameter(new Parameter(PARAM_OAUTH2_TYPE));
    }

    public OAuth2AuthSettings(OAuth2AuthSettings oAuth2AuthSettings) {
        super(oAuth2AuthSettings);
        this.authType = AuthType.OAUTH2;

        // The raw token is copied, not the getter's BASIC or BEARER header value.
        setAccessToken(oAuth2AuthSettings.accessToken);
        setRefreshPropsExpiredTime(
                oAuth2AuthSettings.getRefreshPropsExpiredTime());
        // putAll copies the entries into this object's own fresh table, so later changes to either
        // object's refreshProps do not affect the other.
        getRefreshProps().putAll(oAuth2AuthSettings.getRefreshProps());
        // The type is copied as is, including null.
        setOauth2Type(oAuth2AuthSettings.getOauth2Type());
    }

    public OAuth2AuthSettings(GroupParameter groupParameter) {
        super(groupParameter);

        this.authType = AuthType.OAUTH2;
        // The value may still be encrypted at this point; it is decrypted below when encrypt is
        // set.
        this.accessToken = groupParameter.getParameterValue(PARAM_ACCESS_TOKEN);
        // refreshProps must be stored as a GroupParameter, otherwise this cast throws
        // ClassCastException.
        GroupParameter propsParam = (GroupParameter) groupParameter
                .getParameter(PARAM_REFRESH_PROPS);
        refreshProps = loadProps(propsParam);
        // A missing or empty type falls back to GENERAL; any other name must match a constant
        // exactly, or valueOf throws IllegalArgumentException.
        String type= groupParameter.getParameterValue(PARAM_OAUTH2_TYPE,null);
        if (StringUtils.isEmpty(type)) {
            type= Oauth2Type.GENERAL.name();
        }
        this.oauth2Type = Oauth2Type.valueOf(type);
        // Decryption runs after refreshProps is loaded, because the loop below rewrites entries of
        // that table in place.
        if (encrypt) {
            try {
                this.accessToken = new String(
                        AesSecurity.defaultInstantce.decrypt(accessToken));

                // procRefreshProps
                for (Map.Entry<Object,Object> entry : this.refreshProps.entrySet()) {
                    // Both appKey and secKey end in "Key", so both are decrypted here; other keys
                    // keep their stored values.
                    if (entry.getKey().toString().endsWith(
                        PARAM_ENCRYPTED_SUFFIX) && entry.getValue() != null) {
                        entry.setValue(
                            new String(AesSecurity.defaultInstantce.decrypt(
                                (String)entry.getValue())));
                    }
                }

            } catch (GeneralSecurityException e) {
                // A failure in decrypting either the token or a property aborts construction as
                // IllegalArgumentException.
                throw new IllegalArgumentException(
                        "Decrypt accessToken failed!", e);
            }
        }
        // Read last, defaulting to 0 when the parameter has no value.
        this.refreshPropsExpiredTime = groupParameter.getParameterValueAsLong(
                PARAM_RP_EXPIRED_TIME, 0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.gardavan.footstone.auth.AuthSettings#toGroupParameter()
     */
    public GroupParameter toGroupParameter() {
        try {
            Parameter param = (Parameter) this.groupParameter
                    .getParameter(PARAM_ACCESS_TOKEN);
            String v = this.accessToken;
            // Only the written value is encrypted and the field stays plain, so repeated calls
            // each encrypt from plain text.
            if (encrypt) {
                v = AesSecurity.defaultInstantce
                        .encrypt(this.accessToken.getBytes());
            }
            param.setValue(v);
            // All OAuth2 values are written into groupParameter before super.toGroupParameter
            // runs, so the group it returns carries them.
            fillRefreshTableParameter();
            param = (Parameter) this.groupParameter
                    .getParameter(PARAM_RP_EXPIRED_TIME);
            param.setValue(String.valueOf(this.refreshPropsExpiredTime));
            writeParameter(PARAM_OAUTH2_TYPE, oauth2Type == null ? null : oauth2Type.name());
        } catch (GeneralSecurityException e) {
            // An encryption failure surfaces as IllegalArgumentException, and none of the later
            // steps run.
            throw new IllegalArgumentException("Encrypt password failed!", e);
        }
        return super.toGroupParameter();
    }

    /**
     * With encrypt set, encrypts a copy of the table so the in-memory refreshProps keep their plain
     * values.
     */
    protected void fillRefreshTableParameter() throws GeneralSecurityException {
        Properties props = new Properties();
        props.putAll(this.refreshProps);
        // encryptRefreshedProps
        for (Map.Entry<Object,Object> entry : props.entrySet()) {
            // Uses the same key rule as the decrypting constructor; with encrypt off, the copy is
            // stored unchanged.
            if (encrypt && entry.getKey().toString().endsWith(PARAM_ENCRYPTED_SUFFIX)
                    && entry.getValue() != null) {
                entry.setValue(new String(
                        AesSecurity.defaultInstantce.encrypt(((String) entry.getValue()).getBytes())));
            }
        }
        // Like the constructor, this assumes the refresh table parameter is a GroupParameter.
        GroupParameter propsParam = (GroupParameter) this.groupParameter
                .getParameter(PARAM_REFRESH_PROPS);
        storeProps(propsParam, props);
    }

    /**
     * @return the accessToken
     */
    public String getAccessToken() {
        // A null type is defaulted and saved, so this getter changes oauth2Type as a side effect.
        if(oauth2Type==null){
            oauth2Type=Oauth2Type.GENERAL;
        }

        String accessToken;
        switch (oauth2Type){
            case BASIC:
                // Example: account "a" and token "t" give "a:t", Base64 "YTp0", and the result
                // "Basic YTp0"; getBytes uses the platform default charset.
                String encoding = DatatypeConverter.printBase64Binary((getAccountName() + ":" + this.accessToken).getBytes());
                accessToken = String.format("%s %s", "Basic", encoding);
                break;

            case BEARER:
                // Example: token "t" gives "Bearer t".
                accessToken = String.format("%s %s", "Bearer", this.accessToken);
                break;

            default:
                // GENERAL returns the raw token unchanged.
                accessToken = this.accessToken;

        }
        return accessToken;
    }

    /**
     * @param accessToken
     *            the accessToken to set
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * @return the refreshProps
     */
    public Properties getRefreshProps() {
        // Returns the live table, so changes made through it alter this object and what
        // toGroupParameter writes.
        return refreshProps;
    }

    /**
     * @return the refreshPropsExpiredTime
     */
    public long getRefreshPropsExpiredTime() {
        return refreshPropsExpiredTime;
    }

    /**
     * @param refreshPropsExpiredTime
     *            the refreshPropsExpiredTime to set
     */
    public void setRefreshPropsExpiredTime(long refreshPropsExpiredTime) {
        this.refreshPropsExpiredTime = refreshPropsExpiredTime;
    }

    /**
     * @return the propRefreshAppkey
     */
    public String getPropRefreshAppkey() {
        // Updates the mirror field from the table; the table lookup is what gets returned.
        this.propRefreshAppkey = this.refreshProps
                .getProperty(PROP_REFRESH_APPKEY);
        return this.refreshProps.getProperty(PROP_REFRESH_APPKEY);
    }

    /**
     * @param appKey
     *            the propRefreshAppkey to set
     */
    public void setPropRefreshAppkey(String appKey) {
        this.propRefreshAppkey = appKey;
        // Properties rejects null values, so a null appKey throws NullPointerException here after
        // the field has already been set.
        this.refreshProps.setProperty(PROP_REFRESH_APPKEY, appKey);
    }

    /**
     * @return the propRefreshSeckey
     */
    public String getPropRefreshSeckey() {
        this.propRefreshSeckey = this.refreshProps
                .getProperty(PROP_REFRESH_SECKEY);
        return this.refreshProps.getProperty(PROP_REFRESH_SECKEY);
    }

    /**
     * @param secKey
     *            the propRefreshSeckey to set
     */
    public void setPropRefreshSeckey(String secKey) {
        this.propRefreshSeckey = secKey;
        // Stored under secKey with the same null behaviour as setPropRefreshAppkey.
        this.refreshProps.setProperty(PROP_REFRESH_SECKEY, secKey);
    }

    /**
     * @param refreshProps
     *            the refreshProps to set
     */
    public void setRefreshProps(Properties refreshProps) {
        // Keeps the given table itself, not a copy, so later changes the caller makes show up
        // here.
        this.refreshProps = refreshProps;
    }

    public Oauth2Type getOauth2Type() {
        return oauth2Type;
    }

    public void setOauth2Type(Oauth2Type oauth2Type) {
        this.oauth2Type = oauth2Type;
    }
}
