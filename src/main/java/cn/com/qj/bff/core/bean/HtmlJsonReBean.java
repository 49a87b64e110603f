/*
 * Response envelope: the one-argument constructor leaves success true and carries data, while the
 * two-argument one sets success false with an error code and message.
 */
package cn.com.qj.bff.core.bean;

import lombok.Data;

@Data
public class HtmlJsonReBean {

    public static final String ERRORCODE = "error";

    private boolean success = true;
    private String errorCode;
    private String msg;
    private Object dataObj;

    public HtmlJsonReBean(Object dataObj) {
        this.dataObj = dataObj;
    }

    public HtmlJsonReBean(String errorCode, String msg) {
        this.success = false;
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
