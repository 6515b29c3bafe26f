/*
 * Sends a terminal unsubscription request for one app to the billing server and returns a numeric
 * status code. unsubscribeProduct first checks that the environment is ready, using either the
 * init flag or the stored pid depending on check mode. It then validates the appid, builds a token
 * from the stored token seed and counter, assembles an XML body and writes a hand-built HTTP POST
 * over a raw socket, either directly or through a proxy. The reply's statuscode becomes the
 * result, and a status of 0 or 1201 resets the stored counter to "0".
 */
package com.cmcc.omp.security;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URL;

public class CmccOmpProductUnsub 
{
	CmccOmpProductUnsub()
	{
	}

	/**
	 * Local failures return fixed codes: 5053 when not ready, 5100 for a bad appid or empty URL,
	 * 5050 when the appid fails the rule, 5251 when checkServer returns -1, 5004 for a bad token,
	 * 5052 for a bad pid, 5150 with no network and 5151 on an IO error; otherwise the server's
	 * statuscode is returned, or -1 if the reply has none.
	 */
	protected static int unsubscribeProduct(String ompServerurl, String appid) 
	{
		Log.v("CmccOmpProductUnsub", "ProductUnsub is Calling");
		
		int result;
		/*******************************************************************************
		 * 该方法为退购接口
		 * 代码执行逻辑
		 * 1、首先对调用方式进行判断
		 * 2、对appid、token、pid进行判断
		 * 3、对传入XML包进行组包
		 * 4、通过http报文发送到服务器
		 * 5、对返回报文进行解析
		 * 6、将全部过程中的错误返回
		 *******************************************************************************/
		//在执行计费接口之前，先调用initompenv接口
		
		if(CmccOmpInit.config.getCheckMode().equals("0")){
			// Check mode "0" requires only the init flag; any other mode instead requires a stored
			// pid that is exactly 32 characters long and is neither "" nor "0".
			if(!CmccOmpInit.initialized){
				return 5053;
			}
		}else{
			String string = CmccOmpSharedPreferences.getPid();
			if(string==null||string.equals("")||string.equals("0")||string.length()!=32){
				return 5053;
			}
		}
			
		try{
			// The parse result is discarded; it runs only so that a non-numeric appid, or one
			// outside long range, throws and returns 5100.
			Long.parseLong(appid);
		}catch(Exception e){
			e.printStackTrace();
			String errorcode = "errorCode:8005";
			String errorlog = "appid传入不正确："+appid;
			CmccOmpInit.writeLog(errorcode, errorlog, 2);
			
			return 5100;
		}
		// A valid appid must be exactly 18 digits, which is the length a 12-character id reaches
		// after the caller adds its prefix.
		if(appid == null || "".equals(appid) || appid.length() != 18 ||  "".equals(ompServerurl)) 
		{
			String errorcode = "errorCode:8005";
			String errorlog = "appid传入不正确："+appid;
			CmccOmpInit.writeLog(errorcode, errorlog, 2);
			result = 5100;
		}else{
			if(!CmccOmpInit.checkRule(appid, CmccOmpInit.appidRule))
			{
				result = 5050;
				return result;
			}else
			{
				if(CmccOmpInit.checkServer() == -1){
					result = 5251;
				}else{
					long start = System.currentTimeMillis();
					Log.v("test_time", "CmccOmpProductUnsub: start time " + 0 + " " + start + " , Time-consuming : " + 0);
					
					// This single counter read is both fed into the token and sent as <counter>,
					// so the two values in the request always match.
					String tmpcsnum = CmccOmpSharedPreferences.getCounter();
					String tmptoken = CmccOmpInit.generateToken(CmccOmpSharedPreferences.getTokenSeed(), tmpcsnum, CmccOmpInit.tokenKey);
					
					/*** 对返回后的结果做基础判断 ***/
					if(tmptoken == null || tmptoken.length() == 0 ||tmptoken.length() != 44) {
						// A token that is not exactly 44 characters long is rejected here, before
						// any network traffic.
						String errorcode = "errorCode:8004";
						String errorlog = "本地校验授权Token无效："+tmptoken;
						CmccOmpInit.writeLog(errorcode, errorlog, 2);
						
						result = 5004;
					}
					else
					{
						/*组包处理*/
						String pid = CmccOmpSharedPreferences.getPid();
						// The pid is checked here in every check mode, including mode "0" where
						// the earlier gate skipped it, and a failure here returns 5052 rather than
						// 5053.
						if(pid==null||pid.equals("")||pid.equals("0")||pid.length()!=32){
							Log.e("CmccOmpProductUnsub", "error pid : "+pid );
							String errorcode = "errorCode:8004";
							String errorlog = "本地校验授权pid无效："+pid;
							CmccOmpInit.writeLog(errorcode, errorlog, 2);
							
							return 5052;
						}
						String operation = "terminalunsubscriptionreq";
						String appType = "1";
						String requestString = "<?xml version='1.0' encoding='UTF-8'?>" +
												"<request>" +
												"<operation>" + operation + "</operation>" +
												"<appid>" + appid + "</appid>" +
												"<token>" + tmptoken + "</token>" +
												"<apptype>" + appType + "</apptype>" +
												"<counter>" + tmpcsnum + "</counter>" +
												"<pid>"+pid+"</pid>"+
												 "</request>";
						// The token is masked as *** so that it does not appear in the log.
						Log.i("CmccOmpProductUnsub", "Str is " + requestString.replace(tmptoken, "***"));
						BufferedWriter bufferedWriter4 = null;
						String serverPath = CmccOmpInit.config.getServerPath();
						String message = requestString;
						long endtime = System.currentTimeMillis();
						Log.v("test_time", "CmccOmpProductUnsub: start time " + "A" + " " + endtime + " , Time-consuming : " + (endtime - start));
						if(CmccOmpInit.isNetworkAvailable())
						{
							
							Socket socket = null;
							try 
							{
								// Only the host is taken from the URL; the port always comes from
								// the config's server port.
								String serverIP = new URL(ompServerurl).getHost();
								int serverPort = Integer.parseInt(CmccOmpInit.config.getServerPort());
								
								// 仅CMWAP时经代理连接
								if(CmccOmpInit.CHECK_CMWAP_ONLY)
								{
								    socket = new Socket(CmccOmpInit.proxyHost, CmccOmpInit.proxyPort);
								}
								else
								{
								    socket = new Socket(serverIP,serverPort);
								}
								bufferedWriter4 = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "utf-8"));
								
								if(CmccOmpInit.CHECK_CMWAP_ONLY)
								{
								    bufferedWriter4.write("POST http://" + serverIP + ":" + serverPort + serverPath + " HTTP/1.1" + "\r\n");
								}
								else
								{
							        bufferedWriter4.write("POST " + serverPath + " HTTP/1.1" + "\r\n");
								}
								bufferedWriter4.write("Content-type: application/x-java-serialized-object" + "\r\n");
								bufferedWriter4.write("Cache-Control: no-cache" + "\r\n");
								bufferedWriter4.write("Pragma: no-cache" + "\r\n");
								bufferedWriter4.write("User-Agent: Java/1.5.0_07" + "\r\n");
								bufferedWriter4.write("Host: " + serverIP + ":" + serverPort + "\r\n");
								bufferedWriter4.write("Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2" + "\r\n");
								bufferedWriter4.write("Connection: keep-alive" + "\r\n");
								bufferedWriter4.write("Content-Length: " + message.length() + "\r\n");
								bufferedWriter4.write("\r\n");
								bufferedWriter4.write(message);
								
								CmccOmpInit.writeLog("应用退购请求",message,1);
								bufferedWriter4.flush();
								// The whole reply, headers included, is decoded as UTF-8 and then
								// searched for the status tag.
								byte[] responseBytes = CmccOmpInit.readStream(socket.getInputStream());
								String response = new String(responseBytes,"utf-8");
								long start3 = System.currentTimeMillis();
								Log.v("test_time", "CmccOmpProductUnsub: start time " + "D" + " " + start3 + " , Time-consuming : " + (start3 - endtime));
								CmccOmpInit.writeLog("应用退购应答", response, 0);
								
								StringBuffer htmlBufferQuery = new StringBuffer();
								response.replaceAll(" ", "");
								htmlBufferQuery.delete(0,htmlBufferQuery.length());
								htmlBufferQuery.append(response);
								Log.i("CmccOmpProductUnsub", "ProductQuery list from server is : "+htmlBufferQuery);
								
								/*退订成功之后将counter置为0*/
								String temp_1 = "<statuscode>";
								String temp_2 = "</statuscode>";
								
								if(response.contains(temp_1)){
						            // The offset 12 is the length of "<statuscode>", so a reply
						            // containing <statuscode>1201</statuscode> yields "1201" and
						            // therefore result 1201.
						            String temp_3 = response.substring(response.indexOf(temp_1) + 12, response.indexOf(temp_2));
									Log.i("CmccOmpProductUnsub", "temp_1 = " + temp_3);
									result = Integer.parseInt(temp_3);
									Log.i("CmccOmpProductUnsub", "errorcode = " + result);
								}else{
									result = -1;
								}
								
								Log.i("CmccOmpProductUnsub", "errorcode = " + result);
								// The stored counter is reset only on 0 or 1201; any other status,
								// including -1, leaves it unchanged.
								if(result==0){
									CmccOmpSharedPreferences.setCounter("0");
								}else if(result==1201){
									/*本地csnum置0*/
									
									CmccOmpSharedPreferences.setCounter("0");
								}
								long end = System.currentTimeMillis();
								Log.v("test_time", "CmccOmpProductUnsub: start time " + "E" + " " + end + " , Time-consuming : " + (end - start3));
								
								
							}
							catch (IOException e) 
							{
								e.printStackTrace();
								// If any IO step fails, the result is 5151 and the counter is not
								// touched.
								result = 5151;
							}
							finally
							{
								try
								{
									// Closing the writer closes the socket's output stream, which
									// also closes the socket.
									if(bufferedWriter4 != null)
										bufferedWriter4.close();
								}
								catch(IOException e)
								{
								    e.printStackTrace();
							    }			
							}
						}
						else
						{
							// When no network is available, no connection is attempted and 5150 is
							// returned.
							result = 5150;
						}		
					}
				}
			}
		}		
		return result;
	}
}
