/*
 * Holds the fields shared by every auth settings type and keeps them in step with a configx
 * GroupParameter tree. An object is built empty, copied from another, or read from a group.
 * toGroupParameter then writes the fields back into that same group, adding entries it lacks, and
 * returns it. Free-form auth properties travel as a table parameter with key and value columns,
 * converted by the table forms of loadProps and storeProps. The group forms map a flat group of
 * plain parameters instead. authType is set by subclasses, except that the copy constructor
 * carries it over.
 */
package org.gardavan.footstone.auth;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.Validate;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.configx.parameter.Parameter;
import org.gardavan.configx.parameter.Parameterization;
import org.gardavan.configx.parameter.RowParameter;
import org.gardavan.configx.parameter.TableHead;
import org.gardavan.configx.parameter.TableParameter;

public abstract class AbstractAuthSettings implements AuthSettings, Serializable {

    /**
     * Names of the entries in the group; PARAM_PROP_KEY and PARAM_PROP_VALUE name the two columns
     * of each row in the authProps table.
     */
    public static final String PARAM_ACCOUNT_NAME = "accountName";
    public static final String PARAM_ENCRYPT = "encrypt";
    public static final String PARAM_PROPS = "authProps";
    public static final String PARAM_PROP_KEY = "key";
    public static final String PARAM_PROP_VALUE = "value";
    public static final String PARAM_REFRESH_TYPE = "refreshType";
    public static final String PARAM_REFRESH_CYCLE = "refreshCycle";
    public static final String PARAM_REFRESH_URL = "refreshUrl";
    public static final String PARAM_REFRESH_TOKEN_TIME = "refreshTokenTime";
    public static final String PARAM_REFRESH_ACTION = "refreshAction";
    protected String accountName;
    /**
     * Has no setter: only the group and copy constructors change it, and CommonAuthSettings reads
     * it to decide whether the stored password is encrypted.
     */
    protected boolean encrypt = false;
    protected AuthType authType;
    protected Properties authProps = new Properties();
    protected RefreshType refreshType = RefreshType.NONE;
    protected String refreshUrl;
    protected String refreshCycle;
    /**
     * Read as -1 when the group has no such entry, and written back only together with
     * refreshAction.
     */
    protected long refreshTokenTime;
    protected String refreshAction;
    /**
     * Backing parameter tree; toGroupParameter writes into this instance and returns it, so
     * callers share it.
     */
    protected GroupParameter groupParameter;

    /**
     * The new group holds only the account-name parameter; subclasses, writeParameter and the
     * first props table add the rest.
     */
    public AbstractAuthSettings() {
        groupParameter = new GroupParameter();
        groupParameter.addParameter(new Parameter(PARAM_ACCOUNT_NAME));
    }

    /**
     * Copies the source's fields; the copy gets its own authProps and group parameter, so changes
     * to one do not reach the other.
     */
    public AbstractAuthSettings(AbstractAuthSettings authSettings) {
        Validate.notNull(authSettings, "authSettings is null!");
        accountName = authSettings.getAccountName();
        authType = authSettings.getAuthType();
        encrypt = authSettings.encrypt;
        refreshType = authSettings.getRefreshType();
        refreshUrl = authSettings.getRefreshUrl();
        refreshCycle = authSettings.getRefreshCycle();
        refreshTokenTime = authSettings.getRefreshTokenTime();
        refreshAction = authSettings.getRefreshAction();
        authProps = (Properties) authSettings.getAuthProps().clone();
        // Calling the source's toGroupParameter first writes the source's current fields into the
        // source's own group; that group is then deep-copied by serialization.
        groupParameter = SerializationUtils.clone(authSettings.toGroupParameter());
    }

    public AbstractAuthSettings(GroupParameter groupParameter) {
        Validate.notNull(groupParameter, "groupParameter is null!");
        // Each field falls back when its entry is absent: strings to null, refresh type to NONE,
        // token time to -1, encrypt to false.
        accountName = groupParameter.getParameterValue(PARAM_ACCOUNT_NAME, null);
        // A refresh type name that matches no constant makes RefreshType.valueOf throw
        // IllegalArgumentException.
        refreshType = RefreshType.valueOf(groupParameter.getParameterValue(PARAM_REFRESH_TYPE, RefreshType.NONE.name()));
        refreshUrl = groupParameter.getParameterValue(PARAM_REFRESH_URL, null);
        refreshCycle = groupParameter.getParameterValue(PARAM_REFRESH_CYCLE, null);
        refreshTokenTime = groupParameter.getParameterValueAsLong(PARAM_REFRESH_TOKEN_TIME, -1);
        refreshAction = groupParameter.getParameterValue(PARAM_REFRESH_ACTION, null);
        encrypt = groupParameter.getParameterValueAsBoolean(PARAM_ENCRYPT, false);
        TableParameter propsParam = (TableParameter) groupParameter.getParameter(PARAM_PROPS);
        authProps = loadProps(propsParam);
        // The group is kept, not copied, so later toGroupParameter calls write into the caller's
        // object; authType stays null for subclasses to set.
        this.groupParameter = groupParameter;
    }

    /**
     * Each row becomes one property; a row with no key, or a null key value, is skipped, and a
     * missing value becomes an empty string. Rows (a,1), (b, no value) and (no key, 2) give {a=1,
     * b=}. A later row with the same key overwrites the earlier one, and a null table gives empty
     * Properties.
     */
    public static Properties loadProps(TableParameter tableParameter) {
        Properties properties = new Properties();
        if (tableParameter == null) {
            return properties;
        }
        List<RowParameter> parameters = tableParameter.getParameters();
        String v;
        for (RowParameter rowParameter : parameters) {
            Parameter key = rowParameter.getParameter(PARAM_PROP_KEY);
            Parameter value = rowParameter.getParameter(PARAM_PROP_VALUE);
            if (key != null && key.getValue() != null) {
                v = (value != null && value.getValue() != null) ? value.getValue() : "";
                properties.setProperty(key.getValue(), v);
            }
        }
        return properties;
    }

    /**
     * Replaces every row with one row per entry; keys and values are cast to String, so a
     * non-String entry throws ClassCastException.
     */
    public static void storeProps(TableParameter tableParameter, Properties properties) {
        List<RowParameter> rowParameters = tableParameter.getParameters();
        rowParameters.clear();
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            RowParameter rowParameter = new RowParameter();
            rowParameter.addParameter(new Parameter(PARAM_PROP_KEY, (String) entry.getKey()));
            rowParameter.addParameter(new Parameter(PARAM_PROP_VALUE, (String) entry.getValue()));
            rowParameters.add(rowParameter);
        }
    }

    /**
     * Only plain Parameter children with a non-null value are copied, keyed by parameter name;
     * tables and other kinds are passed over.
     */
    public static Properties loadProps(GroupParameter groupParameter) {
        Properties properties = new Properties();
        if (groupParameter == null) {
            return properties;
        }
        for (Parameterization parameterization : groupParameter.getParameters()) {
            if (parameterization instanceof Parameter) {
                Parameter param = (Parameter) parameterization;
                if (param.getValue() != null) {
                    properties.setProperty(param.getName(), param.getValue());
                }
            }
        }
        return properties;
    }

    /**
     * Clears every child of the group, tables included, then adds one plain Parameter per entry,
     * with the key taken by toString and the value cast to String.
     */
    public static void storeProps(GroupParameter groupParameter, Properties properties) {
        groupParameter.getParameters().clear();
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            Parameter parameter = new Parameter(entry.getKey().toString(), (String) entry.getValue());
            groupParameter.getParameters().add(parameter);
        }
    }

    /**
     * The account-name parameter must already exist, as the default constructor ensures. Refresh
     * type, token time and action are written only when refreshAction is non-null, and those three
     * parameters must then already be in the group.
     */
    public GroupParameter toGroupParameter() {
        Parameter param = (Parameter) groupParameter.getParameter(PARAM_ACCOUNT_NAME);
        param.setValue(accountName);
        writeParameter(PARAM_REFRESH_URL, refreshUrl);
        writeParameter(PARAM_REFRESH_CYCLE, refreshCycle);
        writeParameter(PARAM_ENCRYPT, String.valueOf(encrypt));
        if (refreshAction != null) {
            param = (Parameter) groupParameter.getParameter(PARAM_REFRESH_TYPE);
            param.setValue(refreshType.name());
            param = (Parameter) groupParameter.getParameter(PARAM_REFRESH_TOKEN_TIME);
            param.setValue(String.valueOf(refreshTokenTime));
            param = (Parameter) groupParameter.getParameter(PARAM_REFRESH_ACTION);
            param.setValue(refreshAction);
        }
        // The props table is built when the group lacks one, and always refilled from authProps.
        TableParameter tableParameter = (TableParameter) groupParameter.getParameter(PARAM_PROPS);
        if (tableParameter == null) {
            TableHead tableHead = new TableHead();
            tableHead.addParameter(new Parameter(PARAM_PROP_KEY));
            tableHead.addParameter((new Parameter(PARAM_PROP_VALUE)));
            tableParameter = new TableParameter(PARAM_PROPS, tableHead);
            groupParameter.addParameter(tableParameter);
        }
        // Rows are cleared before refilling, so properties removed from authProps also leave the
        // table.
        storeProps(tableParameter, authProps);
        return groupParameter;
    }

    /**
     * Sets the value of the group's parameter of that name; a parameter the group lacks is added
     * when the value is set.
     */
    protected void writeParameter(String name, String value) {
        Parameter param = (Parameter) groupParameter.getParameter(name);
        // A null value never creates an entry but does clear an existing one, so a null refreshUrl
        // leaves a missing entry missing.
        if (param == null && value != null) {
            param = new Parameter(name);
            groupParameter.addParameter(param);
        }
        if (param != null) {
            param.setValue(value);
        }
    }

    public AuthType getAuthType() {
        return authType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public RefreshType getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(RefreshType refreshType) {
        this.refreshType = refreshType;
    }

    public long getRefreshTokenTime() {
        return refreshTokenTime;
    }

    public void setRefreshTokenTime(long refreshTokenTime) {
        this.refreshTokenTime = refreshTokenTime;
    }

    public String getRefreshAction() {
        return refreshAction;
    }

    public void setRefreshAction(String refreshAction) {
        this.refreshAction = refreshAction;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    @Override
    public Properties getAuthProps() {
        // Returns the live object, so a caller's changes reach the next toGroupParameter.
        return authProps;
    }

    @Override
    public void setAuthProps(Properties authProps) {
        // Keeps the given reference rather than a copy.
        this.authProps = authProps;
    }

    public String getRefreshCycle() {
        return refreshCycle;
    }

    public void setRefreshCycle(String refreshCycle) {
        this.refreshCycle = refreshCycle;
    }
}
