/*
 * Sets up and runs requests to the OMP server. init validates the appid and server, checks the
 * network, and asks the server for a pid, token seed and counter, which it keeps in preferences.
 * request repeats the checks before each later call, derives an HMAC token from the saved seed and
 * counter, and posts the fields. Every path yields a table of reply fields with a "statuscode", so
 * callers never get an exception. send writes the HTTP request by hand over a socket, through the
 * CMWAP proxy when isNetworkAvailable saw that APN, and readStream reads back one reply.
 */
package com.cmcc.omp.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CmccOmpInit 
{
	/** The SDK's environment: how the billing calls check the init, and the OMP server's path and port. */
	static class Config
	{
		/**
		 * "0" makes request require this process's init; "1" makes it require a saved pid.
		 */
		private final String checkMode;
		final String url;
		/**
		 * Null when the URL is null or malformed; checkServer then reports -1.
		 */
		private final URL server;

		Config(String checkMode, String url)
		{
			this.checkMode = checkMode;
			this.url = url;
			URL server = null;
			try{
				server = new URL(url);
			}catch(MalformedURLException e){
				// no usable server: the billing calls answer 5251
			}
			this.server = server;
		}

		String getCheckMode()
		{
			return checkMode;
		}

		String getServerPath()
		{
			// Reached only after checkServer has passed, so server is set.
			return server.getPath();
		}

		String getServerPort()
		{
			return String.valueOf(server.getPort() == -1 ? server.getDefaultPort() : server.getPort());
		}
	}

	/** Before InitOmpEnv: the init flag is checked and no server is known. */
	static Config config = new Config("0", null);
	static boolean initialized;
	/**
	 * Exactly 18 decimal digits.
	 */
	static String appidRule = "\\d{18}";
	static byte[] tokenKey;
	/**
	 * Set by isNetworkAvailable; send connects to the proxy when it is true.
	 */
	static boolean CHECK_CMWAP_ONLY;
	static String proxyHost;
	static int proxyPort;
	private static Context context;

	static int initOmpEnv(Context mContext, String log_url, String cashId)
	{
		return init(mContext, log_url, cashId, "0");
	}

	/** In-app billing: the billing calls check the pid kept from an earlier init instead of this process's init. */
	static int initOmpEnvInAppBilling(Context mContext, String log_url, String cashId)
	{
		return init(mContext, log_url, cashId, "1");
	}

	private static int init(Context mContext, String log_url, String cashId, String checkMode)
	{
		Log.v("CmccOmpInit", "InitOmpEnv is Calling");
		// The application context outlives the caller, which may be an activity.
		context = mContext.getApplicationContext();
		CmccOmpSharedPreferences.preferences = context.getSharedPreferences("cmcc_omp_security", Context.MODE_PRIVATE);
		config = new Config(checkMode, log_url);
		// The cash id's bytes become the HMAC key for every later token.
		tokenKey = cashId.getBytes();
		// Set before the checks, so a failed init still lets mode "0" pass request's init check.
		initialized = true;

		int result = checkAppid(log_url, cashId);
		if(result != 0){
			return result;
		}
		if(!isNetworkAvailable()){
			return 5150;
		}
		Hashtable answer = send(log_url, "<operation>terminalinitreq</operation>" +
				"<appid>" + cashId + "</appid>" +
				"<apptype>1</apptype>");
		// send always puts a statuscode: "5151" when unreachable, "-1" when the reply has none.
		result = Integer.parseInt((String) answer.get("statuscode"));
		/*服务器认可后保存pid、tokenseed、counter*/
		if(result == 0){
			CmccOmpSharedPreferences.preferences.edit()
					.putString("pid", (String) answer.get("pid"))
					.putString("tokenseed", (String) answer.get("tokenseed"))
					.putString("counter", (String) answer.get("counter"))
					.commit();
		}
		return result;
	}

	/** The appid form (5100), its rule (5050) and the server (5251): 0 when all hold. */
	private static int checkAppid(String serverUrl, String appid)
	{
		try{
			// Only checks that the text parses; the 18 digits fit in a long.
			Long.parseLong(appid);
		}catch(NumberFormatException e){
			appid = null;
		}
		// An empty server URL fails here as well. Example: "-12345678901234567" parses and has
		// length 18, so it passes this test.
		if(appid == null || appid.length() != 18 || "".equals(serverUrl)){
			writeLog("errorCode:8005", "appid传入不正确："+appid, 2);
			return 5100;
		}
		// The same "-12345678901234567" fails \d{18} here and returns 5050.
		if(!checkRule(appid, appidRule)){
			return 5050;
		}
		if(checkServer() == -1){
			return 5251;
		}
		return 0;
	}

	/**
	 * Runs the checks every billing call makes, in the order of CmccOmpProductUnsub, then sends
	 * the operation with its fields to the server: the answer's elements, or the code of the
	 * failed check under "statuscode".
	 */
	static Hashtable request(String serverUrl, String appid, String operation, String fields)
	{
		String pid = CmccOmpSharedPreferences.getPid();
		boolean pidValid = pid != null && !pid.equals("0") && pid.length() == 32;
		// Order of checks: init or pid (5053), then the appid and server.
		int result = (config.getCheckMode().equals("0") ? !initialized : !pidValid) ? 5053 : checkAppid(serverUrl, appid);
		String counter = CmccOmpSharedPreferences.getCounter();
		String token = null;
		if(result == 0){
			token = generateToken(CmccOmpSharedPreferences.getTokenSeed(), counter, tokenKey);
			if(token == null){
				writeLog("errorCode:8004", "本地校验授权Token无效："+token, 2);
				// A null token means the seed, counter or key is missing.
				result = 5004;
			}else if(!pidValid){
				writeLog("errorCode:8004", "本地校验授权pid无效："+pid, 2);
				result = 5052;
			}else if(!isNetworkAvailable()){
				result = 5150;
			}
		}
		if(result != 0){
			// A failed check is reported in the same shape as a server reply.
			Hashtable answer = new Hashtable();
			answer.put("statuscode", String.valueOf(result));
			return answer;
		}
		return send(serverUrl, "<operation>" + operation + "</operation>" +
				"<appid>" + appid + "</appid>" +
				"<token>" + token + "</token>" +
				"<apptype>1</apptype>" +
				"<counter>" + counter + "</counter>" +
				"<pid>" + pid + "</pid>" +
				fields);
	}

	/** Posts the request to the server's host (through the proxy on CMWAP) and reads the answer's elements; 5151 when it cannot be reached, -1 when it gives no status. */
	private static Hashtable send(String serverUrl, String fields)
	{
		Hashtable answer = new Hashtable();
		String message = "<?xml version='1.0' encoding='UTF-8'?><request>" + fields + "</request>";
		Socket socket = null;
		try{
			String serverIP = new URL(serverUrl).getHost();
			// The host comes from serverUrl, but the port comes from the URL given at init.
			int serverPort = Integer.parseInt(config.getServerPort());
			socket = CHECK_CMWAP_ONLY ? new Socket(proxyHost, proxyPort) : new Socket(serverIP, serverPort);
			Writer writer = new OutputStreamWriter(socket.getOutputStream(), "utf-8");
			writer.write("POST " + (CHECK_CMWAP_ONLY ? "http://" + serverIP + ":" + serverPort : "") + config.getServerPath() + " HTTP/1.1\r\n");
			writer.write("Content-type: application/x-java-serialized-object\r\n");
			writer.write("Host: " + serverIP + ":" + serverPort + "\r\n");
			// The length counts UTF-8 bytes, not characters; a Chinese character counts as 3.
			writer.write("Content-Length: " + message.getBytes("utf-8").length + "\r\n\r\n");
			writer.write(message);
			writer.flush();
			writeLog("请求", message, 1);
			String response = new String(readStream(socket.getInputStream()), "utf-8");
			writeLog("应答", response, 0);
			// Matches only leaf elements with no attributes, such as "<pid>x</pid>"; an element
			// holding other elements never matches. A repeated name keeps its last value.
			Matcher element = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(response);
			while(element.find()){
				answer.put(element.group(1), element.group(2));
			}
		}catch(IOException e){
			e.printStackTrace();
			// An error can come after part of the reply was read, so earlier fields may sit beside
			// this code.
			answer.put("statuscode", "5151");
		}finally{
			try{
				if(socket != null)
					socket.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		if(!answer.containsKey("statuscode")){
			answer.put("statuscode", "-1");
		}
		return answer;
	}

	static void writeLog(String code, String text, int level)
	{
		// Level 2 logs as an error, any other level as info.
		Log.println(level == 2 ? Log.ERROR : Log.INFO, "CmccOmpSecurity", code + " " + text);
	}

	static boolean checkRule(String appid, String rule)
	{
		return appid.matches(rule);
	}

	/** -1 while the init was given no usable server address. */
	static int checkServer()
	{
		return config.server == null ? -1 : 0;
	}

	/** The 44-character token (Base64 of an HMAC-SHA256 with the key over seed and counter), or null without a seed, counter or key. */
	static String generateToken(String seed, String counter, byte[] key)
	{
		// An empty key is refused as well.
		if(seed == null || counter == null || key == null || key.length == 0){
			return null;
		}
		try{
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			// A 32-byte HMAC-SHA256 encodes to 44 Base64 characters with padding and no line
			// break.
			return Base64.encodeToString(mac.doFinal((seed + counter).getBytes("utf-8")), Base64.NO_WRAP);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/** A connected network; notes whether it is a CMWAP APN and the proxy the device sets for it. */
	static boolean isNetworkAvailable()
	{
		// Needs context from init.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if(info == null || !info.isConnected()){
			return false;
		}
		// The extra info holds the APN name on mobile networks.
		CHECK_CMWAP_ONLY = "cmwap".equalsIgnoreCase(info.getExtraInfo());
		// Saved even when not on CMWAP; send ignores it then.
		proxyHost = Proxy.getDefaultHost();
		proxyPort = Proxy.getDefaultPort();
		return true;
	}

	/** One HTTP answer: the head up to its empty line, then Content-Length bytes of body (to the end when it gives none). */
	static byte[] readStream(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuffer line = new StringBuffer();
		int length = -1;
		int c;
		while((c = in.read()) != -1){
			// Head bytes go into the result too, so callers see headers and body together.
			out.write(c);
			if(c != '\n'){
				line.append((char) c);
				continue;
			}
			String header = line.toString().trim();
			line.setLength(0);
			// trim drops the "\r", so a "\r\n" line counts as the empty line that ends the head.
			if(header.length() == 0){
				break;
			}
			if(header.toLowerCase().startsWith("content-length:")){
				// 15 is the length of "content-length:".
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		// With no Content-Length, length stays -1 and reading goes on until the server closes the
		// stream.
		for(int i = 0; (length < 0 || i < length) && (c = in.read()) != -1; i++){
			out.write(c);
		}
		return out.toByteArray();
	}
}
