/*
 * Result type for apply-page queries, holding exactly the inherited properties.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoapplyReDomain extends UmUserinfoapplyDomain {
}
