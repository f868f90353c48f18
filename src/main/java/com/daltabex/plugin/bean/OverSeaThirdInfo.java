/*
 * Groups two linked third-party accounts, one under google and one under facebook, each a
 * ThridBean with a name, an email and a connect_id. Either field may be null when that account is
 * absent, and toString nests each ThridBean's own toString.
 */
package com.daltabex.plugin.bean;

public class OverSeaThirdInfo
{

	private ThridBean google;
	private ThridBean facebook;

	public ThridBean getGoogle()
	{
		return google;
	}

	public ThridBean getFacebook()
	{
		return facebook;
	}

	public void setGoogle(ThridBean google)
	{
		this.google = google;
	}

	public void setFacebook(ThridBean facebook)
	{
		this.facebook = facebook;
	}

	@Override
	public String toString()
	{
		return "OverSeaThirdInfo{" +
				"google=" + google +
				", facebook=" + facebook +
				'}';
	}

	/**
	 * Per-platform account record. ThridPlatformBindActivity treats a non-empty connect_id as
	 * meaning that platform is bound.
	 */
	public static class ThridBean
	{
		private String name;
		private String email;
		private String connect_id;

		public String getName()
		{
			return name;
		}

		public String getEmail()
		{
			return email;
		}

		public String getConnect_id()
		{
			return connect_id;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setEmail(String email)
		{
			this.email = email;
		}

		public void setConnect_id(String connect_id)
		{
			this.connect_id = connect_id;
		}

		@Override
		public String toString()
		{
			return "ThridBean{" +
					"name='" + name + '\'' +
					", email='" + email + '\'' +
					", connect_id='" + connect_id + '\'' +
					'}';
		}
	}
}
