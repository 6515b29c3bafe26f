/*
 * Provides static helpers for a billing app: file logging to external storage with a stored log
 * counter, date and string splitting, int and byte conversion, size and percent text, and a
 * hand-written MD5 digest. MD5 calls hashString, which resets shared static state and passes the
 * message to update. update fills a 64-byte buffer and calls transformBlock for each full block;
 * finalizeDigest then pads, appends the bit count and writes 16 bytes, which are hex-encoded.
 * digestState, bitCount, blockBuffer and digestBytes are shared statics, so one digest must finish
 * before the next starts. A lazily created single instance holds string billing fields.
 */
package com.ixrivik.MultimodeBilling.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Utilities {
	/**
	 * Created on the first getInstances call and returned by every later one; the instance fields
	 * below belong to that object.
	 */
	private static Utilities instance;
	public static final boolean debug = true;
	private static String logPrefix = "Version-1.0.2:";
	private static ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
	private static DataOutputStream dataStream = new DataOutputStream(byteBuffer);
	/**
	 * Mirrors the value last read or written under key counts in the log_counts preferences by
	 * getCounts and setCounts.
	 */
	private static int counts = 0;
	/**
	 * Fixed absolute directory used by both writeLog and deleteFile; each log file is the given
	 * filename plus .txt inside it.
	 */
	private static final String LOG_DIR = "/mnt/sdcard/log";
    public static final String []Month={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    /**
     * Instance fields start as empty strings, so the getters never return null unless a setter has
     * stored null.
     */
    private String encrypt="";
    private String consumePrice="";
    private String payfee="";
    private String mdn="";
    private String md5passwd="";
    private String command="00";//默认“00”
    private String feetype="12";//默认12
    private String cpparam="000000000000";//默认参数
	
	/**
     * get month
     *比较字符串，返回对应月份
     * @param smonth if smonth equals month we return the index;
     * @return int month
     */
    public static int getMonth(String smonth){
    // Defaults to 1, so an unmatched name such as "Foo" yields 1, just like "Jan"; matching
    // ignores case, so "mar" gives 3, and a null argument throws NullPointerException from
    // equalsIgnoreCase.
    int m=1;
    for(int i=0;i<Month.length;i++){
      if(smonth.equalsIgnoreCase(Month[i])){
        m = i+1;
      }
    }
    return m;
  }

	public static void setCounts(Context context){
		SharedPreferences preferences = context.getSharedPreferences("log_counts", Context.MODE_PRIVATE);
		// Reads the stored value first so the increment builds on the persisted count rather than
		// on the static field, which may be stale after a restart; for example, a stored 4 becomes
		// 5.
		counts = getCounts(context);
		counts++;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("counts", counts);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
	public static int getCounts(Context context){
		SharedPreferences preferences = context.getSharedPreferences("log_counts", Context.MODE_PRIVATE);
		// A missing key yields 0, so the first setCounts call stores 1.
		counts = preferences.getInt("counts", 0);
		return counts;
	}
	public static boolean isSdcardExit(){
		// Only the fully mounted state counts; read-only or absent storage returns false.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return true;
		}else{
			return false;
		}
	}
	public static void deleteFile(String filename,Context context){
		SharedPreferences preferences = context.getSharedPreferences("log_counts", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The counter is reset to 0 before the file is touched, so it is cleared even when storage
		// is not mounted or the file step throws.
		editor.putInt("counts", 0);
		editor.commit();
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File dir = new File(LOG_DIR);
				String filePath = LOG_DIR + "/" + filename + ".txt";
				File file = new File(filePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The directory and an empty file are created if absent and then the file is
				// deleted, so whenever storage is mounted no file remains at that path after this
				// call.
				if (!file.exists()) {
					file.createNewFile();
				}
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void myLog_i(String message, String tag,String filename) {
		// The logcat line has no timestamp. The file line gets this date and logPrefix, and
		// writeLog adds a second date in front, so each file entry carries two timestamps and ends
		// in two line breaks.
		Log.i(tag, message);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		String date = sdf.format(new Date());
		String Msg = date + "   "  + logPrefix + message + "\r\n";
		writeLog(Msg,filename);
	}

	
	private static void writeLog(String Msg,String filename) {
		try {
			// Nothing is written while external storage is not mounted, and any exception is
			// printed and swallowed, so callers never see a logging failure.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File dir = new File(LOG_DIR);
				String filePath = LOG_DIR + "/" + filename + ".txt";
				File file = new File(filePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy年MM月dd日   HH:mm:ss");
				String date = sdf.format(new java.util.Date());
				String content = date + "   " + Msg + "\r\n";
				// Opening with append set to true adds to the end of an existing file;
				// try-with-resources closes the stream even if the write throws.
				try (FileOutputStream fos = new FileOutputStream(file, true)) {
					fos.write(content.getBytes("utf-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static Utilities getInstances(){
		// The first call creates the instance and every later call returns that same object.
		if(instance == null){
			instance = new Utilities();
    }
		return instance;
	}
	/**
	 * string转换成时间类型
	 * @param dateString 要转换的string类型的时间，格式yyyy-MM-dd HH:mm:ss
	 * @return 对应的毫秒数
	 */
	public static long string2Time(String dateString){
		Calendar calendar=Calendar.getInstance();
		// Exactly one space must separate date and time: a missing time part makes dateArray[1]
		// throw ArrayIndexOutOfBoundsException, and non-numeric fields throw
		// NumberFormatException.
		String[] dateArray=splitString(dateString,' ');
		String[] ymdArray=splitString(dateArray[0],'-');
		String[] hmsArray=splitString(dateArray[1], ':');
		calendar.set(Calendar.YEAR, Integer.parseInt(ymdArray[0]));
		// Calendar months are zero-based, so text month 1 is stored as 0.
		calendar.set(Calendar.MONTH, (Integer.parseInt(ymdArray[1])-1));
		calendar.set(Calendar.DATE,Integer.parseInt(ymdArray[2]));
		
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hmsArray[0]));
		calendar.set(Calendar.MINUTE,Integer.parseInt(hmsArray[1]));
		calendar.set(Calendar.SECOND, Integer.parseInt(hmsArray[2]));
		// getInstance starts from the current time, so milliseconds are cleared; otherwise the
		// result would carry the current millisecond.
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime().getTime();
	}
	public static String[] splitString(String str, char cSep) {
		int i = 0;
		int len = 0;
		Vector<Object> v = new Vector<Object>();
		// Each separator found closes the piece from len up to it, and len moves past it; "a,,b"
		// on ',' yields "a", "", "b", a trailing separator gives a trailing empty piece, and an
		// empty string yields one empty piece.
		while ((i = str.indexOf(cSep, i)) != -1) {
			v.addElement(str.substring(len, i));
			len = ++i;
		}
		v.addElement(str.substring(len));
		String[] sArray = new String[v.size()];
		v.copyInto(sArray);
		return sArray;
	}
    public static String[] splitString(String str, String cSep) {
    	// Uses the same splitting rule as the char version but cuts the consumed prefix off str
    	// each time; "a::b" on "::" yields "a" and "b".
    	Vector<String> v = new Vector<String>();
    	int pos = str.indexOf(cSep);
    	while ( pos >= 0 ) { 
    		v.addElement(str.substring(0, pos));
		      str = str.substring(pos + cSep.length()); 
		      pos = str.indexOf(cSep);
		    }
	    v.addElement(str);
	    // convert vector to array
	    String[] array = new String[v.size()];
	    if ( v.size() > 0 ) {
	      for ( int i = 0; i < v.size(); i++ )
	        array[i] = (String) v.elementAt(i);      
	    }
	    return array;
    }
	
	/**
	 * 时间转换成string类型，格式yyyy-M-d H:m:s
	 * @param time 要转换的时间（毫秒）
	 * @return 时间字符串
	 */
	public static String time2String(long time){
	    // Fields are not zero-padded, so minute 4 prints as 4; the result uses the default time
	    // zone that Calendar.getInstance applies.
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(new Date(time));
	    StringBuffer sbuff=new StringBuffer();
	    sbuff.append(cal.get(Calendar.YEAR)).append("-");
	    // Adding one turns Calendar's zero-based month back into 1 to 12.
	    sbuff.append(cal.get(Calendar.MONTH)+1).append("-");
	    sbuff.append(cal.get(Calendar.DATE)).append(" ");
	    sbuff.append(cal.get(Calendar.HOUR_OF_DAY)).append(":");
	    sbuff.append(cal.get(Calendar.MINUTE)).append(":");
	    sbuff.append(cal.get(Calendar.SECOND));
	    return sbuff.toString();
	}
	public static void sleep(long minSec){
		try {
			// An interruption is printed and swallowed, so the sleep may end early without the
			// caller knowing, and the thread's interrupt flag stays cleared.
			Thread.sleep(minSec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 将int值转换成相应的byte[]形式
	 * */
	public static byte[] int2bytes(int n){   
        // Big-endian: the most significant byte comes first, so 0x01020304 gives {1, 2, 3, 4}; the
        // unsigned shift keeps negative values bit-exact.
        byte[] b = new byte[4];    
        for(int i=0; i<4; i++)    
        b[i] = (byte)(n>>>(24-i*8));    
        return b;    
    }  
	

    //循环左移位数
	private static int round1ShiftA = 7;
	/**
	 * Together with round1ShiftA, the sixteen shift fields give each round four rotation amounts,
	 * which transformBlock uses in the cycle A, B, C, D.
	 */
	private static int round1ShiftB = 12;
	private static int round1ShiftC = 17;
	private static int round1ShiftD = 22;
	private static int round2ShiftA = 5;
	private static int round2ShiftB = 9;
	private static int round2ShiftC = 14;
	private static int round2ShiftD = 20;
	private static int round3ShiftA = 4;
	private static int round3ShiftB = 11;
	private static int round3ShiftC = 16;
	private static int round3ShiftD = 23;
	private static int round4ShiftA = 6;
	private static int round4ShiftB = 10;
	private static int round4ShiftC = 15;
	private static int round4ShiftD = 21;

	//对齐字节
	private static byte[] padding = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0 };

	 
	 //四个处理的中间数
	private static long[] digestState =new long[4];

	//位数
	private static long[] bitCount =new long[2];

	//Main buffer
	private static byte[] blockBuffer= new byte[64];

	//摘要字节
	 private static byte[] digestBytes=new byte[16];

	//最后一次计算结果
	private static String lastDigest;
	
	public static String UTF8_decode(byte[] datas) {
		// Returns null when decoding throws, including for a null array, because every Throwable
		// is caught.
		String temp=null;
		try {
		    temp = new String(datas, "UTF-8");
		} catch (Throwable e) {
		    e.printStackTrace();
		}
		return temp;
	}
	  
	public static byte[] UTF8_encode(String string) {
		// Returns null for a null string, because the NullPointerException is caught like any
		// other Throwable.
		byte[] temps=null;
		try {
			temps = string.getBytes("UTF-8");
		} catch (Throwable e) {
		    e.printStackTrace();
		}
		return temps;
	}
	/**
     * Hex char lookup array
     */
    private static final char HEX_CHARACTERS[] =
        { '0', '1', '2', '3', '4', '5', '6', '7',
          '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' } ;
	/**
     * Calculates the MD5 digest of a string
     * @param string string to be digested
     * @return MD5 digest
     */
    public static String MD5(String string){
        // The string is converted with the platform default charset, not explicitly with UTF-8,
        // before hashing; the result is 32 lowercase hex digits.
        return hashString(string);
    }
    
    private static  long auxiliaryH(long x, long y, long z) {
		return (x ^ y ^ z);
	}

	/**
	 * Each step computes b plus the rotation of a + aux(b,c,d) + Xk + ti by s bits; the rotation
	 * works on the int cast, so only the low 32 bits of the sum feed it, and its result is
	 * sign-extended back to long.
	 */
	private static  long stepH(long a, long b, long c, long d, long Xk,
			long s, long ti) {
		a =  a + auxiliaryH(b, c, d) + Xk + ti;
		a = (int) a << (int) s | (int) a >>> (int) (32 - s);
		a +=  b;
		return a;
	}
	private static  long stepG(long a, long b, long c, long d, long Xk,
			long s, long ti) {
		a +=  auxiliaryG(b, c, d) + Xk + ti;
		a = (int) a << (int) s | (int) a >>> (int) (32 - s);
		a +=  b;
		return a;
	}
	
      private static  long auxiliaryF(long x, long y, long z) {
			// Bitwise choose: each bit comes from y where x is 1 and from z where x is 0.
			return (x & y) | (~x & z);
		}
      
      /**
       * Same shape as stepH but with auxiliaryF; for example, with s of 7, bit 31 of the sum moves
       * to bit 6.
       */
      private static long stepF(long a, long b, long c, long d, long Xk,
  			long s, long ti) {
  		a += auxiliaryF(b, c, d) + Xk + ti;
  		// 左移
  		a = (int) a << (int) s | (int) a >>> (int) (32 - s);
  		a += b;
  		return a; 
  		}
      
      private static  long auxiliaryI(long x, long y, long z) {
    		// XOR with all ones is the bitwise complement of z, so this is (~z | x) ^ y.
    		return ((z ^ 0xFFFFFFFFFFFFFFFFL) | x) ^ y;
    	}
      
      private static long stepI(long a, long b, long c, long d, long Xk,
  			long s, long ti) {
  		a += auxiliaryI(b, c, d) + Xk + ti;
  		// 左移
  		a = (int) a << (int) s | (int) a >>> (int) (32 - s);
  		a += b;
  		return a;
  		}
      private static  long auxiliaryG(long x, long y, long z) {
  		// XOR with 0xFFFFFFFF complements the low 32 bits of z, so each low bit comes from x where
  		// z is 1 and from y where z is 0.
  		return ((x & z) | ((0xFFFFFFFFL ^ z) & y));
  	}
  	private static void transformBlock(byte[] block) {
  			long a, b, c, d;
  			// parse 64 bytes block into 16 x 4 byte words
  			// 4 rounds x 16 transforms
  			a = digestState[0];
  			b = digestState[1];
  			c = digestState[2];
  			d = digestState[3];
  			long x[] = new long[16];
  			// Reads the block as 16 little-endian words, each between 0 and 0xFFFFFFFF.
  			bytesToLongs(x, block, 64);

  			a = stepF(a, b, c, d, x[0], round1ShiftA, 0xd76aa478L); // 1
  			d = stepF(d, a, b, c, x[1], round1ShiftB, 0xe8c7b756L); // 2
  			c = stepF(c, d, a, b, x[2], round1ShiftC, 0x242070dbL); // 3
  			b = stepF(b, c, d, a, x[3], round1ShiftD, 0xc1bdceeeL); // 4
  			a = stepF(a, b, c, d, x[4], round1ShiftA, 0xf57c0fafL); // 5
  			d = stepF(d, a, b, c, x[5], round1ShiftB, 0x4787c62aL); // 6
  			c = stepF(c, d, a, b, x[6], round1ShiftC, 0xa8304613L); // 7
  			b = stepF(b, c, d, a, x[7], round1ShiftD, 0xfd469501L); // 8
  			a = stepF(a, b, c, d, x[8], round1ShiftA, 0x698098d8L); // 9
  			d = stepF(d, a, b, c, x[9], round1ShiftB, 0x8b44f7afL); // 10
  			c = stepF(c, d, a, b, x[10], round1ShiftC, 0xffff5bb1L); // 11
  			b = stepF(b, c, d, a, x[11], round1ShiftD, 0x895cd7beL); // 12
  			a = stepF(a, b, c, d, x[12], round1ShiftA, 0x6b901122L); // 13
  			d = stepF(d, a, b, c, x[13], round1ShiftB, 0xfd987193L); // 14
  			c = stepF(c, d, a, b, x[14], round1ShiftC, 0xa679438eL); // 15
  			b = stepF(b, c, d, a, x[15], round1ShiftD, 0x49b40821L); // 16

  			// Round 2
  			// Let [abcd k s i] denote the operation
  			// a = b + ((a + g(b,c,d) + X[k] + T[i]) <<< s)
  			// Do the following 16 operations.
  			a = stepG(a, b, c, d, x[1], round2ShiftA, 0xf61e2562L); // 17
  			d = stepG(d, a, b, c, x[6], round2ShiftB, 0xc040b340L); // 18
  			c = stepG(c, d, a, b, x[11], round2ShiftC, 0x265e5a51L); // 19
  			b = stepG(b, c, d, a, x[0], round2ShiftD, 0xe9b6c7aaL); // 20
  			a = stepG(a, b, c, d, x[5], round2ShiftA, 0xd62f105dL); // 21
  			d = stepG(d, a, b, c, x[10], round2ShiftB, 0x2441453L); // 22
  			c = stepG(c, d, a, b, x[15], round2ShiftC, 0xd8a1e681L); // 23
  			b = stepG(b, c, d, a, x[4], round2ShiftD, 0xe7d3fbc8L); // 24
  			a = stepG(a, b, c, d, x[9], round2ShiftA, 0x21e1cde6L); // 25
  			d = stepG(d, a, b, c, x[14], round2ShiftB, 0xc33707d6L); // 26
  			c = stepG(c, d, a, b, x[3], round2ShiftC, 0xf4d50d87L); // 27
  			b = stepG(b, c, d, a, x[8], round2ShiftD, 0x455a14edL); // 28
  			a = stepG(a, b, c, d, x[13], round2ShiftA, 0xa9e3e905L); // 29
  			d = stepG(d, a, b, c, x[2], round2ShiftB, 0xfcefa3f8L); // 30
  			c = stepG(c, d, a, b, x[7], round2ShiftC, 0x676f02d9L); // 31
  			b = stepG(b, c, d, a, x[12], round2ShiftD, 0x8d2a4c8aL); // 32

  			// Round 3
  			// Let [abcd k s t] denote the operation
  			// a = b + ((a + h(b,c,d) + X[k] + T[i]) <<< s)
  			// Do the following 16 operations.
  			a = stepH(a, b, c, d, x[5], round3ShiftA, 0xfffa3942L); // 33
  			d = stepH(d, a, b, c, x[8], round3ShiftB, 0x8771f681L); // 34
  			c = stepH(c, d, a, b, x[11], round3ShiftC, 0x6d9d6122L); // 35
  			b = stepH(b, c, d, a, x[14], round3ShiftD, 0xfde5380cL); // 36
  			a = stepH(a, b, c, d, x[1], round3ShiftA, 0xa4beea44L); // 37
  			d = stepH(d, a, b, c, x[4], round3ShiftB, 0x4bdecfa9L); // 38
  			c = stepH(c, d, a, b, x[7], round3ShiftC, 0xf6bb4b60L); // 39
  			b = stepH(b, c, d, a, x[10], round3ShiftD, 0xbebfbc70L); // 40
  			a = stepH(a, b, c, d, x[13], round3ShiftA, 0x289b7ec6L); // 41
  			d = stepH(d, a, b, c, x[0], round3ShiftB, 0xeaa127faL); // 42
  			c = stepH(c, d, a, b, x[3], round3ShiftC, 0xd4ef3085L); // 43
  			b = stepH(b, c, d, a, x[6], round3ShiftD, 0x4881d05L); // 44
  			a = stepH(a, b, c, d, x[9], round3ShiftA, 0xd9d4d039L); // 45
  			d = stepH(d, a, b, c, x[12], round3ShiftB, 0xe6db99e5L); // 46
  			c = stepH(c, d, a, b, x[15], round3ShiftC, 0x1fa27cf8L); // 47
  			b = stepH(b, c, d, a, x[2], round3ShiftD, 0xc4ac5665L); // 48

  			// Round 4
  			// Let [abcd k s t] denote the operation
  			// a = b + ((a + i(b,c,d) + X[k] + T[i]) <<< s)
  			// Do the following 16 operations.
  			a = stepI(a, b, c, d, x[0], round4ShiftA, 0xf4292244L); // 49
  			d = stepI(d, a, b, c, x[7], round4ShiftB, 0x432aff97L); // 50
  			c = stepI(c, d, a, b, x[14], round4ShiftC, 0xab9423a7L); // 51
  			b = stepI(b, c, d, a, x[5], round4ShiftD, 0xfc93a039L); // 52
  			a = stepI(a, b, c, d, x[12], round4ShiftA, 0x655b59c3L); // 53
  			d = stepI(d, a, b, c, x[3], round4ShiftB, 0x8f0ccc92L); // 54
  			c = stepI(c, d, a, b, x[10], round4ShiftC, 0xffeff47dL); // 55
  			b = stepI(b, c, d, a, x[1], round4ShiftD, 0x85845dd1L); // 56
  			a = stepI(a, b, c, d, x[8], round4ShiftA, 0x6fa87e4fL); // 57
  			d = stepI(d, a, b, c, x[15], round4ShiftB, 0xfe2ce6e0L); // 58
  			c = stepI(c, d, a, b, x[6], round4ShiftC, 0xa3014314L); // 59
  			b = stepI(b, c, d, a, x[13], round4ShiftD, 0x4e0811a1L); // 60
  			a = stepI(a, b, c, d, x[4], round4ShiftA, 0xf7537e82L); // 61
  			d = stepI(d, a, b, c, x[11], round4ShiftB, 0xbd3af235L); // 62
  			c = stepI(c, d, a, b, x[2], round4ShiftC, 0x2ad7d2bbL); // 63
  			b = stepI(b, c, d, a, x[9], round4ShiftD, 0xeb86d391L); // 64

  			// Only the low 32 bits of each state value matter: every rotation casts to int and
  			// longsToBytes writes just the low four bytes, so carries above bit 31 never reach the
  			// digest.
  			digestState[0] += a;
  			digestState[1] += b;
  			digestState[2] += c;
  			digestState[3] += d;

  		}

  		private static void longsToBytes(byte[] output, long[] input, int len) {
  			int i, j;
  			// Writes each long little-endian into four bytes and ignores bits above 31; len is a
  			// byte count and must be a multiple of 4 that fits in output, for example 16 bytes
  			// from 4 longs.
  			for (i = 0, j = 0; j < len; i++, j += 4) {
  				output[j] = (byte) (input[i] & 0xffL);
  				output[j + 1] = (byte) ((input[i] >>> 8) & 0xffL);
  				output[j + 2] = (byte) ((input[i] >>> 16) & 0xffL);
  				output[j + 3] = (byte) ((input[i] >>> 24) & 0xffL);
  			}

  		}

  		private static long unsignedByte(byte b) {
  			long ui = b;
  			// Maps a negative byte to its unsigned value, so -1 becomes 255 and shifting it into a
  			// word does not spread sign bits.
  			if (ui < 0)
  				ui = b & 0x000000FF;
  			return ui;
  		}

  		private static void bytesToLongs(long[] output, byte[] input, int len) {
  			int i, j;
  			// The inverse of longsToBytes: the first byte is the lowest, so bytes 01 02 03 04 give
  			// 0x04030201.
  			for (i = 0, j = 0; j < len; i++, j += 4) {
  				output[i] = unsignedByte(input[j])
  						| (unsignedByte(input[j + 1]) << 8)
  						| (unsignedByte(input[j + 2])

  						<< 16) | (unsignedByte(input[j + 3]) << 24);
  			}

  		}
  		private static void finalizeDigest() {
  			byte[] bits = new byte[8];
  			// The bit count is captured before padding, because the update calls below also add to
  			// bitCount.
  			longsToBytes(bits, bitCount, 8);
  			int index = (int) ((bitCount[0] >>> 3) & 0x3f);
  			// Pads until the buffered length reaches 56 mod 64, leaving room for the 8 count
  			// bytes; 3 message bytes get 53 padding bytes and one final block, while 60 bytes get
  			// 60 padding bytes and spill into a second block.
  			int padding_length = (index < 56) ? (56 - index) : (120 - index);
  			update(padding, padding_length);
  			update(bits, 8);
  			longsToBytes(digestBytes, digestState, 16);
  		}
  		private static void resetState() {
  			// Must run before every digest, because update and transformBlock accumulate into
  			// these shared arrays; blockBuffer needs no clearing, since index restarts at 0.
  			digestState[0] = 0x67452301L;
  			digestState[1] = 0xefcdab89L;
  			digestState[2] = 0x98badcfeL;
  			digestState[3] = 0x10325476L;
  			bitCount[0] = bitCount[1] = 0;
  		}
  		 
  		private static void update(byte[] input, int len) {
  			int i, index, part_len;
  			byte[] block = new byte[64];

  			// index is the number of bytes already sitting in blockBuffer, taken from the byte
  			// count modulo 64.
  			index = (int) ((bitCount[0] >>> 3) & 0x3f);
  			if ((bitCount[0] += (len << 3)) < (len << 3))
  				bitCount[1] = bitCount[1] + 1;
  			// bitCount counts bits, hence len << 3; the high word gets len >>> 29, the bits that
  			// would shift out of a 32-bit count.
  			bitCount[1] = bitCount[1] + (len >>> 29);
  			// transform as many times as possible.
  			part_len = 64 - index;
  			// For example, with 10 bytes buffered and len 100, part_len is 54: the buffer is
  			// filled and transformed, no further full 64-byte chunk fits, and the last 46 bytes
  			// are buffered at index 0.
  			if (len >= part_len) {
  				copyBytes(blockBuffer, input, index, 0, part_len);
  				transformBlock(blockBuffer);
  				for (i = part_len; i + 63 < len; i += 64) {
  					copyBytes(block, input, 0, i, 64);
  					transformBlock(block);
  				}

  				index = 0;
  			} else
  				i = 0;

  			// buffer remaining input
  			copyBytes(blockBuffer, input, index, i, len - i);
  		}
  		private static String byteToHex(final byte b) {
  			// Returns hex String representation of byte b
  			char[] array = { HEX_CHARACTERS[(b >>> 4) & 0x0f],
  					HEX_CHARACTERS[b & 0x0f] };
  			return new String(array);
  		}
  		private static String hashString(String message) {
  			// 每次计算之前初始化
  			resetState();
  			// Reset first, because the shared statics still hold whatever an earlier digest left.
  			byte input[] = message.getBytes();
  			update(input, input.length);
  			finalizeDigest();
  			StringBuffer md5str = new StringBuffer(32);
  			for (int i = 0; i < 16; i++)
  				md5str.append(byteToHex(digestBytes[i]));
  			// The hex string is also kept in lastDigest, which each call overwrites.
  			lastDigest = md5str.toString();
  			return lastDigest;
  		}
  		private static void copyBytes(byte[] to, byte[] from, int toOffset,
  				int fromOffset, int length) {
  			// Copies element by element with no bounds checks of its own; an out-of-range offset
  			// or length throws ArrayIndexOutOfBoundsException.
  			for (int i = 0; i < length; i++)
  				to[toOffset + i] = from[fromOffset + i];
  		}
  		
  		public static int bytes2int(byte[] b) {   
  	        int mask=0xff;   
  	        int temp=0;   
  	        int res=0;   
  	        // Reads the first four bytes big-endian, the inverse of int2bytes; the mask stops
  	        // negative bytes from setting upper bits, and an array shorter than 4 throws.
  	        for(int i=0;i<4;i++){   
  	            res<<=8;   
  	            temp=b[i]&mask;   
  	            res|=temp;   
  	        }   
  	        return res;   
  	    }  

		/**
		 * Plain accessors for the billing fields of the shared instance; values are stored as
		 * given, with no validation.
		 */
		public String getEncrypt() {
			return encrypt;
		}

		public void setEncrypt(String encrypt) {
			this.encrypt = encrypt;
		}

		public String getConsumePrice() {
			return consumePrice;
		}

		public void setConsumePrice(String consumePrice) {
			this.consumePrice = consumePrice;
		}

		public String getPayfee() {
			return payfee;
		}

		public void setPayfee(String payfee) {
			this.payfee = payfee;
		}
//本机号码
		public String getMdn() {
			return mdn;
		}

		public void setMdn(String mdn) {
			this.mdn = mdn;
		}

		public String getMd5passwd() {
			return md5passwd;
		}

		public void setMd5passwd(String md5passwd) {
			this.md5passwd = md5passwd;
		}

		public String getCommand() {
			return command;
		}

		public void setCommand(String command) {
			this.command = command;
		}

		public String getFeetype() {
			return feetype;
		}

		public void setFeetype(String feetype) {
			this.feetype = feetype;
		}

		public String getCpparam() {
			return cpparam;
		}

		public void setCpparam(String cpparam) {
			this.cpparam = cpparam;
		}

		public static String getSize(int size){
			// Shifts out the low 10 bits, truncating to whole kilobytes, so 2047 gives 1K and 1023
			// gives 0K.
			size=size>>10;
			StringBuffer s=new StringBuffer().append(size).append("K");
			return s.toString();
		}
		public static String getPercent(int current,int total){
			// Integer division turns current into kilobytes, rounded up only when the remainder
			// exceeds 100 bytes, so total is compared in kilobytes; current 3000 gives 2 with
			// remainder 952, so p is 3, and with total 10 the result is 30%.
			float p=current/1024;
			if(current%1024>100){
				p=p+1;
			}
			String percent;
			// A zero total returns 0% instead of dividing by zero, and results above 100 are
			// capped at 100%.
			if(total==0){
				percent="0%";
			}else{
				int ppp= (int) ((p*100)/total);
				if(ppp>100){
					ppp=100;
				}
				percent=new StringBuffer().append(ppp).append("%").toString();
			}
			return percent;
		}

}
