/*
 * Spring MVC controller under /web/um/userInfoAuth whose JSON endpoints cover two kinds of record:
 * user authentication info (get, save, list, pass, refuse) and user info applications (save,
 * review, page, latest for the caller). Each handler checks its required parameters, fills in
 * values taken from the request or the logged-in session, pins list filters to the TENANT
 * qualification, and hands off to the injected UserService, returning its result unchanged. The
 * handlers share no state beyond that service.
 */
package cn.com.qj.bff.controller.um;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.pay.StringUtils;
import cn.com.qj.bff.common.enumc.MemQua;
import cn.com.qj.bff.domain.um.UmUserInfoAuthDomain;
import cn.com.qj.bff.domain.um.UmUserinfoapplyDomain;
import cn.com.qj.bff.domain.um.UmUserinfoapplyReDomain;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/um/userInfoAuth", name = "平台租户下用户信息")
public class UserAuthCon extends SpringmvcController {

    /**
     * Prefix for log messages; getUserinfoapplyByPlat uses it when the session is missing.
     */
    private static String CODE = "um.userattr.UserAuthCon";

    @Autowired
    private UserService userService;

    @Override
    protected String getContext() {
        return "userInfoAuth";
    }

    @RequestMapping(value = "getUserInfoAuth.json", name = "获取用户认证信息")
	@ResponseBody
	public HtmlJsonReBean getTmUserInfoAuth(HttpServletRequest request, String userInfoCode) {
    	String tenantCode = getTenantCode(request);
        UserSession userSession = getUserSession(request);
        if (StringUtils.isBlank(userInfoCode) || StringUtils.isBlank(tenantCode)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "必要参数:userInfoCode,tenantCode不能为空;");
        }
        logger.info("request" + userInfoCode + "====session"+userSession.getUserPcode());
        // The lookup is keyed by the tenant code and the session user's pcode; userInfoCode only
        // gates the call and appears in the log line.
        return userService.getUserInfoAuth(tenantCode,userSession.getUserPcode());
	}
    
    @RequestMapping(value = "saveUserInfoAuth.json", name = "保存(提交)用户认证信息")
    @ResponseBody
    public HtmlJsonReBean saveUserInfoAuth(HttpServletRequest request, String paramJson) {
        if (StringUtils.isBlank(paramJson)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "必要参数:paramJson不能为空;");
        }
        // The JSON is parsed into a domain object; a parse that yields null or a record with a
        // blank userinfoCode is rejected before the service is called.
        UmUserInfoAuthDomain userInfoAuthDomain = JsonUtil.buildNormalBinder().getJsonToObject(paramJson, UmUserInfoAuthDomain.class);
        if (userInfoAuthDomain == null || StringUtils.isBlank(userInfoAuthDomain.getUserinfoCode())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数格式错误");
        }
        // Tenant code always comes from the request, replacing any value sent in the JSON.
        userInfoAuthDomain.setTenantCode(getTenantCode(request));
        return userService.saveUserInfoAuth(userInfoAuthDomain);
    }

    @RequestMapping(value = "queryUserInfoAuth.json", name = "查询商户认证列表")
    @ResponseBody
    public HtmlJsonReBean queryUserInfoAuth(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            // Turns on ordering and fuzzy matching for the service query.
            param.put("order",true);
            param.put("fuzzy", true);
        }
        // These fixed filters replace any request parameters of the same name: tenant
        // qualification only, plus a DATA_STATE column filter listing the values 0 and 4.
        param.put("userinfoQuality", MemQua.TENANT.getCode());
		param.put("colName5", "DATA_STATE");
		param.put("colValue5", "0,4");
        return userService.queryUserInfoAuth(param);
    }
    
    @RequestMapping(value = "updateUserInfoStatePass.json", name = "认证通过")
	@ResponseBody
	public HtmlJsonReBean updateUserInfoStatePass(HttpServletRequest request, String userInfoCode) {
    	if (StringUtils.isBlank(userInfoCode)) {
    		return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"必要参数不能为空");
    	}
    	String tenantCode = getTenantCode(request);
    	// Approval passes 1 as the new state value, with 0 as the last argument.
    	return userService.updateOpenUserinfoModelByCode(userInfoCode, tenantCode, 1,0);
    }
    
    @RequestMapping(value = "updateUserInfoStateRefuse.json", name = "认证拒绝")
	@ResponseBody
	public HtmlJsonReBean updateUserInfoStateRefuse(HttpServletRequest request, String userInfoCode) {
    	if (StringUtils.isBlank(userInfoCode)) {
    		return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"必要参数不能为空");
    	}
    	String tenantCode = getTenantCode(request);
    	// Same call as approval, but with -1 as the state value.
    	return userService.updateOpenUserinfoModelByCode(userInfoCode, tenantCode, -1,0);
    }

    @RequestMapping(value = "saveUpdateUserinfoapply.json", name = "保存(提交)用户认证信息[营销服务平台]")
    @ResponseBody
    public HtmlJsonReBean saveUpdateUserinfoapply(HttpServletRequest request, String paramJson) {
        if (StringUtils.isBlank(paramJson)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "必要参数:paramJson不能为空;");
        }
        UmUserinfoapplyDomain umUserinfoapplyDomain = JsonUtil.buildNormalBinder().getJsonToObject(paramJson, UmUserinfoapplyDomain.class);
        // Server-side values overwrite whatever the JSON sent: tenant from the request,
        // application type 1, data state 0, and the TENANT qualification code and name. These must
        // be set before the check below so that it validates the final record.
        umUserinfoapplyDomain.setTenantCode(getTenantCode(request));
        umUserinfoapplyDomain.setUserinfoapplyType(1);
        umUserinfoapplyDomain.setDataState(0);
        umUserinfoapplyDomain.setQualityCode(MemQua.TENANT.getCode());
        umUserinfoapplyDomain.setQualityName(MemQua.TENANT.getName());
        // The checker returns a message; a non-empty message aborts with that text as the error,
        // otherwise the record is saved.
        String msg = userService.checkSaveUpdateUserinfoapplyParam(umUserinfoapplyDomain);
        if (!StringUtils.isEmpty(msg)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, msg);
        }
        return userService.saveUpdateUserinfoapply(umUserinfoapplyDomain);
    }
    
    @RequestMapping(value = "updateUserApplyState.json", name = "审核(提交)用户认证信息[营销服务平台]")
    @ResponseBody
    public HtmlJsonReBean updateUserApplyState(HttpServletRequest request, Integer userinfoapplyId, Integer dataState) {
        if (null == userinfoapplyId || null == dataState) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "必要参数:userinfoapplyId/dataState不能为空;");
        }
        // Audit fields for the reviewer: session user code and name, and the current time as the
        // review date.
        Map<String, Object> map = new HashMap<>();
        UserSession userSession = getUserSession(request);
        map.put("userinfoapplyUser",userSession.getUserCode());
        map.put("userinfoapplyDate",new Date());
        map.put("userinfoapplyUname",userSession.getUserName());
        // The service is told to expect 0 as the record's current state when applying the new
        // dataState.
        Integer oldDataState=0;
        return userService.updateUserinfoapplyUserState(userinfoapplyId, dataState, oldDataState, map);
    }

    @RequestMapping(value = "queryUserApplyPage.json", name = "用户认证信息列表接口[营销服务平台]")
    @ResponseBody
    public SupQueryResult<UmUserinfoapplyReDomain> queryUserApplyPage(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        // Same filters as getUserinfoapplyByPlat minus the user code: application type "1", TENANT
        // qualification, newest USERINFOAPPLY_ID first.
        param.put("userinfoapplyType","1");
        param.put("order", true);
        param.put("qualityCode", MemQua.TENANT.getCode());
        param.put("orderStr", "USERINFOAPPLY_ID desc");
        return userService.queryUserinfoapplyPage(param);
    }

    @RequestMapping(value = "getUserinfoapplyByPlat.json", name = "获取当前登录者用户认证申请信息")
    @ResponseBody
    public HtmlJsonReBean getUserinfoapplyByPlat(HttpServletRequest request) {
        Map<String, Object> map = assemMapParam(request);
        UserSession userSession = this.getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".getUserinfoapplyByMemApply", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录信息错误");
        }
        // Narrows the query to the logged-in user's pcode; all other filters match
        // queryUserApplyPage.
        map.put("userinfoCode", userSession.getUserPcode());
        map.put("userinfoapplyType","1");
        map.put("qualityCode", MemQua.TENANT.getCode());
        map.put("order", true);
        map.put("orderStr","USERINFOAPPLY_ID desc");
        SupQueryResult<UmUserinfoapplyReDomain> umUserinfoapplyResult = userService.queryUserinfoapplyPage(map);
        // An empty result returns a bean built from just a message string instead of one built
        // with ERRORCODE.
        if (ListUtil.isEmpty(umUserinfoapplyResult.getList())) {
            return new HtmlJsonReBean("暂无认证信息");
        }
        // Because rows are sorted by USERINFOAPPLY_ID descending, the first row is the application
        // with the highest id on the returned page.
        return new HtmlJsonReBean(umUserinfoapplyResult.getList().get(0));
    }
}
