/*
 * Three blocking HTTP GET helpers, each reading a response body line by line into one string with
 * the line breaks dropped. They differ in how they report failure: sendGet and httpRequest return
 * whatever was read, which is an empty string if nothing was, while httpRequest2 returns null on
 * any status other than 200 and on any exception. Because they block, on Android they must be
 * called off the main thread, or the platform throws NetworkOnMainThreadException.
 */
package com.cyrelia.demoofzh.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpRequestUtil {
    public HttpRequestUtil() {
    }

    /**
     * Sends browser-like accept, keep-alive and user-agent headers, logs every response header,
     * then decodes the body with the platform default charset. No timeouts are set, so the
     * connection defaults apply.
     */
    public static String sendGet(String url) {
        String result = "";
        BufferedReader in = null;

        try {
            URL realUrl = new URL(url);
            URLConnection connection = realUrl.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.connect();
            Map<String, List<String>> map = connection.getHeaderFields();
            // HttpURLConnection puts the status line under a null key, so one printed line looks
            // like "null--->[HTTP/1.1 200 OK]".
            for (String key : map.keySet()) {
                System.out.println(key + "--->" + map.get(key));
            }

            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            // The update clause appends each line after readLine has succeeded, so the lines "a"
            // and "b" yield "ab". A read failure part way through returns the part that was
            // already read.
            for (line = ""; (line = in.readLine()) != null; result = result + line) {
            }
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            try {
                // Closing happens in finally, so it also runs after a failed request; a failure to
                // close is only printed.
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Uses 15-second connect and read timeouts and decodes the body as UTF-8. It does not check
     * the status code, but HttpURLConnection.getInputStream throws for 4xx/5xx replies, so those
     * end up in the catch with an empty result.
     */
    public static String httpRequest(String requestUrl) {
        System.out.println("httpRequest：" + requestUrl);
        StringBuffer buffer = new StringBuffer();
        HttpURLConnection httpUrlConn = null;

        try {
            URL url = new URL(requestUrl);
            httpUrlConn = (HttpURLConnection) url.openConnection();
            // 15000 ms means up to 15 s to connect, then up to 15 s of silence between reads
            // before a SocketTimeoutException.
            httpUrlConn.setConnectTimeout(15000);
            httpUrlConn.setReadTimeout(15000);
            httpUrlConn.setDoOutput(false);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setUseCaches(false);
            httpUrlConn.setRequestMethod("GET");
            httpUrlConn.connect();
            InputStream inputStream = httpUrlConn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String str;
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }

            // After a failure, the disconnect in finally closes the stream and the connection.
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            httpUrlConn.disconnect();
        } catch (Exception e) {
            // Every exception is only printed, and whatever the buffer already holds is returned.
            System.out.println(e);
        } finally {
            if (httpUrlConn != null) {
                httpUrlConn.disconnect();
            }
        }

        return buffer.toString();
    }

    /**
     * Has the same setup as httpRequest, but needs exactly status 200: any other code, such as 201
     * or 404, returns null without reading the body.
     */
    public static String httpRequest2(String requestUrl) {
        StringBuffer buffer = new StringBuffer();
        HttpURLConnection httpUrlConn = null;

        try {
            URL url = new URL(requestUrl);
            httpUrlConn = (HttpURLConnection) url.openConnection();
            httpUrlConn.setConnectTimeout(15000);
            httpUrlConn.setReadTimeout(15000);
            httpUrlConn.setDoOutput(false);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setUseCaches(false);
            httpUrlConn.setRequestMethod("GET");
            httpUrlConn.connect();
            // getResponseCode sends the request if it has not been sent yet and waits for the
            // status line, within the 15 s read timeout.
            if (httpUrlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                System.out.println("err1");
                return null;
            } else {
                InputStream inputStream = httpUrlConn.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String str;
                while ((str = bufferedReader.readLine()) != null) {
                    buffer.append(str);
                }

                bufferedReader.close();
                inputStreamReader.close();
                inputStream.close();
                httpUrlConn.disconnect();
                return buffer.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            System.out.println("err2");
        } catch (ProtocolException e) {
            e.printStackTrace();
            System.out.println("err3");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("err4");
        } finally {
            // Also closes the connection after a status other than 200 or a failed read.
            if (httpUrlConn != null) {
                httpUrlConn.disconnect();
            }
        }

        // This is reached only after one of the catches above, so null here always means an
        // exception; the printed "errN" tags show which kind it was.
        System.out.println("err5");
        return null;
    }
}
