/*
 * Caches text responses as files in a directory on external storage, with each file named by a
 * hash of its request URL. setUrlCache writes and getUrlCache reads. Freshness is judged from the
 * file's modification time and a network code passed by the caller.
 */
package com.bramelio.petdoctor.util;

import android.os.Environment;

import java.io.File;

public class FileCache {
	public final String File_Cache_Path = "/petDoctor/cache/file";  //SD条目下的路径
	/**
	 * Five minutes (300,000 ms) on Wi-Fi and one hour (3,600,000 ms) on mobile networks.
	 */
	final int CONFIG_CACHE_WIFI_TIMEOUT = 5*60*1000; 	//wifi情况下，缓存时间
	final int CONFIG_CACHE_MOBILE_TIMEOUT = 60*60*1000; //3G或者其他网络下，缓存时间
	File cacheDir;

	public FileCache() {
		// cacheDir is set only when external storage is available; otherwise it stays null.
		if (Environments.isSDEnable()) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					File_Cache_Path);
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}
	}
	
	/**
	 * 获取缓存内容
	 * @param network 
	 * @param url
	 * @return
	 */
	public String getUrlCache(int network, String url) {
		if(url == null){
			return null;
		}
		String content = null;
		// 得到缓存文件
		File cacheFile = new File(cacheDir, getCacheDecodeString(url));
		// cache未命中
		if (!cacheFile.exists() || !cacheFile.isFile()) {
			return null;
		}
		long span = System.currentTimeMillis() - cacheFile.lastModified();
		
		// Network 2 (Wi-Fi) rejects files older than five minutes and network 1 rejects files
		// older than an hour. Any non-zero code rejects a modification time in the future, while
		// code 0 skips every age check. Example: on Wi-Fi, a file written six minutes ago has a
		// span of 360,000 > 300,000, so it is a miss.
		if (network != 0 && span < 0) {
			// 缓存文件修改时间晚于当前时间
			return null;
		} else if (network == 2 && span > CONFIG_CACHE_WIFI_TIMEOUT) {
			// 当前为wifi，但缓存已过期
			return null;
		} else if (network == 1 && span > CONFIG_CACHE_MOBILE_TIMEOUT) {
			// 当前为3g已过期
			return null;
		}
		// Read errors are logged and yield null, the same result as a miss.
		try {
			content = FileUtils.readTextFile(cacheFile);
			if (content != null) {
				TagUtil.showLogDebug(content);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			TagUtil.showLogError("read file error=" + ex.toString());
		}
		return content;
	}

	
	/**
	 * 设置网路请求缓存，以文件形式保存到SD卡上
	 * @param data
	 * @param url
	 */
	public  void setUrlCache(String data, String url) {
		File cacheFile = new File(cacheDir, getCacheDecodeString(url));
		try {
			FileUtils.writeTextFile(cacheFile, data);
		} catch (Exception ex) {
			TagUtil.showLogError("write file error=" + ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * 返回缓存文件的名称
	 * @param str
	 * @return
	 */
	private String getCacheDecodeString(String str) {
		if(str == null){
			return null;
		}
		
		// Drops the part from "&Longitude" up to "&PageIndex" and everything from "&sign=" on, so
		// requests differing only there share one file; it expects those keys in that order.
		// Example: "a?x=1&Longitude=5&PageIndex=2&sign=z" keys as "a?x=1&PageIndex=2".
		if(str.contains("&Longitude=")){
			  int len = str.indexOf("&Longitude");
			  String url1 = str.substring(0, len);
			  
			   len = str.indexOf("&PageIndex");
			   String url2 = str.substring(len, str.length());
			   
			   len  = url2.indexOf("&sign=");
			   String url3 = url2.substring(0, len);
			   
			   str = url1+url3;
		}
		// The file name is the decimal hash code, which can be negative, e.g. "-1234".
		return String.valueOf(str.hashCode());
	}

}
