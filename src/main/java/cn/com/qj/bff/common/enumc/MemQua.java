/*
 * Maps member qualification codes to display names: each constant pairs a lowercase code with a
 * Chinese label, and a static lookup turns a code string back into a label.
 */
package cn.com.qj.bff.common.enumc;

public enum MemQua {
	PLAT("plat", "平台"), MERCHANT("merchant", "商家"), SHOP("shop", "门店"),STORE("store", "门店"), DEALER("dealer", "经销商"), 
	GROUP("group", "团长"), SUPPLIER("supplier", "供应商"), DIS("dis", "分销员"),EMP("emp", "二级分销"),RETAILER("retailer", "分销商"),
	DES("designer", "设计师"),PRO("producer ", "制作人"),SERVICE("service", "服务商"),TENANT("tenant", "租户");
	private String code;
	private String name;

	private MemQua(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * The setters change the shared enum constant itself, so a new code or name is seen by every
	 * caller of that constant from then on.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only ten codes are matched; any other code, including "tenant", "retailer" and "designer",
	 * returns an empty string, and a null code throws NullPointerException from the String switch.
	 */
	public static String getQualityNameByCode(String qualityCode) {
		switch (qualityCode) {
		case "plat":
			return PLAT.getName();
		case "merchant":
			return MERCHANT.getName();
		case "shop":
			return SHOP.getName();
		case "store":
			return STORE.getName();
		case "dealer":
			return DEALER.getName();
		case "group":
			return GROUP.getName();
		case "dis":
			return DIS.getName();
		case "emp":
			return EMP.getName();
		case "service":
			return SERVICE.getName();
		case "supplier":
			return SUPPLIER.getName();
		default:
			return "";
		}
	}
}
