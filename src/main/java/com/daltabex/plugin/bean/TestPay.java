/*
 * Single-field bean carrying an integer is_sandbox value, 0 until set, with a getter, a setter and
 * a toString.
 */
package com.daltabex.plugin.bean;

public class TestPay
{
	private int is_sandbox;

	public int getIs_sandbox()
	{
		return is_sandbox;
	}

	public void setIs_sandbox(int is_sandbox)
	{
		this.is_sandbox = is_sandbox;
	}

	@Override
	public String toString()
	{
		return "TestPay{" +
				"is_sandbox=" + is_sandbox +
				'}';
	}
}
