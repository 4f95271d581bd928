// Stand-in for the AnFeng SDK's order, which cannot be had here: the order id and product id that pay sends.
package com.anfeng.pay.entity;

public class OrderInfo {
	private String orderId;
	private String productId;

	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
}
