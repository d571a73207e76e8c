/*
 * Guards every request path. A request with no Authorization header, or one that JwtUtils fails to
 * decode, gets a 403 and stops. Otherwise the userId, username and organizationId claims are
 * copied into ThreadLocalContext before the chain continues, so later code on the same thread can
 * read the caller.
 */
package org.gardavan.footstone.auth.filter;

import com.auth0.jwt.interfaces.DecodedJWT;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.footstone.auth.utils.JwtUtils;
import org.gardavan.util.thread.ThreadLocalContext;
import org.springframework.core.annotation.Order;

@WebFilter(filterName = "filter", urlPatterns = { "/*" })
@Order(value = 1)
public class JwtFilter implements Filter {
	// Each constant is both the claim name read from the token and the key it is stored under in
	// ThreadLocalContext.
	public static final String USERID = "userId";
	public static final String USERNAME = "username";
	public static final String ORGANIZATIONID = "organizationId";

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		String token = request.getHeader("Authorization");
		// Catches both a missing (null) header and an empty one; a whitespace-only value still
		// goes on to decoding.
		if (StringUtils.isEmpty(token)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		try {
			// The header holds an access token signed with JwtUtils' key; its claims name the caller.
			// A bad signature or an expired token throws, and the request is refused.
			DecodedJWT entity = JwtUtils.decodeAccessToken(token);
			String userId = entity.getClaim(USERID).asString();
			ThreadLocalContext.setProperty(USERID, userId);
			String userName = entity.getClaim(USERNAME).asString();
			ThreadLocalContext.setProperty(USERNAME, userName);
			String organizationId = entity.getClaim(ORGANIZATIONID).asString();
			ThreadLocalContext.setProperty(ORGANIZATIONID, organizationId);
		} catch (Throwable e) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		// Reached only after all three properties are set, so the next filter or handler can read
		// them.
		filterChain.doFilter(request, response);
	}
}
