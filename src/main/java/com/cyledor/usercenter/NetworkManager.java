/*
 * Client for a user-center HTTP service. It keeps the login token, keys, clock offset and
 * heartbeat interval in the CYLEDOR_SDK preferences, starts background tasks for login, logout,
 * register, orders and stored data, and posts results to a Handler. Most state is static, so every
 * instance shares the latest Context, Handler, keys and timer, and each call replaces the Handler
 * set by the call before it. A successful login parsed in checkLoginResult starts a Timer that
 * repeats HeartBeatTimerTask; logout or a zero interval stops it.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
	Proxy mProxy;
	private int mConnectTimeout = 30000;
	private int mReadTimeout = 30000;
	ProductInfo mProductInfo;
	/**
	 * Static and overwritten by every constructor; addData and HeartBeatTimerTask read it, so an
	 * instance must be constructed first.
	 */
	static Context mContext;

	static Handler mHandler=null;
	public SharedPreferences mSharedPreferences;
	static long mTimeDifference;
	String mLogin_Token=null;
	static String mUrl_To;
	static String mApp_key =null;
	static String mSecret_key=null;
	static String mGeneral=null;
	/**
	 * Interval in minutes as text, read once at construction, so a value stored later is only used
	 * by a new instance.
	 */
	String mHeartbeat=null;
	int mPayChannel;
	String mOrderType=null;
	static JSONObject mCallBackJson;
	static String mOrder_id=null;
	/**
	 * The single active heartbeat task and timer; HeartBeat, checkLoginResult and
	 * checkLogoutResult cancel both before dropping them so no earlier schedule keeps firing.
	 */
	public static TimerTask mTimerTask;
	public static Timer mTimer;
	public NetworkManager(Context context) {
		mProxy=null;
		mContext=context;
		setDefaultHostnameVerifier();
		mSharedPreferences=mContext.getSharedPreferences("CYLEDOR_SDK", Context.MODE_PRIVATE);
		// Restores session state that checkLoginResult writes to the same preferences file;
		// missing keys become null, or 0 for the offset.
		mTimeDifference=mSharedPreferences.getLong("timeDifference", 0);
		mLogin_Token=mSharedPreferences.getString("login_token", null);
		mUrl_To=mSharedPreferences.getString("url_to", null);
		mApp_key=mSharedPreferences.getString("app_key", null);
		mSecret_key=mSharedPreferences.getString("secret_key", null);
		mGeneral=mSharedPreferences.getString("general", null);
		mHeartbeat=mSharedPreferences.getString("heartbeat", null);
	}

	/**
	 * Returns the object it was given; a JSONException is only printed, so the key may be absent
	 * afterwards.
	 */
	public static JSONObject addCallBack(JSONObject object, String key, String value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	private void setDefaultHostnameVerifier() {
		HostnameVerifier hv = new SystemHostnameVerifier(this);
		HttpsURLConnection.setDefaultHostnameVerifier(hv);
	}

	/**
	 * Resets mProxy, then sets an HTTP proxy only on an available mobile network that reports a
	 * default proxy host; any other case leaves it null and connections go direct.
	 */
	private void detectProxy() {
		mProxy = null;
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable()) {
			int netType = ni.getType();
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				int port = android.net.Proxy.getDefaultPort();
				if (proxyHost != null) {
					SocketAddress sa = new InetSocketAddress(proxyHost, port);
					mProxy = new Proxy(Proxy.Type.HTTP, sa);
				}
			}
		}
	}
	/**
	 * Posts dataStr as the single form field requestData, URL-encoded as UTF-8, and returns the
	 * whole response body. Any IOException, including a malformed URL or a 30 s timeout, yields
	 * null rather than an empty string, so callers must test for null.
	 */
	public String SendAndWaitResponse(String dataStr, String urls) {
		String responseMsg = "";
		HttpURLConnection conn=null;
		try {
			detectProxy();
			URL url = new URL(urls);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("requestData", dataStr));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "utf-8");
			if (mProxy != null) {
				conn = (HttpURLConnection) url.openConnection(mProxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(mConnectTimeout);
			conn.setReadTimeout(mReadTimeout);
			conn.setDoOutput(true);

			conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
			conn.connect();
			OutputStream outStream = conn.getOutputStream();
			entity.writeTo(outStream);
			outStream.flush();
			responseMsg = BaseHelper.convertStreamToString(conn.getInputStream());
		} catch (IOException ex) {
			ex.printStackTrace(); return null;
		}
		finally{if (conn != null) {conn.disconnect();}}
		return responseMsg;
	}

	/**
	 * Streams the response to strPath in 1 KB chunks and returns true unless an IOException
	 * occurs; an existing file is truncated, since FileOutputStream opens without append. fos is
	 * closed again in finally, so a failure midway still releases the file.
	 */
	public boolean urlDownloadToFile(Context context, String strUrl,
			String strPath) {
		detectProxy();
		boolean bResult = true;
		HttpURLConnection httpUrl = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(strUrl);
			if (mProxy != null) {
				httpUrl = (HttpURLConnection) url.openConnection(mProxy);
			} else {
				httpUrl = (HttpURLConnection) url.openConnection();
			}
			httpUrl.setConnectTimeout(mConnectTimeout);
			httpUrl.setReadTimeout(mReadTimeout);
			httpUrl.setDoInput(true);

			httpUrl.connect();
			InputStream is = httpUrl.getInputStream();
			File file = new File(strPath);

			file.createNewFile();
			fos = new FileOutputStream(file);

			byte[] buf = new byte[1024];
			int numread = 0;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
			}
			fos.close();
			is.close();

		} catch (IOException e) {
			bResult = false;
			e.printStackTrace();
		} finally {
			try {if (fos != null) {fos.close();}} catch (IOException e) {}
			if (httpUrl != null) {httpUrl.disconnect();}
		}
		return bResult;
	}

	/**
	 * Fills the given map with device and app fields and returns that same map. The app field is
	 * the static key, null until a constructor or getServerTime supplies one.
	 */
	public static HashMap addData(HashMap map) {
		map.put("uid", Util.getIMEI(mContext)); // IMEI
		map.put("ost", Util.getOst(mContext)); // 设备操作系统
		map.put("gps", Util.getGPS(mContext)); // GPS
		map.put("dt", Util.getDt()); // 设备
		map.put("osv", Util.getOsv()); // 设备操作系统版本
		map.put("jb", Util.getJb()); // 是否越狱
		map.put("test", "1"); // 用户类型
		map.put("fshv", "0"); // 智能机标志
		map.put("sr", Util.getSr(mContext)); // 设备分辨率
		map.put("ori", Util.getOri(mContext)); // 设备方向
		map.put("net", Util.getNet(mContext)); // 联网方式
		map.put("app", mApp_key); // 数据归属应用的 app_key
		map.put("appv", Util.getAppv(mContext)); // 应用版本号
		map.put("os", Util.getDevice()); // 设备名称
		map.put("cc", Util.getCc()); // 用户所在国家
		map.put("lang", Util.getLang()); // 系统语言
		map.put("sdk", Util.getSDK()); // sdk版本号
		map.put("ckid", Util.getCkid(mContext)); // ckid
		map.put("wmac", Util.getMACAddress(mContext));// mac地址
		map.put("isp", Util.getIsp(mContext)); // isp运营商
		return map;
	}

	/**
	 * Builds a signed storage request for one file, named by the last path element, and hands the
	 * download and Handler notification to PunchboxDataUtil.
	 */
	public void getData(String key, String version, String path,
			Handler mHandler) {
		NetworkManager.mHandler=mHandler;
		File file= new File(path);

		HashMap map = new HashMap();
		map.put("key", key);
		map.put("version", version);
		map.put("getfilename", file.getName());
		map.put("login_token", mLogin_Token);
		map =addData(map);

		Log.d("test", mApp_key+"-"+mTimeDifference);
		// The token depends on the current keys and clock offset, so these must be loaded or set
		// through getServerTime first.
		String token = InternetSend.getToken(mApp_key, mSecret_key, mTimeDifference);
		String json_data = InternetSend.get_JsonData(map);

		String request_url = "http://api.service.example/v1/storage/getfile?token=" + token + "&json_data=" + json_data;
		PunchboxDataUtil.downLoadFile(request_url,path,mHandler);
	}

	/**
	 * Though written through this, the fields are static, so these keys replace those of every
	 * instance for later tokens; they are not saved to preferences here.
	 */
	public void getServerTime(Handler mHandler,String mApp_key,String mSecret_key) {
		this.mHandler=mHandler;
		this.mApp_key=mApp_key;
		this.mSecret_key=mSecret_key;
		new GetServerTimeTask(this).execute(mApp_key,mSecret_key);
	}

	/**
	 * Only the product goes to execute; channel, order type and callback are stored before the
	 * task starts, so they must be set first.
	 */
	public void getOrderId(ProductInfo productInfo, int payChannel,String order_type,JSONObject callBackJson,
			Handler h) {
		mProductInfo = productInfo;
		mHandler = h;
		mPayChannel=payChannel;
		mOrderType=order_type;
		mCallBackJson=callBackJson;
		new GetOrderIdTask(this).execute(mProductInfo, null, null);
	}

	/**
	 * execute passes only nulls, so the order id and handler are left in static fields for the
	 * task; a second call replaces the id.
	 */
	public static void cancleOrder(String order_id,Handler mHandler){
		mOrder_id=order_id;
		NetworkManager.mHandler=mHandler;
		new CancleOrderTask().execute(null,null,null);
	}

	public void getRecordUrl(Handler mHandler) {
		this.mHandler=mHandler;
		new RecordTask(this).execute(mLogin_Token);
	}

	public void LoginServer(UserInfo userInfo, Handler h) {
		this.mHandler=h;
		new LoginServerTask(this).execute(userInfo.getUser_name(),
				userInfo.getPassword(), userInfo.getPlatform(),
				userInfo.getEmail(), userInfo.getNickname(),
				userInfo.getPhone(), userInfo.getFrom_id(),
				userInfo.getGenderl(),userInfo.getAge(),userInfo.getAvatar());
	}

	/**
	 * If Util.check_General_Switch returns true, nothing is sent from here. Otherwise the message
	 * starts as LOGIN_FAILED and is always sent to handler in finally, even when parsing fails;
	 * the switch check uses the shared mHandler, while the reply goes to the argument.
	 */
	public void checkLoginResult(String result, Handler handler) {
		Message msg = new Message();
        if (!Util.check_General_Switch(result, msg, mHandler)) {
		msg.what = ResultFlag.LOGIN_FAILED;
		try {
			JSONObject temp = new JSONObject(result);
			// data must itself be JSON object text, or a JSONException leaves LOGIN_FAILED with
			// obj unset, even if the status succeeded.
			String data = temp.get("data").toString();
			JSONObject data1 = new JSONObject(data);
			boolean flag = Util.checkResult(temp);
			if (flag) {
				msg.what = ResultFlag.LOGIN_SUCCEED;
				String login_token = data1.get("login_token").toString();
				String url_to=data1.getString("url_to");
				SharedPreferences sp = mContext.getSharedPreferences(
						"CYLEDOR_SDK", Context.MODE_PRIVATE);
				// Saved before the user fields are read, so a reply missing user_id still keeps
				// the new token and url_to, though the message reports failure.
				sp.edit().putString("login_token", login_token).commit();
				sp.edit().putString("url_to", url_to).commit();
				mLogin_Token = login_token;
				mUrl_To = url_to;
				String user_id=data1.get("user_id").toString();
				String user_name=data1.get("user_name").toString();
				String login_time=data1.get("login_time").toString();
				long heartbeat_time=0;
				// The interval is rounded to whole minutes: 1.5 gives 2, and HeartBeat then
				// repeats every 120000 ms. A non-numeric value, or one that rounds to 0 such as
				// 0.4, stops any running heartbeat instead.
				if(Util.isNumeric(mHeartbeat)){heartbeat_time=Math.round(Double.parseDouble(mHeartbeat));};
	              Log.d("test","<<"+heartbeat_time+">>");
				if(heartbeat_time!=0){
					Log.d("test","《Start HeartBeat》");
					HeartBeat(user_id,user_name,login_time,heartbeat_time,url_to);
				}else{
					if (mTimerTask != null) {
					mTimerTask.cancel();
					mTimerTask = null;}
					if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;}
				}
			}
			msg.obj = data;
		} catch (JSONException e) {
			msg.what = ResultFlag.LOGIN_FAILED;
			e.printStackTrace();
		} finally {
			handler.sendMessage(msg);
		}
        }
	}
	public void LogoutServer(Handler h) {
		this.mHandler=h;
		new LogoutServerTask(this).execute();
	}

	/**
	 * Same reply handling as login: it starts as LOGOUT_FAILED, sends in finally, and only on
	 * success stops the heartbeat; the stored login token is kept.
	 */
	final void checkLogoutResult(String result, Handler handler) {

		Message msg = new Message();
        if (!Util.check_General_Switch(result, msg, mHandler)) {
		msg.what = ResultFlag.LOGOUT_FAILED;
		try {
			JSONObject temp = new JSONObject(result);
			String data = temp.get("data").toString();
			boolean flag = Util.checkResult(temp);
			if (flag) {
				msg.what = ResultFlag.LOGOUT_SUCCESS;
				if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
		        Log.d("test","Stop Heartbeat");}
                if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;}
			}
			msg.obj = data;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			handler.sendMessage(msg);
		}
        }
	}

	public void registerServer(UserInfo mUserInfo, Handler h) {
		this.mHandler = h;
		new RegisterServerTask(this).execute(mUserInfo.getUser_name(),
				mUserInfo.getPassword(), mUserInfo.getPlatform(),
				mUserInfo.getEmail(), mUserInfo.getNickname(),
				mUserInfo.getPhone(), mUserInfo.getFrom_id(),
				mUserInfo.getGenderl(),mUserInfo.getAge(),mUserInfo.getAvatar());
	}

	/**
	 * Reports REGISTER_SUCCESS or REGISTER_FAILED with the data text as obj; it stores nothing and
	 * starts no heartbeat.
	 */
	public void checkRegisterResult(String result, Handler handler) {
		Message msg = new Message();
        if (!Util.check_General_Switch(result, msg, mHandler)) {
		msg.what = ResultFlag.REGISTER_FAILED;
		try {
			JSONObject temp = new JSONObject(result);
			String data = temp.get("data").toString();
			boolean flag = Util.checkResult(temp);
			if (flag) {
				msg.what = ResultFlag.REGISTER_SUCCESS;
			}
			msg.obj = data;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			handler.sendMessage(msg);
		}
        }
	}

	/**
	 * The request carries an empty data field; the file at path is sent separately by
	 * PunchboxDataUtil.uploadFile to the signed URL.
	 */
	public void saveData(String key, String version, String path, Handler mHandler) {
		this.mHandler=mHandler;

		HashMap map = new HashMap();
		map.put("key", key);
		map.put("version", version);
		map.put("data", "");
		map.put("login_token", mLogin_Token);
		map = addData(map);

		Log.d("test", mApp_key+"-"+mTimeDifference);
		String token = InternetSend.getToken(mApp_key, mSecret_key, mTimeDifference);
		String json_data = InternetSend.get_JsonData(map);
		String request_url = "http://api.service.example/v1/storage/savefile?token=" + token + "&json_data=" + json_data;
		PunchboxDataUtil.uploadFile(request_url,path,mHandler);
	}

	public void archiveData(String key, String version, String filepath, Handler mHandler) {
		this.mHandler = mHandler;
		new ArchiveDataTask(this).execute(key, version, filepath);
	}

	public void deleteData(String key, String version, Handler mHandler) {
		this.mHandler = mHandler;
		new DeleteDataTask(this).execute(key, version);
	}

	public void getDataList(String key, Handler mHandler) {
		this.mHandler = mHandler;
		new GetDataListTask(this).execute(key);
	}

	public void getLastestData(String key, Handler mHandler) {
		this.mHandler = mHandler;
		new GetLastestDataTask(this).execute(key);
	}

	/**
	 * Cancels any earlier task and timer first, since a cancelled Timer cannot schedule again. It
	 * then schedules with delay 0, so the first beat is tried at once and later ones every time
	 * minutes (time 5 gives 300000 ms). Timer.schedule rejects a period of zero or less, which is
	 * why callers skip zero.
	 */
	public void HeartBeat(String user_id,String user_name,String login_time, long time, String url_to) {

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		Log.d("test", time*60*1000+"");
		mTimer = new Timer();
		mTimerTask = new HeartBeatTimerTask(this, user_id, user_name, login_time, url_to);

		if (mTimer != null && mTimerTask != null) {
			mTimer.schedule(mTimerTask, 0, time * 60 * 1000);
		}
	}
	
}
