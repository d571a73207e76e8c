/*
 * Refreshes auth settings from a RefreshDto and returns the result.
 */
package org.gardavan.footstone.auth;

import org.gardavan.footstone.auth.common.RefreshDto;

public interface YoopaService {
    AuthSettings refresh(RefreshDto refreshDto);
}
