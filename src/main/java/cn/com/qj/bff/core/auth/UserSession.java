/*
 * Serializable signed-in user stored in the HTTP session; controllers take its tenant code for
 * their parameter maps.
 */
package cn.com.qj.bff.core.auth;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserSession implements Serializable {
    private String userCode;
    private String userName;
    //用户所属单位的userinfoCode
    private String userPcode;
    private String tenantCode;

    private static final long serialVersionUID = 1L;
}
