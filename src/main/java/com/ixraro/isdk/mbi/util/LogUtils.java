/*
 * Builds delimited log rows for SDK analytics events and writes them to files under a game log
 * directory. It uses external storage when it is mounted and internal storage otherwise. The
 * public get...FirstLine methods return header rows of column names. The get...Content methods
 * return data rows: a timestamp, then the shared device and app fields from getCommonContent, then
 * an event code, a fixed version string, the local IP and event-specific fields. printLogLine and
 * printLogContent pass a finished string through a storage-specific helper to writeLogLine or
 * writeLogContent, and missing values are mostly replaced with "-1".
 */
package com.ixraro.isdk.mbi.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.log.MBILog;
import com.ixraro.isdk.mbi.manager.MBIServiceManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * MBI日志打印工具类。
 * 
 */
public class LogUtils {

	/**
	 * Shared logger that every method here uses for success, failure and exception messages.
	 */
	private static MBILog log = MBILog.getInstance();
	/**
	 * Octal char escape for U+0001; it separates every column in both header rows and data rows,
	 * so a value containing this character would shift all later columns.
	 */
	private static final char SEPARATOR = '\1';

	/**
	 * 保存单行日志到本地文件夹下面。内部自动判断保存在外存还是内存中。
	 * 
	 * @param context
	 *            上下文对象
	 * @param str
	 *            具体的字符串
	 * @param writeFileName
	 *            待写入文件名
	 * @return 是否写入成功
	 */
	public static boolean printLogLine(Context context, String str,
			String writeFileName) {
		// Storage is chosen anew on each call from the current external storage state, so
		// consecutive calls can land in different directories if the card is mounted or removed
		// between them.
		if (SDCardUtils.isAvailable()) {
			return printLogLineToSD(context, str, writeFileName);
		} else {
			return printLogLineToME(context, str, writeFileName);
		}
	}

	/**
	 * 保存日志内容到本地文件夹下面。内部自动判断保存在外存还是内存中。
	 * 
	 * @param context
	 *            上下文对象
	 * @param str
	 *            具体的日志内容字符串
	 * @param writeFileName
	 *            待写入文件名
	 * @return 是否写入成功
	 */
	public static boolean printLogContent(Context context, String str,
			String writeFileName) {
		// Same routing as printLogLine, but the chosen helper ends in writeLogContent, which also
		// writes when the target file already exists.
		if (SDCardUtils.isAvailable()) {
			return printLogContentToSD(context, str, writeFileName);
		} else {
			return printLogContentToME(context, str, writeFileName);
		}
	}

	/***
	 * 单行保存到本地SD卡。
	 * 
	 * @param context
	 *            上下文
	 * @param str
	 *            字符串内容
	 * @param writeFileName
	 *            将要写入的文件名
	 * @return 是否写入成功
	 */
	private static boolean printLogLineToSD(final Context context,
			final String str, String writeFileName) {
		boolean flag = false;
		// An empty or null SD root constant skips all file work, logs an error and returns false.
		if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
			log.e("SDCARD_AbsolutePath is null");
			flag = false;
		} else {
			// When the log directory is missing, both the internal and the SD directories are
			// requested before writing. The result of that call is not checked, so a failed
			// creation shows up only as an exception inside the write helper, which then returns
			// false.
			if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
				flag = writeLogLine(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, str, writeFileName);
			} else {
				FileUtils.createMemoryAndSDCardDir(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
				flag = writeLogLine(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, str, writeFileName);
			}
		}
		return flag;
	}

	/***
	 * 保存字符内容到本地SD卡。
	 * 
	 * @param context
	 *            上下文
	 * @param str
	 *            字符串内容
	 * @param writeFileName
	 *            将要写入的文件名
	 * @return 是否写入成功
	 */
	private static boolean printLogContentToSD(final Context context,
			final String str, String writeFileName) {
		boolean flag = false;
		if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
			log.e("SDCARD_AbsolutePath is null");
			flag = false;
		} else {
			if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
				flag = writeLogContent(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, str,
						writeFileName);
			} else {
				FileUtils.createMemoryAndSDCardDir(context,
						MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR,
						MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
				flag = writeLogContent(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, str,
						writeFileName);
			}
		}
		return flag;
	}

	/**
	 * 单行保存到本地ME。
	 * 
	 * @param context
	 *            上下文
	 * @param str
	 *            字符串内容
	 * @param writeFileName
	 *            写入文件名
	 * @return 是否写入成功
	 */
	private static boolean printLogLineToME(final Context context,
			final String str, String writeFileName) {
		boolean flag = false;
		// Mirrors printLogLineToSD with the internal-memory root and directory; the
		// directory-creation call still receives both paths.
		if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
			log.e("MEMORY_AbsolutePath is null");
			flag = false;
		} else {
			if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
				flag = writeLogLine(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, str, writeFileName);
			} else {
				FileUtils.createMemoryAndSDCardDir(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
				flag = writeLogLine(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, str, writeFileName);
			}
		}
		return flag;
	}

	/**
	 * 保存字符串到本地ME。
	 * 
	 * @param context
	 *            上下文
	 * @param str
	 *            字符串内容
	 * @param writeFileName
	 *            写入文件名
	 * @return 是否写入成功
	 */
	private static boolean printLogContentToME(final Context context,
			final String str, String writeFileName) {
		boolean flag = false;
		// Internal-memory counterpart of printLogContentToSD, with the same fallbacks and the same
		// unchecked directory creation.
		if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
			log.e("MEMORY_AbsolutePath is null");
			flag = false;
		} else {
			if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
				flag = writeLogContent(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, str,
						writeFileName);
			} else {
				FileUtils.createMemoryAndSDCardDir(context,
						MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR,
						MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
				flag = writeLogContent(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, str,
						writeFileName);
			}
		}
		return flag;
	}

	/**
	 * 写入具体文件单行，仅在文件不存在时写入。
	 * 
	 * @param dir
	 *            具体目录
	 * @param str
	 *            字符串内容
	 * @param fileName
	 *            写入文件名
	 * @return 是否写入成功
	 */
	private static boolean writeLogLine(String dir, String str, String fileName) {
		boolean flag = false;
		try {
			// The path is joined with the platform separator, and fileName is used exactly as
			// given.
			File file = new File(dir + File.separator + fileName);
			// A line is written only into a newly created file. If the file already exists,
			// nothing is written and false is returned, so repeated calls with the same name keep
			// only the first string.
			if (!file.exists()) {
				boolean newFlag = file.createNewFile();
				if (newFlag) {
					FileUtils.write(file, str);
					log.d("write line success:" + str);
					flag = true;
				} else {
					log.d("write line failure:" + str);
					flag = false;
				}
			}
		} catch (Exception e) {
			// Any exception, such as an I/O error from createNewFile or the write, is logged and
			// yields false.
			log.e(e);
		}
		return flag;
	}

	/**
	 * 写入具体文件内容。
	 * 
	 * @param dir
	 *            具体目录
	 * @param str
	 *            字符串内容
	 * @param fileName
	 *            写入文件名
	 * @return 是否写入成功
	 */
	private static boolean writeLogContent(String dir, String str,
			String fileName) {
		boolean flag = false;
		try {
			File file = new File(dir + File.separator + fileName);
			// Unlike writeLogLine, an existing file is written to as well, so this returns true
			// for new and existing files alike unless creation or writing fails.
			if (!file.exists()) {
				boolean newFlag = file.createNewFile();
				if (newFlag) {
					FileUtils.write(file, str);
					log.d("write line success:" + str);
					flag = true;
				} else {
					log.d("write line failure:" + str);
					flag = false;
				}
			} else {
				FileUtils.write(file, str);
				log.d("write content success:" + str);
				flag = true;
			}
		} catch (Exception e) {
			log.e(e);
		}
		return flag;
	}

	/**
	 * 获取首行字符串。
	 * 
	 * @return 首行字符串
	 */
	private static String getCommonFirstLine() {
		// Header column order; getCommonContent must append values in exactly this order after the
		// timestamp, so a column added here needs a matching value there.
		StringBuffer s = new StringBuffer();
		s.append("time").append(SEPARATOR).append("appkey").append(SEPARATOR).append("uuid").append(SEPARATOR)
				.append("gamechannel").append(SEPARATOR).append("gameverion")
				.append(SEPARATOR);
		s.append("operators").append(SEPARATOR).append("system")
				.append(SEPARATOR).append("device").append(SEPARATOR)
				.append("resolution").append(SEPARATOR);
		s.append("network").append(SEPARATOR).append("isjailbreak");
		return s.toString();
	}

	/**
	 * 获取公共内容。
	 * 
	 * @param context
	 *            上下文对象
	 * @return 公共内容
	 */
	private static String getCommonContent(Context context) {
		// Device ID and media channel are appended exactly as returned, without the "-1" fallback
		// that the other fields get.
		String deviceId = SystemUtils.getDeviceId(context);
		String gamechannel = AppInfoUtil.getMediaChannelID();
		String gameverion = SystemUtils.getAppVersionName(context);
		if (TextUtils.isEmpty(gameverion) || gameverion == null) {
			gameverion = "-1";
		}
		// The operators column has no lookup and is always "-1".
		String operators = "-1";
		String system = SystemUtils.getSystemVersion();
		if (TextUtils.isEmpty(system) || system == null) {
			system = "-1";
		}
		String device = SystemUtils.getProduct() + " "
				+ SystemUtils.getModel();
		if (TextUtils.isEmpty(device) || device == null) {
			device = "-1";
		}
		// Screen size is read through MBIServiceManager's context rather than the context
		// argument.
		int screenHeight = SystemUtils.getScreenHeightSize(MBIServiceManager.getContext());
		int screenWidth = SystemUtils.getScreenWidthSize(MBIServiceManager.getContext());
		// 设置屏幕分辨率（竖屏）
		if (screenWidth > screenHeight) {
			// Swapping puts the smaller side first: a screen 1920 wide and 1080 high is reported
			// as "1080*1920", the same as the portrait case.
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		String resolution = screenWidth + "*" + screenHeight;
		if (TextUtils.isEmpty(resolution) || resolution == null) {
			resolution = "-1";
		}
		String network = NetWorkUtils.getNetType(context);
		if (TextUtils.isEmpty(network) || network == null) {
			network = "-1";
		}
		// Root status becomes 1 or 0 for the isjailbreak column.
		int isjailbreak = SystemUtils.getRootAuth() ? 1 : 0;
		StringBuilder sb = new StringBuilder();
		// The string starts with SEPARATOR so callers can append it right after the timestamp,
		// lining up with the header's time, appkey, uuid... columns.
		sb.append(SEPARATOR).append(MBIConstant.APP_KEY).append(SEPARATOR).append(deviceId)
				.append(SEPARATOR).append(gamechannel).append(SEPARATOR)
				.append(gameverion).append(SEPARATOR).append(operators)
				.append(SEPARATOR).append(system).append(SEPARATOR)
				.append(device).append(SEPARATOR).append(resolution)
				.append(SEPARATOR).append(network).append(SEPARATOR)
				.append(isjailbreak);
		return sb.toString();
	}

	/**
	 * 获取游戏激活首行内容。
	 * 
	 * @return 游戏激活首行内容
	 */
	public static String getActiveFirstLine() {
		StringBuffer sb = new StringBuffer();
		// The activation, SDK-start and invitation-button headers are identical: the common
		// columns plus code, version and ip.
		sb.append(getCommonFirstLine()).append(SEPARATOR).append("code")
				.append(SEPARATOR).append("version").append(SEPARATOR)
				.append("ip");
		return sb.toString();
	}

	/**
	 * 获取游戏激活内容。
	 * 
	 * @param context
	 *            上下文对象
	 * @return 游戏激活内容
	 */
	public static String getActiveContent(Context context) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		// DateUtils formats the current moment with the pattern, giving a 19-character timestamp.
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		// An empty formatted time falls back to "-1" so the first column is never empty; every
		// content method repeats this step.
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Row layout is time, common fields, code "1001", version "v1.71", local IP, then device
		// time zone. Only the code differs from getSDKStartContent and getTokenContent.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1001").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/**
	 * 获取SDK启动首行内容。
	 * 
	 * @return SDK启动首行内容
	 */
	public static String getSDKStartFirstLine() {
		StringBuffer sb = new StringBuffer();
		// Same columns as getActiveFirstLine.
		sb.append(getCommonFirstLine()).append(SEPARATOR).append("code")
				.append(SEPARATOR).append("version").append(SEPARATOR)
				.append("ip");
		return sb.toString();
	}

	/**
	 * 获取SDK启动内容。
	 * 
	 * @param context
	 *            上下文对象
	 * @return SDK启动内容
	 */
	public static String getSDKStartContent(Context context) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Same layout as getActiveContent with code "1003".
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1003").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/**
	 * 获取充值按钮人为点击行为首行内容。
	 * 
	 * @return 充值按钮人为点击行为首行内容
	 */
	public static String getRechargeButFirstLine() {
		StringBuffer sb = new StringBuffer();
		// Adds rechargeresult and payamount after the shared code, version and ip columns.
		sb.append(getCommonFirstLine()).append(SEPARATOR).append("code")
				.append(SEPARATOR).append("version").append(SEPARATOR)
				.append("ip").append(SEPARATOR).append("rechargeresult")
				.append(SEPARATOR).append("payamount");
		return sb.toString();
	}

	/**
	 * 获取充值按钮人为点击行为内容。
	 * 
	 * @param context
	 *            上下文
	 * @param result
	 *            充值结果
	 * @param amount
	 *            充值金额
	 * @param uid
	 *            用户ID
	 * @return 充值按钮人为点击行为内容
	 */
	public static String getRechargeButContent(Context context, int result,
			float amount, String uid) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// After the IP come result, amount as the float's text form (9.99f gives "9.99"), uid,
		// then time zone.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1004").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(result).append(SEPARATOR)
				.append(amount).append(SEPARATOR).append(uid)
				.append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/**
	 * 获取邀请按钮人为点击行为首行内容。
	 * 
	 * @return 邀请按钮人为点击行为首行内容
	 */
	public static String getInvitationButFirstLine() {
		StringBuffer sb = new StringBuffer();
		sb.append(getCommonFirstLine()).append(SEPARATOR).append("code")
				.append(SEPARATOR).append("version").append(SEPARATOR)
				.append("ip");
		return sb.toString();
	}

	/**
	 * 获取邀请按钮人为点击行为内容。
	 * 
	 * @param context
	 *            上下文
	 * @param uid
	 *            用户ID
	 * @return 邀请按钮人为点击行为内容
	 */
	public static String getInvitationButContent(Context context, String uid) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Code "1005" with uid after the IP; a null uid is appended as the text "null".
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1005").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(uid).append(SEPARATOR)
				.append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/**
	 * 获取邀请接受首行内容。
	 * 
	 * @return 邀请接受首行内容
	 */
	public static String getInvitationFirstLine() {
		StringBuffer sb = new StringBuffer();
		// The invitation-accept header adds invitationid and invitationnum.
		sb.append(getCommonFirstLine()).append(SEPARATOR).append("code")
				.append(SEPARATOR).append("version").append(SEPARATOR)
				.append("ip").append(SEPARATOR).append("invitationid")
				.append(SEPARATOR).append("invitationnum");
		return sb.toString();
	}

	/**
	 * 获取邀请接受内容。
	 * 
	 * @param context
	 *            上下文
	 * @param reqId
	 *            邀请ID
	 * @param num
	 *            邀请数量
	 * @param uid
	 *            用户ID
	 * @return 邀请接受内容
	 */
	public static String getInvitationContent(Context context, String reqId,
			int num, String uid) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Code "1006": request ID, count and uid follow the IP, then the time zone.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1006").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(reqId).append(SEPARATOR)
				.append(num).append(SEPARATOR).append(uid)
				.append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/**
	 * 获取广告来源内容。
	 * 
	 * @param context
	 *            上下文
	 * @param referrer
	 *            来源参数字符串
	 * @return 广告来源内容
	 */
	public static String getAdwordsContent(Context context, String referrer)
			throws UnsupportedEncodingException {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Query pairs keep insertion order; a repeated key keeps its last value because put
		// replaces the earlier entry.
		Map<String, String> query_pairs = new LinkedHashMap<String, String>();
		// referrer must be non-null. It is split on '&' as a URL query string, and malformed
		// percent escapes make URLDecoder throw IllegalArgumentException, which is not caught
		// here.
		String[] pairs = referrer.split("&");
		for (String pair : pairs) {
			int idx = pair.indexOf("=");
			// Pieces without '=' are skipped; for example, "foo" in "foo&net=src" is ignored.
			if (idx < 0) {
				continue;
			}
			// Keys are upper-cased before decoding, so "net", "Net" and "NET" all match the
			// lookups below. Values keep their case and are decoded, so "kw=a%20b" gives "a b".
			query_pairs.put(
					URLDecoder.decode(pair.substring(0, idx).toUpperCase(),
							"UTF-8"),
					URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
		}
		String net = null;
		// A missing or empty NET becomes "-1", which falls through to the final else and stays
		// "-1".
		if (TextUtils.isEmpty(query_pairs.get("NET"))) {
			net = "-1";
		} else {
			net = query_pairs.get("NET");
		}
		// Only these four short codes are recognised, case-insensitively, and any other value
		// becomes "-1". For example, "net=SRC&cid=12" yields net "search", cid "12", and "-1" for
		// ag, kw, pl, int and oth.
		if (net.equalsIgnoreCase("src")) {
			net = "search";
		} else if (net.equalsIgnoreCase("dis")) {
			net = "display";
		} else if (net.equalsIgnoreCase("ytb")) {
			net = "youtube";
		} else if (net.equalsIgnoreCase("uni")) {
			net = "universal";
		} else {
			net = "-1";
		}
		String cid = null;
		if (TextUtils.isEmpty(query_pairs.get("CID"))) {
			cid = "-1";
		} else {
			cid = query_pairs.get("CID");
		}
		String ag = null;
		if (TextUtils.isEmpty(query_pairs.get("AG"))) {
			ag = "-1";
		} else {
			ag = query_pairs.get("AG");
		}
		String kw = null;
		if (TextUtils.isEmpty(query_pairs.get("KW"))) {
			kw = "-1";
		} else {
			kw = query_pairs.get("KW");
		}
		String pl = null;
		if (TextUtils.isEmpty(query_pairs.get("PL"))) {
			pl = "-1";
		} else {
			pl = query_pairs.get("PL");
		}
		String inte = null;
		if (TextUtils.isEmpty(query_pairs.get("INT"))) {
			inte = "-1";
		} else {
			inte = query_pairs.get("INT");
		}
		String other = null;
		if (TextUtils.isEmpty(query_pairs.get("OTH"))) {
			other = "-1";
		} else {
			other = query_pairs.get("OTH");
		}
		// Code "1000"; the seven referrer fields follow the IP in the order net, cid, ag, kw, pl,
		// int, oth, then the time zone.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1000").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(net).append(SEPARATOR).append(cid)
				.append(SEPARATOR).append(ag).append(SEPARATOR).append(kw)
				.append(SEPARATOR).append(pl).append(SEPARATOR).append(inte)
				.append(SEPARATOR).append(other).append(SEPARATOR)
				.append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/**
	 * 获取官方token获取内容。
	 * 
	 * @param context
	 *            上下文
	 * @return 官方token获取内容
	 */
	public static String getTokenContent(Context context) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Same layout as getActiveContent with code "1007".
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1007").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/**
	 * 获取授权内容。
	 * 
	 * @param context
	 *            上下文
	 * @param platform
	 *            平台
	 * @param uid
	 *            用户ID
	 * @param isSuccess
	 *            是否成功
	 * @param oid
	 *            第三方ID
	 * @param name
	 *            名称
	 * @return 授权内容
	 */
	public static String getBindContent(Context context, String platform,
			String uid, String isSuccess, String oid, String name) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Code "1008": uid, isSuccess, platform, oid and name follow the IP.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1008").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(uid).append(SEPARATOR)
				.append(isSuccess).append(SEPARATOR).append(platform)
				.append(SEPARATOR).append(oid).append(SEPARATOR)
				.append(name).append(SEPARATOR)
				.append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/**
	 * 获取取消授权内容。
	 * 
	 * @param context
	 *            上下文
	 * @param platform
	 *            平台
	 * @param uid
	 *            用户ID
	 * @param isSuccess
	 *            是否成功
	 * @param oid
	 *            第三方ID
	 * @return 取消授权内容
	 */
	public static String getUnBindContent(Context context, String platform,
			String uid, String isSuccess, String oid) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Code "1009": same columns as getBindContent, minus name.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1009").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(uid).append(SEPARATOR)
				.append(isSuccess).append(SEPARATOR).append(platform)
				.append(SEPARATOR).append(oid).append(SEPARATOR)
				.append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/**
	 * 获取切换账号内容。
	 * 
	 * @param context
	 *            上下文
	 * @param platform
	 *            平台
	 * @param uid
	 *            用户ID
	 * @param isSuccess
	 *            是否成功
	 * @return 切换账号内容
	 */
	public static String getSwitchContent(Context context, String platform,
			String uid, String isSuccess) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Code "1010". Here platform follows uid and isSuccess comes last, an order different from
		// the bind rows.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append("1010").append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(uid).append(SEPARATOR)
				.append(platform).append(SEPARATOR).append(isSuccess)
				.append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}

	/***
	 * 获取游戏事件内容。
	 * 
	 * @param context
	 *            上下文
	 * @param event
	 *            事件代码
	 * @return 游戏事件内容
	 */
	public static String getGameEventContent(Context context, String event) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// The caller's event string fills the code column instead of a fixed number.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
				.append(event).append(SEPARATOR).append("v1.71")
				.append(SEPARATOR)
				.append(NetWorkUtils.getLocalIpAddress(context))
				.append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}
	
	/***
	 * 获取广告露出内容。
	 * 
	 * @param context
	 *            上下文
	 * @return 广告露出内容
	 */
	public static String getOpenBannerContent(Context context, String platform, String uid, String bannerId, String isForced, String canClick) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Code "1011": uid, bannerId, isForced and canClick follow the IP.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
		.append("1011").append(SEPARATOR).append("v1.71")
		.append(SEPARATOR)
		.append(NetWorkUtils.getLocalIpAddress(context))
		.append(SEPARATOR).append(uid).append(SEPARATOR)
		.append(bannerId).append(SEPARATOR).append(isForced)
		.append(SEPARATOR).append(canClick).append(SEPARATOR)
		.append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}
	
	/***
	 * 获取广告点击内容。
	 * 
	 * @param context
	 *            上下文
	 * @return 广告点击内容
	 */
	public static String getClickBannerContent(Context context, String platform, String uid, String bannerId) {
		Date date = new Date();
		// 设置要获取到什么样的时间
		String pattern = "yyyy-MM-dd HH:mm:ss";
		String time = DateUtils.formatDate(date, pattern);
		StringBuffer sb = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "-1";
		}
		// Code "1012" with uid and bannerId after the IP.
		sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
		.append("1012").append(SEPARATOR).append("v1.71")
		.append(SEPARATOR)
		.append(NetWorkUtils.getLocalIpAddress(context))
		.append(SEPARATOR).append(uid).append(SEPARATOR)
		.append(bannerId).append(SEPARATOR)
		.append(SystemUtils.getDeviceTimeZone());
		return sb.toString();
	}
}
