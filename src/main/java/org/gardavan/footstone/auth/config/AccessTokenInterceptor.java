/*
 * Gates web requests by URI using session state. Third-party call paths are refused outright. A
 * GET on a service-detail path records the caller's session id in a static set that every instance
 * shares. Service-call paths pass only when their session id is in that set. Destroyed sessions
 * are removed, so each session must read a detail before it can call.
 */
package org.gardavan.footstone.auth.config;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.gardavan.footstone.auth.utils.MatchUtil;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class AccessTokenInterceptor implements HandlerInterceptor, HttpSessionListener {
  // 服务调用的API
  public static final String API_SERVICE = "/sengee/api/*/call";
  // 第三方服务调用的API
  public static final String API_SERVICE_THIRD = "/sengee/thirdCallApi/*";
  // Job调用的API
  public static final String OPERATOR_API_SERVICE = "/sengee/jobCallApi/call";
  // 服务详情API方法
  public static final String API_DETAIL = "/sengee/api/*";

  // the sessions that read a service's details, until they end
  private static Set<String> sessionIds = ConcurrentHashMap.newKeySet();

  @Override
  public boolean preHandle(HttpServletRequest request,
      HttpServletResponse response, Object handler) throws Exception {

    // 如果请求服务的地址是第三方访问地址，则禁止访问
    String uri = request.getRequestURI();
    // This is checked before the session is touched, so refused third-party requests create no
    // session.
    if (MatchUtil.isLike(uri, API_SERVICE_THIRD)) {
      response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "403");
      return false;
    }
    // getSession() creates a session when none exists, so an id is always available to record or
    // test.
    String sessionId = request.getSession().getId();
    String method = request.getMethod();
    // 服务详情则把sessionID放进去
    if (MatchUtil.isLike(uri, API_DETAIL)) {
      if (method.equalsIgnoreCase("GET")) {
        sessionIds.add(sessionId);
      }
    }

    // 如果是界面服务调用则进行拦截
    if (MatchUtil.isLike(uri, API_SERVICE)) {
      // Returning false after sending the error stops the handler and any later interceptors from
      // running.
      if (sessionIds.isEmpty() || !sessionIds.contains(sessionId)) {
        response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "403");
        return false;
      }
    }

    return true;
  }

  @Override
  public void sessionDestroyed(HttpSessionEvent se) {
    sessionIds.remove(se.getSession().getId());
  }
}
