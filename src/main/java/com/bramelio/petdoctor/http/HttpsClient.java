/*
 * Performs a blocking GET with 20-second connect and read timeouts and returns the body decoded as
 * UTF-8. Lines are joined without their line breaks. Any exception, including the IOException that
 * getInputStream throws for HTTP error statuses, is logged and turned into null.
 */
package com.bramelio.petdoctor.http;

import com.bramelio.petdoctor.util.TagUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpsClient {

	/**
	 * GET请求，返回内容，失败返回null
	 */
	public static String getMethod(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(20000);
			con.setReadTimeout(20000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			TagUtil.showLogError("HttpsClient--" + e.toString());
			return null;
		}
	}
}
