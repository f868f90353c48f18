/*
 * Downloads a list of resource URLs into the local target directory one after another on the
 * calling thread, retrying failures, and reports to CommonUtil.LaunchHandler through Bundle
 * messages keyed by "cmd". load resets the shared static counters, sizes the job from the
 * "resources" array in CommonUtil.remoteDefaultDataSB, then calls loadRes for each URL. loadRes
 * streams the bytes to disk, adds them to the shared byte and speed counters, and sends a
 * "progress" message per chunk read. Once the finished or abandoned count reaches the list size,
 * gameStart sends "startGame". The hasRes helpers only test URL strings.
 */
package com.cyrelia.demoofzh.util;

import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载游戏资源工具类
 */
public class LoadUtil {
	private static int secondSize; // 每秒下载字节长度
	private static long lastSpeedTime; // 上一次更新下载速度的时间
	private static String secondSizeShow = "100KB/S"; // 下载的速度
	private static long lastContentResetTime; // 上一次清空下载内容的时间
	private static long loadLength; // 已加载总大小
	private static long totalSize; // 总大小
	private static String totalSizeMB; // 游戏M大小
	private static String strContent; // 下载内容
	private static boolean backgroundUpdate;
	private static DecimalFormat df2;

	/**
	 * An empty list sends "startGame" at once, without reading the remote resource data or
	 * resetting the counters. The backgroundUpdate flag is only stored here.
	 */
	public static void load(List<String> urlList, boolean backgroundUpdate) {
		LoadUtil.backgroundUpdate = backgroundUpdate;
		int urlNum = urlList.size(); // url的总数
		if (urlNum == 0) {
			gameStart();
			return;
		}
		// These per-run values are static and shared with loadRes and loadProgress, so they are
		// reset before any byte of a new run is counted.
		secondSizeShow = "100KB/S";
		loadLength = 0;

		// 获取待下载资源的总大小
		totalSize = getTotalSize(urlList);
		System.out.println("总大小byte：" + totalSize);
		// 创建一个DecimalFormat对象控制约数，精确到小数点后一位。
		DecimalFormat df1 = new DecimalFormat("0.0");
		df2 = new DecimalFormat("0");
		// Bytes become MiB with one decimal, e.g. 3,670,016 / 1,048,576 gives "3.5".
		totalSizeMB = df1.format(totalSize / Math.pow(2, 20));
		lastSpeedTime = System.currentTimeMillis();
		lastContentResetTime = System.currentTimeMillis();
		strContent = "";
		System.out.println("总大小M：" + totalSizeMB);

		// 下载的资源数量
		int urlNumLoaded = 0;

		// Each URL is handled fully, including retries, before the next one starts, so
		// urlNumLoaded counts finished or abandoned URLs in list order.
		for (int i = 0; i < urlNum; i++) {
			String dirUrl = CommonUtil.getTargetDir();
			// url
			String loadurl = urlList.get(i);

			// 如果url中包含?用-分割成两部分，取第一部分作为资源的url
			String[] tempStr = loadurl.replace("?", "-").split("-");
			// Because "?" is turned into "-" before splitting, the local path ends at the first
			// "?" or "-". For example, "img/a.png?v=3" gives "img/a.png", and "img/a-b.png" gives
			// "img/a".
			String url = tempStr[0];
			// 第一部分
			String targetUrl = dirUrl + url;
			// A path whose canonical form lies outside the target directory, such as one that
			// climbs out with "../", is not downloaded. It is still counted, so the run can reach
			// its completion message.
			if (!isInsideDir(dirUrl, targetUrl)) {
				System.out.println("放弃这个资源了loadurl：" + loadurl);
				urlNumLoaded++;
				if (urlNumLoaded >= urlNum) {
					strContent = "";
					gameStart();
				}
				continue;
			}
			File dir = new File(CommonUtil.getFileDirByUrl(targetUrl));
			// 创建缓存所需要的文件夹web
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// loadRes opens the file in append mode, so any earlier copy is deleted first.
			// Otherwise the new bytes would follow the old content.
			CommonUtil.deleteFile(targetUrl);
			boolean bUrlLoaded = loadRes(loadurl, targetUrl); // 使用byte流下载文件成功的时候不重新下载该资源

			// 如果该数据没有成功下载，重新下载该数据，若5次下载还没成功，放弃该资源
			int loadNum = 0; // url重新加载的次数
			// There are five attempts in total, one second apart: the first call plus retries at
			// loadNum 1 to 4. At loadNum 5 the partial file is removed, and bUrlLoaded is set to
			// true only so the loop ends and the resource is counted.
			while (!bUrlLoaded) {

				try {
					// 如果该数据未成功下载，睡眠1s后再重新下载
					Thread.currentThread().sleep(1000);
				} catch (Exception e) {

				}

				loadNum++;

				// 如果该数据5次下载还没成功，放弃该资源
				if (loadNum >= 5) {
					System.out.println("放弃这个资源了loadurl：" + loadurl);
					// 放弃前删除未下载完的文件
					CommonUtil.deleteFile(targetUrl);
					bUrlLoaded = true;
				} else {
					System.out.println("一直加载loadurl：" + loadurl + "  loadNum: " + loadNum);
					// 文件以追加方式写入，重新下载前先删除未下载完的文件
					CommonUtil.deleteFile(targetUrl);
					bUrlLoaded = loadRes(loadurl, targetUrl);
				}

			}

			// 已下载完的总的资源数量
			if (bUrlLoaded) {
				urlNumLoaded++;
			}

			// gameStart fires on the iteration that brings the count up to urlNum, after the
			// accumulated URL record is emptied.
			if (urlNumLoaded >= urlNum) { // 资源下载完
				if (strContent != "") {
					// 内容添加完后清空
					strContent = "";
				}

				gameStart();
			}
		}
	}

	/**
	 * 判断本地文件地址是否位于目标目录之内
	 */
	private static boolean isInsideDir(String dirUrl, String targetUrl) {
		// Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling
		// such as "/x/web2" from passing as inside "/x/web". An IOException counts as outside.
		try {
			String base = new File(dirUrl).getCanonicalPath();
			String target = new File(targetUrl).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 下载资源并写入本地文件系统
	 * 
	 * @param loadurl
	 *            下载资源的url地址 targetUrl 下载资源写如本地文件系统的地址（包括文件名）
	 * @return 是否下载成功
	 */
	private static boolean loadRes(String loadurl, String targetUrl) {
		// The result is true only when the server answers 200 and the whole stream is copied
		// without an exception. Any other status, a timeout after 3000 ms to connect or per read,
		// or any thrown error gives false.
		boolean bUrlLoaded = true; // 下载是否成功
		int num; // 每次读取到文件中byte的数量
		HttpURLConnection connection = null; // HttpURLConnection
		InputStream instream = null;
		FileOutputStream fos = null;
		File file = new File(targetUrl);
		try {
			URL url = new URL(loadurl);

			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				// 得到资源的流
				instream = connection.getInputStream();
				// 创建文件
				fos = new FileOutputStream(file, true);
				byte[] buffer = new byte[4096];
				// md5算法
				MessageDigest md5 = MessageDigest.getInstance("MD5");

				// 一次最多读取4096字节
				while ((num = instream.read(buffer)) != -1) {
					// These totals span every file in the run, and bytes from failed attempts stay
					// counted. This is why loadProgress caps the shown length at totalSize.
					loadLength += num;
					secondSize += num;
					// 每隔1秒更新一次下载速度
					if (System.currentTimeMillis() - lastSpeedTime >= 1000) {
						secondSizeShow = df2.format(secondSize / 1024.0) + "KB/S";
						secondSize = 0;
						lastSpeedTime = System.currentTimeMillis();
					}
					fos.write(buffer, 0, num);
					loadProgress(loadLength, totalSize, totalSizeMB, secondSizeShow);

					// MD5算法更新
					md5.update(buffer, 0, num);
				}
				// 计算文件的MD5摘要
				BigInteger bigInt = new BigInteger(1, md5.digest());
				// 获取MD5摘要的十六进制字符串
				String urlmd5 = String.format("%032x", bigInt);

				// 获取需要存入本地的下载URL内容
				if (loadurl.indexOf("js/") != -1) {

					strContent += loadurl + "\r\n";
				} else {
					// urlmd5 is the zero-padded 32-digit lowercase hex MD5 of the bytes written. A
					// URL that already contains it is recorded unchanged.
					if (loadurl.indexOf(urlmd5) != -1) { // url摘要
						strContent += loadurl + "\r\n";
					} else { // url摘要
						// The text before the first "=" is kept and the computed digest follows
						// it. For example, "a.png?v=old" becomes "a.png?v=" followed by the
						// digest.
						String filemd5url = loadurl.split("=")[0] + "=" + urlmd5;

						strContent += filemd5url + "\r\n";
					}
				}
				// 每隔3s清空一次strContent的值
				if (System.currentTimeMillis() - lastContentResetTime >= 3000) {
					// The record is emptied once three seconds have passed since the last reset,
					// so it only holds entries from the current window.
					lastContentResetTime = System.currentTimeMillis();
					strContent = "";
				}
			} else {
				bUrlLoaded = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bUrlLoaded = false;
		} finally {
			// A failure while closing is only printed and does not change the returned result.
			try {
				if (null != fos) {
					fos.close();
				}

				if (null != instream) {
					instream.close();
				}

				if (null != connection) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bUrlLoaded;
	}

	/**
	 * 
	 * @param urlList
	 * @return 获取需要预加载资源的文件的总大小
	 */
	private static long getTotalSize(List<String> urlList) {
		// This sums the "size" of every resources entry whose "url" exactly equals a list entry.
		// Entries without "size" add nothing, and a URL matched by several entries adds each of
		// them. If parsing fails, the sum reached so far is returned, which is 0 if the JSON
		// itself is unreadable.
		long totalSize = 0;
		long urlListSize = urlList.size();

		try {
			String remoteDataBack = CommonUtil.remoteDefaultDataSB.toString();
			JSONObject jo = new JSONObject(remoteDataBack);
			JSONArray resources = jo.getJSONArray("resources");
			int resourcesNum = resources.length();

			for (int i = 0; i < urlListSize; i++) {
				String urlStr = urlList.get(i);
				for (int j = 0; j < resourcesNum; j++) {
					JSONObject temp = (JSONObject) resources.get(j);
					String resUrlStr = temp.getString("url");
					if (resUrlStr.equals(urlStr)) {
						if (temp.has("size")) {
							long tempSize = temp.getLong("size");
							totalSize += tempSize;
						}
					}
				}
			}

			return totalSize;
		} catch (Exception e) {
			e.printStackTrace();
			return totalSize;
		}
	}

	/**
	 * 显示加载的进度
	 */
	private static void loadProgress(long loadLength, long totalSize, String totalSizeMB, String secondSizeShow) {
		// Capping the shown length keeps the text at or below 100%. For example, 1,200,000 loaded
		// of 1,048,576 shows 100%.
		long loadLengthShow = loadLength > totalSize ? totalSize : loadLength;

		double progress = CommonUtil.formatDouble(loadLengthShow * 100.0 / totalSize, 1);

		String progressStr = "";
		// An empty speed string drops the speed and the extra spacing, for example "50.0%/1.0MB"
		// instead of "50.0%/  1.0MB  500KB/S".
		if (!secondSizeShow.equals("")) {
			progressStr = progress + "%/  " + totalSizeMB + "MB  " + secondSizeShow;
		} else {
			progressStr = progress + "%/" + totalSizeMB + "MB";
		}

		Message progressMsg = new Message();

		Bundle data = new Bundle();
		data.putString("cmd", "progress");
		data.putString("progress", progressStr);
		data.putInt("progressValue", (int) progress);

		progressMsg.setData(data);

		// With no handler set, the update is dropped silently.
		if (CommonUtil.LaunchHandler != null) {
			CommonUtil.LaunchHandler.sendMessage(progressMsg);
		}
	}

	/**
	 * 显示加载的进度2
	 */
	public static void loadProgress2(int cur, int total, String info) {
		// Progress comes from a plain counter. For example, cur 3, total 8 and info "Loading" give
		// 37.5 before CommonUtil.formatDouble, the text "Loading...37.5%" and the progressValue
		// 37.
		double progress = CommonUtil.formatDouble(cur * 100.0 / total, 1);

		String progressStr = "";
		progressStr = info + "..." + progress + "%";

		Message progressMsg = new Message();

		Bundle data = new Bundle();
		data.putString("cmd", "progress");
		data.putString("progress", progressStr);
		data.putInt("progressValue", (int) progress);

		progressMsg.setData(data);

		if (CommonUtil.LaunchHandler != null) {
			CommonUtil.LaunchHandler.sendMessage(progressMsg);
		}
	}

	/**
	 * 全部资源下载完，开始游戏
	 */
	private static void gameStart() {
		System.out.println("加载结束！开始游戏");

		// 下载完成，进入游戏界面
		Message completeMsg = new Message();

		Bundle data = new Bundle();
		// The message carries only the command, with no other data.
		data.putString("cmd", "startGame");

		completeMsg.setData(data);

		// 接收消息
		if (CommonUtil.LaunchHandler != null) {
			CommonUtil.LaunchHandler.sendMessage(completeMsg);
		}
	}

	/**
	 * 
	 * @param 图片preload的数组对象
	 * @param 图片是否需要预加载
	 */
	public static boolean hasRes(String[] preResStr, String url) {
		// Any URL containing "show_" is rejected first. After that, a substring match on a name
		// plus ".png" is enough, so the entry "bg" matches both "ui/bg.png" and "ui/mybg.png".
		if (url.contains("show_")) {
			return false;
		}
		for (int i = 0; i < preResStr.length; i++) {
			if (url.contains(preResStr[i] + ".png")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param 界面preload的数组对象
	 * @param 界面是否需要预加载
	 */
	public static boolean hasResui(String[] preResStr, String url) {
		// This uses the same "show_" rule and substring match as hasRes, but with ".json".
		if (url.contains("show_")) {
			return false;
		}
		for (int i = 0; i < preResStr.length; i++) {
			if (url.contains(preResStr[i] + ".json")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This is a linear, case-sensitive exact string comparison against each list entry.
	 */
	public static boolean hasRes2(List<String> urlList, String res) {
		for (int i = 0, size = urlList.size(); i < size; i++) {
			String url = urlList.get(i);
			if (res.equals(url)) {
				return true;
			}
		}
		return false;
	}

}
