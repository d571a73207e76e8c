package org.gardavan.footstone.auth.filter;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.util.thread.ThreadLocalContext;
import org.springframework.core.annotation.Order;

@WebFilter(filterName = "filter", urlPatterns = { "/*" })
@Order(value = 1)
public class JwtFilter implements Filter {
	public static final String USERID = "userId";
	public static final String USERNAME = "username";
	public static final String ORGANIZATIONID = "organizationId";

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		String token = request.getHeader("Authorization");
		if (StringUtils.isEmpty(token)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		try {
			// The header holds Base64-encoded JSON with the caller's identity
			String json = new String(Base64.getDecoder().decode(token));
			Map entity = new Gson().fromJson(json, Map.class);
			String userId = (String) entity.get(USERID);
			ThreadLocalContext.setProperty(USERID, userId);
			String userName = (String) entity.get(USERNAME);
			ThreadLocalContext.setProperty(USERNAME, userName);
			String organizationId = (String) entity.get(ORGANIZATIONID);
			ThreadLocalContext.setProperty(ORGANIZATIONID, organizationId);
		} catch (Throwable e) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		filterChain.doFilter(request, response);
	}
}
