/*
 * Carries what a refresh needs as plain serializable fields: the AuthSettings to refresh, a list
 * of dependency names and the name of the class that does the refresh.
 */
package org.gardavan.footstone.auth.common;

import java.io.Serializable;
import java.util.List;

import org.gardavan.footstone.auth.AuthSettings;

/**
 * What a refresh service needs to refresh one account setting.
 */
public class RefreshDto implements Serializable {

    private AuthSettings authSettings;

    /**
     * Names only, as strings; their order in the list is kept as given.
     */
    private List<String> dependencies;

    /**
     * A class name stored as text, to be resolved by whatever performs the refresh.
     */
    private String refreshClass;

    public AuthSettings getAuthSettings() {
        return authSettings;
    }

    public void setAuthSettings(AuthSettings authSettings) {
        this.authSettings = authSettings;
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<String> dependencies) {
        this.dependencies = dependencies;
    }

    public String getRefreshClass() {
        return refreshClass;
    }

    public void setRefreshClass(String refreshClass) {
        this.refreshClass = refreshClass;
    }
}
