// Stand-in for Baidu's DKPlatform SDK item that the pay centre sells.
package com.duoku.platform.single.item;

public class GamePropsInfo {
	private final String propsId, price, title, userdata;
	private String thirdPay;

	public GamePropsInfo(String propsId, String price, String title, String userdata) {
		this.propsId = propsId;
		this.price = price;
		this.title = title;
		this.userdata = userdata;
	}

	public void setThirdPay(String thirdPay) {
		this.thirdPay = thirdPay;
	}

	@Override
	public String toString() {
		return propsId + " " + price + " " + title + " " + userdata + " " + thirdPay;
	}
}
