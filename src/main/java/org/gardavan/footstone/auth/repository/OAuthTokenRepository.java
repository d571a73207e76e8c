/*
 * Spring Data JPA repository for OAuthToken entities, looked up by customer and app and optionally
 * also by access token.
 */
package org.gardavan.footstone.auth.repository;

import org.gardavan.footstone.auth.domain.OAuthToken;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface OAuthTokenRepository extends JpaRepository<OAuthToken, String> {

    public OAuthToken findByCustomerIdAndAppId(String customerId, String appId);

    /**
     * Returns null unless the stored token for this customer and app has exactly this access token
     * value.
     */
    public OAuthToken findByAccessTokenAndCustomerIdAndAppId(String accessToken, String customerId, String appId);
}
