/*
 * Base for controllers that read the signed-in user from the HTTP session and build parameter maps
 * carrying that user's tenant.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SpringmvcController {

    public static final String USER_SESSION = "userSession";

    protected Logger logger = LoggerFactory.getLogger(getClass());

    protected abstract String getContext();

    protected UserSession getUserSession(HttpServletRequest request) {
        // getSession(false) creates no session, so a request without one yields null.
        HttpSession session = request.getSession(false);
        return session == null ? null : (UserSession) session.getAttribute(USER_SESSION);
    }

    protected String getTenantCode(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        return userSession == null ? null : userSession.getTenantCode();
    }

    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> param = new HashMap<>();
        // Only the first value of a repeated parameter is kept.
        request.getParameterMap().forEach((key, values) -> param.put(key, values[0]));
        // Written last, so it overrides any tenantCode the request sent; it is null without a
        // session user.
        param.put("tenantCode", getTenantCode(request));
        return param;
    }
}
