/*
 * Plugs into xUtils as a response parser. It logs each raw response string with its target type,
 * then deserializes the string with Gson into that type.
 */
package com.daltabex.plugin.http;

import app.api2.SdkUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * 数据解析器
 */
public class JsonDataResponseParser implements ResponseParser<String>
{

	/**
	 * No request-side hooks are needed, so both callbacks are empty.
	 */
	@Override
	public void beforeRequest(UriRequest request) throws Throwable
	{

	}

	@Override
	public void afterRequest(UriRequest request) throws Throwable
	{

	}

	@Override
	public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable
	{

		SdkUtils.sdkInfoLog("BaseEasyCallback：" + "type:" + resultType + "\nresult:" + result);
		// A new Gson is built on each call. If fromJson throws on malformed JSON, the exception
		// passes out through parse's declared Throwable.
		return new Gson().fromJson(result, resultType);
	}
}
