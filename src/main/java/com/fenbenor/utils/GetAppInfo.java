/*
 * Gathers identifying values for the running app and device: an app id cut from manifest metadata,
 * the package name, a fixed version string, an MD5 hex digest of the subscriber id, and an MD5 hex
 * digest of the modulus text from the signing certificate's public key. getSign calls getSignInfo,
 * which looks up the package through getPackageName and passes the first signature's bytes to
 * parseSignature. The hashing relies on MD5.md5 and MD5.bytes2hex. Lookup and parsing failures are
 * logged and leave an empty string as the result.
 */
package com.fenbenor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class GetAppInfo {
    // 获取APPID
    public static String getAppid(Context ctx) {
        // Starts empty, so a NameNotFoundException returns "".
        String appId = "";
        try {
            ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                appId = applicationInfo.metaData.getString("appid");
                // Keeps the 18 characters at indices 6 through 23. For example, a 30-character
                // value yields its 7th through 24th characters.
                appId = appId.substring(6, 24);
            } else {
                appId = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e("SDK_LW_CMM", e.getMessage(), e);
        }
        return appId;
    }

    // 获取IMSI，并且对IMSI做md5加密
    public static String getIMSI(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSubscriberId();
        // A missing subscriber id returns "" rather than a digest, so callers can tell
        // "unavailable" from a hashed value.
        if (imsi == null || "".equals(imsi)) {
            return "";
        }
        byte[] bytes = null;
        try {
            bytes = imsi.getBytes("UTF-8");
        }  catch (UnsupportedEncodingException e) {
        	Log.e("SDK_LW_CMM", e.getMessage(), e);
        }
        // The UTF-8 bytes are hashed and the digest is rendered as hex text.
        return MD5.bytes2hex(MD5.md5(bytes));

    }

    // 对字符串做md5加密
    public static String getIMSI(String imsi) {
        if (imsi == null || "".equals(imsi)) {
            return "";
        }
        byte[] bytes = null;
        try {
            bytes = imsi.getBytes("UTF-8");
        }  catch (UnsupportedEncodingException e) {
        	Log.e("SDK_LW_CMM", e.getMessage(), e);
        }
        return MD5.bytes2hex(MD5.md5(bytes));
    }

    // 获取包名
    public static String getPackageName(Context context) {
        String pkginfo = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            pkginfo = packInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e("SDK_LW_CMM", e.getMessage(), e);
        }
        return pkginfo;
    }

    // 获取sdk版本
    public static String getSDKVersion() {

        // This literal matches Cons.VERSION, but the two are not linked, so changing one leaves
        // the other as it was.
        return "S1.0";
    }

    // 获取签名并将签名做md5加密
    public static String getSign(Context context) {
        // Hashes the lower-cased modulus text. If the signature lookup failed, the empty result is
        // hashed instead.
        String codesign = getSignInfo(context);
        Log.e("oooo", "signcode = " + codesign);
        byte[] bytes = null;
        try {
            bytes = codesign.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        	Log.e("SDK_LW_CMM", e.getMessage(), e);
        }

        return MD5.bytes2hex(MD5.md5(bytes));
    }

    // 获取签名（未加密）
    public static String getSignInfo(Context context) {
        String codesign = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    getPackageName(context), PackageManager.GET_SIGNATURES);
            // Only the first signature is used. Lower-casing makes the digest independent of the
            // letter case of hex digits.
            codesign = parseSignature(packageInfo.signatures[0].toByteArray());
            codesign = codesign.toLowerCase();
            Log.e("oooo", "signcode info= " + codesign);
        } catch (Exception e) {
        	Log.e("SDK_LW_CMM", e.getMessage(), e);
		}
        return codesign;
    }

    // 从证书公钥中解析出 modulus 部分作为签名
    public static String parseSignature(byte[] signature) {
        String returnsignature = "";
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signature));
            PublicKey publicKey = cert.getPublicKey();
            String publickeyString = publicKey.toString();
            // The key's toString text goes through Utils.subString, then commas are removed and
            // the text is lower-cased. This makes the later indexOf searches match "modulus" and
            // "publicexponent" regardless of their original case.
            String codeString = Utils.subString(publickeyString).replace(",", "").toLowerCase(); // 截取签名，并且转为小写字母
            // The +8 skips the seven letters of "modulus" plus one following character, and the
            // slice stops just before "publicexponent". For example, "modulus=abc
            // publicexponent=3" gives start 8 and end 12, so the result is "abc " including its
            // trailing space.
            String codeString1 = codeString.substring(codeString.indexOf("modulus") + 8,
                    codeString.indexOf("publicexponent"));
            returnsignature = codeString1;
        } catch (CertificateException e) {
        	Log.e("SDK_LW_CMM", e.getMessage(), e);
        }
        return returnsignature;
    }
}
