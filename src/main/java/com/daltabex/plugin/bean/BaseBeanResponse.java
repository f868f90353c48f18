/*
 * Generic reply envelope that xUtils fills through the parser named in the annotation. Its fields
 * have getters only, so callers read it and never build it.
 */
package com.daltabex.plugin.bean;

import com.daltabex.plugin.http.JsonDataResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * SDK 接口的统一返回：code 为 0 表示成功，msg 为提示，data 为数据。
 */
@HttpResponse(parser = JsonDataResponseParser.class)
public class BaseBeanResponse<T>
{
	private int code;
	private String msg;
	private T data;

	public int getCode()
	{
		return code;
	}

	public String getMsg()
	{
		return msg;
	}

	public T getData()
	{
		return data;
	}
}
