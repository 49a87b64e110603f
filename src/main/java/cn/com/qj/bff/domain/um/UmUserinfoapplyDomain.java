/*
 * One application record of the apply table; the user service maps each property to a column by
 * camelCase to upper snake conversion, such as userinfoCertUrl to USERINFO_CERT_URL.
 */
package cn.com.qj.bff.domain.um;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class UmUserinfoapplyDomain implements Serializable {
    private Integer userinfoapplyId;
    private String userinfoCode;
    private Integer userinfoapplyType;
    private String userinfoCorp;
    private String userinfoCertUrl;
    private String qualityCode;
    private String qualityName;
    private String userinfoapplyUser;
    private String userinfoapplyUname;
    private Date userinfoapplyDate;
    private String tenantCode;
    private Integer dataState;

    private static final long serialVersionUID = 1L;
}
