package com.bramelio.petdoctor.util;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String helpers for requests and display: an MD5 hex digest, URL signing with the digest of the
 * query part, conversion of a query string to multipart form fields, and formatting of times,
 * money and distances that falls back to the input, or to an empty string, on bad data.
 */
public class MathsUtil {

	/**
	 * MD5（32位小写）
	 */
	public static String GetMD5Code(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
				// byte to two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 请求地址加上签名参数 &sign=（参数部分的MD5）
	 */
	public static String getEncryptionValuePair(String url) {
		// Without a '?', indexOf returns -1, so the whole URL is hashed.
		String params = url.substring(url.indexOf("?") + 1);
		return url + "&sign=" + GetMD5Code(params);
	}

	/**
	 * 把请求地址的参数转成表单字段
	 */
	public static MultipartEntity getUrlRequestParams(String url) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();
		String params = url.substring(url.indexOf("?") + 1);
		for (String pair : params.split("&")) {
			int index = pair.indexOf("=");
			// Pairs with no '=' or with an empty name are skipped.
			if (index > 0) {
				entity.addPart(pair.substring(0, index), new StringBody(
						URLDecoder.decode(pair.substring(index + 1), "UTF-8"), Charset.forName("UTF-8")));
			}
		}
		return entity;
	}

	/**
	 * 服务器时间 yyyy-MM-dd HH:mm:ss 转为 yyyy-MM-dd HH:mm
	 */
	public static String GetFamateTime(String time) {
		try {
			// Slash-separated dates are accepted by turning the slashes into dashes before
			// parsing.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.replace("/", "-"));
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * 金额保留两位小数
	 */
	public static String formatMoneyData(String money) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(money));
		} catch (Exception e) {
			return money;
		}
	}

	/**
	 * 距离（公里）：不足1公里显示米
	 */
	public static String formatDistanceData(String distance) {
		try {
			double km = Double.parseDouble(distance);
			if (km < 1) {
				// Truncates rather than rounds: 0.4567 becomes 456m.
				return (int) (km * 1000) + "m";
			}
			return new DecimalFormat("0.0").format(km) + "km";
		} catch (Exception e) {
			return "";
		}
	}
}
