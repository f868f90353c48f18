/*
 * Plain mutable bean for init settings: a share title and URL, a Facebook id and URL, three
 * integer status fields, and two string fields, yszc and yhxy. Each field is read and written only
 * through its paired getter and setter, with no checks or conversion.
 */
package com.daltabex.plugin.bean;

public class OverSeaInitInfo
{
	private String share_title;
	private String share_url;
	private String facebook_id;
	private String facebook_url;
	/**
	 * The three status fields are primitive ints and read 0 until set; the String fields read
	 * null.
	 */
	private int facebook_status;
	private int pay_status;
	private String yszc;
	private String yhxy;
	private int google_status;

	public String getShare_title()
	{
		return share_title;
	}

	public String getShare_url()
	{
		return share_url;
	}

	public String getFacebook_id()
	{
		return facebook_id;
	}

	public String getFacebook_url()
	{
		return facebook_url;
	}

	public int getFacebook_status()
	{
		return facebook_status;
	}

	public int getPay_status()
	{
		return pay_status;
	}

	public String getYszc()
	{
		return yszc;
	}

	public String getYhxy()
	{
		return yhxy;
	}

	public void setShare_title(String share_title)
	{
		this.share_title = share_title;
	}

	public void setShare_url(String share_url)
	{
		this.share_url = share_url;
	}

	public void setFacebook_id(String facebook_id)
	{
		this.facebook_id = facebook_id;
	}

	public void setFacebook_url(String facebook_url)
	{
		this.facebook_url = facebook_url;
	}

	public void setFacebook_status(int facebook_status)
	{
		this.facebook_status = facebook_status;
	}

	public void setPay_status(int pay_status)
	{
		this.pay_status = pay_status;
	}

	public void setYszc(String yszc)
	{
		this.yszc = yszc;
	}

	public void setYhxy(String yhxy)
	{
		this.yhxy = yhxy;
	}

	public int getGoogle_status()
	{
		return google_status;
	}

	public void setGoogle_status(int google_status)
	{
		this.google_status = google_status;
	}

	/**
	 * Lists all nine fields, but places google_status right after facebook_url, so log output does
	 * not follow declaration order.
	 */
	@Override
	public String toString()
	{
		return "OverSeaInitInfo{" +
				"share_title='" + share_title + '\'' +
				", share_url='" + share_url + '\'' +
				", facebook_id='" + facebook_id + '\'' +
				", facebook_url='" + facebook_url + '\'' +
				", google_status=" + google_status +
				", facebook_status=" + facebook_status +
				", pay_status=" + pay_status +
				", yszc='" + yszc + '\'' +
				", yhxy='" + yhxy + '\'' +
				'}';
	}
}
