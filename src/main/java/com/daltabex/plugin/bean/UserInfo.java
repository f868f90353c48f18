/*
 * Plain mutable bean for a logged-in user: bound third-party accounts, email, new-user flag,
 * password, registration time, session id, user id and user name. Other code reaches it through
 * RalroNor.userInfo. ProblemActivity copies getUser_name from it, and ThridPlatformBindActivity
 * inspects getBind_accounts. It does not override toString.
 */
package com.daltabex.plugin.bean;

public class UserInfo
{
	/**
	 * May be null. ThridPlatformBindActivity checks for that before it reads the Google and
	 * Facebook entries.
	 */
	private OverSeaThirdInfo bind_accounts;
	private String email;
	/**
	 * A primitive int, so it reads 0 until set. reg_time, by contrast, is kept as a String.
	 */
	private int is_new;
	private String password;
	private String reg_time;
	private String session_id;
	private String user_id;
	private String user_name;

	public OverSeaThirdInfo getBind_accounts()
	{
		return bind_accounts;
	}

	public String getEmail()
	{
		return email;
	}

	public int getIs_new()
	{
		return is_new;
	}

	public String getPassword()
	{
		return password;
	}

	public String getReg_time()
	{
		return reg_time;
	}

	public String getSession_id()
	{
		return session_id;
	}

	public String getUser_id()
	{
		return user_id;
	}

	public String getUser_name()
	{
		return user_name;
	}

	public void setBind_accounts(OverSeaThirdInfo bind_accounts)
	{
		this.bind_accounts = bind_accounts;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setIs_new(int is_new)
	{
		this.is_new = is_new;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setReg_time(String reg_time)
	{
		this.reg_time = reg_time;
	}

	public void setSession_id(String session_id)
	{
		this.session_id = session_id;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	public void setUser_name(String user_name)
	{
		this.user_name = user_name;
	}
}
