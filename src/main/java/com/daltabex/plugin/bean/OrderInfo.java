/*
 * Plain mutable holder for one order's id, integer pay type and pay URL, with getters, setters and
 * a toString that prints all three fields for logging.
 */
package com.daltabex.plugin.bean;

public class OrderInfo
{
	private String order_id;

	/**
	 * A primitive int, so it reads 0 until a setter runs.
	 */
	private int pay_type;

	private String pay_url;

	public String getOrder_id()
	{
		return order_id;
	}

	public int getPay_type()
	{
		return pay_type;
	}

	public String getPay_url()
	{
		return pay_url;
	}

	public void setOrder_id(String order_id)
	{
		this.order_id = order_id;
	}

	public void setPay_type(int pay_type)
	{
		this.pay_type = pay_type;
	}

	public void setPay_url(String pay_url)
	{
		this.pay_url = pay_url;
	}

	@Override
	public String toString()
	{
		return "OrderInfo{" +
				"order_id='" + order_id + '\'' +
				", pay_type=" + pay_type +
				", pay_url='" + pay_url + '\'' +
				'}';
	}
}
