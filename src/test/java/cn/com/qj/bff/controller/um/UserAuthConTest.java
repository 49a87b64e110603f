/*
 * Exercises the user-auth and user-apply endpoints end to end against an in-memory H2 database,
 * posting through MockMvc with one mock session that holds a mutable user. Each step checks one
 * JSON path of the response. Steps build on state left by earlier ones, such as saved rows,
 * generated ids and changed data states, so their order matters.
 */
package cn.com.qj.bff.controller.um;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.springmvc.SpringmvcController;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test")
@AutoConfigureMockMvc
class UserAuthConTest {

    @Autowired
    private MockMvc mvc;
    private final UserSession user = new UserSession();
    private final MockHttpSession session = new MockHttpSession();

    /**
     * The session keeps this same object, so later edits to it change the user seen by subsequent
     * requests.
     */
    UserAuthConTest() {
        user.setUserName("Ann");
        user.setUserPcode("UI1");
        user.setTenantCode("T1");
        session.setAttribute(SpringmvcController.USER_SESSION, user);
    }

    /**
     * uriVars fill the {json} template, so the JSON text is URL-encoded rather than pasted raw.
     */
    private void expect(String path, Object value, String url, Object... uriVars) throws Exception {
        mvc.perform(post("/web/um/userInfoAuth/" + url, uriVars).session(session)).andExpect(jsonPath(path).value(value));
    }

    /**
     * Builds a JSON object with the given code and corporation, unescaped.
     */
    private static String info(String code, String corp) {
        return "{\"userinfoCode\":\"" + code + "\",\"userinfoCorp\":\"" + corp + "\"}";
    }

    @Test
    void authInfoJobs() throws Exception {
        expect("$.dataObj.dataState", 0, "saveUserInfoAuth.json?paramJson={json}", info("UI1", "Acme"));
        expect("$.success", true, "saveUserInfoAuth.json?paramJson={json}", info("UI2", "Beta"));
        expect("$.msg", "必要参数:paramJson不能为空;", "saveUserInfoAuth.json?paramJson={json}", "");
        expect("$.msg", "参数格式错误", "saveUserInfoAuth.json?paramJson={json}", "{x");
        // Two saves under tenant T1 give two rows.
        expect("$.dataObj.total", 2, "queryUserInfoAuth.json");
        // cm matches only Acme, not Beta.
        expect("$.dataObj.list[*].userinfoCorp", "Acme", "queryUserInfoAuth.json?userinfoCorp=cm");
        user.setTenantCode("T2");
        // Another tenant sees none of T1's rows.
        expect("$.dataObj.total", 0, "queryUserInfoAuth.json");
        user.setTenantCode("T1");
        expect("$.success", true, "updateUserInfoStatePass.json?userInfoCode=UI1");
        // The row has left the old state, so the same transition fails.
        expect("$.success", false, "updateUserInfoStatePass.json?userInfoCode=UI1");
        expect("$.success", true, "updateUserInfoStateRefuse.json?userInfoCode=UI2");
        expect("$.dataObj.total", 0, "queryUserInfoAuth.json");
        expect("$.dataObj.dataState", 1, "getUserInfoAuth.json?userInfoCode=UI1");
    }

    @Test
    void applyJobs() throws Exception {
        // Two inserts answer generated ids 1 and 2.
        expect("$.dataObj", 1, "saveUpdateUserinfoapply.json?paramJson={json}", info("UI1", "Acme"));
        expect("$.dataObj", 2, "saveUpdateUserinfoapply.json?paramJson={json}", info("UI1", "Acme Group"));
        expect("$.msg", "必要参数:userinfoCode,userinfoCorp不能为空;", "saveUpdateUserinfoapply.json?paramJson={json}", info("UI1", ""));
        expect("$.dataObj.userinfoCorp", "Acme Group", "getUserinfoapplyByPlat.json");
        // One row per page, second page: offset 1.
        expect("$.list[0].userinfoCorp", "Acme", "queryUserApplyPage.json?rows=1&page=2");
        expect("$.success", true, "updateUserApplyState.json?userinfoapplyId=1&dataState=1");
        // Repeating the state change matches no row.
        expect("$.success", false, "updateUserApplyState.json?userinfoapplyId=1&dataState=1");
        // substring(1) drops the opening brace, so the id is prepended:
        // {"userinfoapplyId":1,"userinfoCode":"UI1",...}.
        expect("$.success", true, "saveUpdateUserinfoapply.json?paramJson={json}", "{\"userinfoapplyId\":1," + info("UI1", "Acme Ltd").substring(1));
        expect("$.list[1].userinfoapplyUname", "Ann", "queryUserApplyPage.json");
        expect("$.list[1].userinfoCorp", "Acme Ltd", "queryUserApplyPage.json");
        user.setUserPcode("UI2");
        expect("$.dataObj", "暂无认证信息", "getUserinfoapplyByPlat.json");
        session.removeAttribute(SpringmvcController.USER_SESSION);
        // Without a session user the request fails with the login error.
        expect("$.msg", "登录信息错误", "getUserinfoapplyByPlat.json");
    }
}
