/* Stand-in for the UC game SDK: see cn.uc.gamesdk.UCGameSdk. */
package cn.uc.gamesdk.open;

public class OrderInfo {
	private final String orderId;
	private final float orderAmount;
	private final String payWay;
	private final String payWayName;

	public OrderInfo(String orderId, float orderAmount, String payWay, String payWayName) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
		this.payWay = payWay;
		this.payWayName = payWayName;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public String getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}
}
