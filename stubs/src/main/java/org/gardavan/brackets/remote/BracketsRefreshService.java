// Stand-in for the unavailable brackets refresh service: only what this project calls, written
// from its callers. Instead of a remote call it runs the descriptor's refresh class (an
// AccessTokenRefresher that a plug-in puts on the class path) on the settings.
package org.gardavan.brackets.remote;

import java.util.HashMap;
import java.util.Map;

import org.gardavan.footstone.auth.AccessTokenRefresher;
import org.gardavan.footstone.auth.AuthSettings;
import org.gardavan.footstone.auth.YoopaService;
import org.gardavan.footstone.auth.common.RefreshDto;
import org.springframework.stereotype.Service;

@Service
public class BracketsRefreshService implements YoopaService {

    @Override
    public AuthSettings refresh(RefreshDto refreshDto) {
        try {
            AccessTokenRefresher refresher = (AccessTokenRefresher) Class.forName(refreshDto.getRefreshClass())
                    .getDeclaredConstructor().newInstance();
            Map<String, Object> params = new HashMap<>();
            params.put("dependencies", refreshDto.getDependencies());
            return refresher.refresh(refreshDto.getAuthSettings(), params);
        } catch (Exception e) {
            throw new IllegalStateException(String.format("refresh with '%s' failed", refreshDto.getRefreshClass()), e);
        }
    }
}
