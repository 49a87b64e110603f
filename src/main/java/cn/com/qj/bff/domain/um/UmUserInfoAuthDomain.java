/*
 * Holds a user's company, region, image links, phone and tenant data as a serializable record
 * whose accessors, equals, hashCode, toString and constructors come from Lombok.
 */
package cn.com.qj.bff.domain.um;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fields in declaration order, so reordering fields changes its
 * parameter order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UmUserInfoAuthDomain implements Serializable {
    //用户id
    private String userinfoCode;
    //用户类型
    private Integer userinfoType;
    //单位名称
    private String userinfoCorp;
    //单位id
    private String userinfoCoid;
    //公司简称
    private String companyShortname;
    //省名称
    private String provinceName;
    //市名称
    private String cityName;
    //区名称
    private String areaName;
    //公司地址
    private String companyAddress;
    //省代码
    private String provinceCode;
    //市代码
    private String cityCode;
    //区代码
    private String areaCode;

    //营业执照url
    private String userinfoCertUrl;
    //logo url
    private String userinfoCert1Url;
    //门头url
    private String userinfoCert2Url;

    private Integer userinfoState;
    //用户手机号
    private String userinfoPhone;
    //租户id
    private String tenantCode;
    private Integer dataState;

    /**
     * Keeping this value fixed lets instances serialized earlier still deserialize after the class
     * changes.
     */
    private static final long serialVersionUID = 4803572250530602335L;
}
