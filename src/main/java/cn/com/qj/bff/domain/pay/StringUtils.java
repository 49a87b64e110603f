/*
 * Commons-lang3 string helpers, inherited unchanged under this package's name.
 */
package cn.com.qj.bff.domain.pay;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
