// Stand-in for the platform's sign-in service (not rebuilt): keeps the user the request names in the session.
package cn.com.qj.bff.stub;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.springmvc.SpringmvcController;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class LoginStubCon {

    @RequestMapping("/web/login.json")
    @ResponseBody
    public UserSession login(HttpSession session, UserSession userSession) {
        session.setAttribute(SpringmvcController.USER_SESSION, userSession);
        return userSession;
    }
}
