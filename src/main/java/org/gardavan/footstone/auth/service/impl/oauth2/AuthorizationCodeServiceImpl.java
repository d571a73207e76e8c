/*
 * Spring service bean for AuthorizationCodeService that declares no members of its own.
 */
package org.gardavan.footstone.auth.service.impl.oauth2;

import org.gardavan.footstone.auth.service.oauth2.AuthorizationCodeService;
import org.springframework.stereotype.Service;

@Service
public class AuthorizationCodeServiceImpl implements AuthorizationCodeService {
}
