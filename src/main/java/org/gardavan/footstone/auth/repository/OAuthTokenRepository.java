package org.gardavan.footstone.auth.repository;

import org.gardavan.footstone.auth.domain.OAuthToken;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface OAuthTokenRepository extends JpaRepository<OAuthToken, String> {

    public OAuthToken findByCustomerIdAndAppId(String customerId, String appId);

    /**
     * The first argument is matched against the access token, not an authorization code.
     */
    public OAuthToken findByAccessTokenAndCustomerIdAndAppId(String authCode, String customerId, String appId);
}
