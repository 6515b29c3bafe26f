/*
 * Builds a SignedParams holding a millisecond timestamp, a random nonce and a hex signature. sign
 * mixes the body's last four bytes, the key's byte length and the given nonce into a 10-byte seed
 * and hashes it with MD5. It then overwrites the first four hash bytes with the seconds timestamp
 * XOR the new random number, folds the hash with scramble and prefixes the version "01". The nonce
 * returned is the freshly drawn one, not the nonce argument.
 */
package cn.domob.android.ads;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import cn.domob.android.ads.util.DebugLogger;

/**
 * 针对所有广告请求生成签名。
 */
final class RequestSigner {

    private static DebugLogger log = new DebugLogger(RequestSigner.class.getSimpleName());
    private static String version = "01";

    private static byte byteAt(int index, byte[] bytes) {
        if (index < bytes.length) {
            return bytes[index];
        } else {
            return 0;
        }
    }

    static SignedParams sign(String body, String bannerKey, String nonce) {
        SignedParams params = new SignedParams();
        try {
            byte[] body_bytes = body.getBytes("UTF-8");
            byte[] nonce_bytes = nonce.getBytes("UTF-8");
            byte[] bannerKey_bytes = bannerKey.getBytes("UTF-8");
            byte seed[] = new byte[10];
            int j = 3;
            // Copies the body's last four bytes, in order, into seed[0..3]; a body shorter than 4
            // bytes makes the index negative and throws ArrayIndexOutOfBoundsException, which is
            // not caught here.
            for (int i = body_bytes.length - 1; i >= body_bytes.length - 4; i--) {
                seed[j] = body_bytes[i];
                j--;
            }
            // seed[4] and seed[5] hold the key's UTF-8 length as a big-endian 16-bit value; for
            // example, 300 bytes gives 0x01, 0x2C. Only the key's length enters the seed, not its
            // bytes.
            int k = bannerKey_bytes.length;
            seed[4] = (byte) ((k & 0xff00) >> 8);
            seed[5] = (byte) (k & 0xff);
            int nonce_6 = 3;
            // Walks the nonce in 4-byte blocks: the first block is copied into seed[6..9], later
            // blocks are XORed in, and byteAt pads a short block with zeros. For example, a 6-byte
            // nonce gives n0^n4, n1^n5, n2, n3, and an empty nonce leaves zeros.
            for (; nonce_6 < nonce_bytes.length + 3; nonce_6 += 4) {
                if (nonce_6 < 4) {
                    for (int k1 = 3; k1 >= 0; k1--) {
                        seed[9 - k1] = byteAt(nonce_6 - k1, nonce_bytes);
                    }

                } else {
                    for (int k1 = 3; k1 >= 0; k1--) {
                        seed[9 - k1] = (byte) (seed[9 - k1] ^ byteAt(nonce_6 - k1,
                                nonce_bytes));
                    }
                }
            }
            // new String(seed) decodes with the default charset and md5 re-encodes as UTF-8, so
            // bytes that are not valid text change before hashing; a 10-byte seed never yields the
            // empty string for which md5 returns null.
            byte[] unify_hash = md5(new String(seed));
            long ts = System.currentTimeMillis();//时间戳
            params.setTimestamp(String.valueOf(ts));
            // Lies in 0 to 2147483646, so it is never negative.
            int randomInt = (int) (Math.random() * 2147483647D);//随机的32位有符号整数
            params.setNonce(String.valueOf(randomInt));
            long l = ts / 1000;
            // Seconds are cut to int before the XOR; for example, 0x5F000000 XOR 0x0000FFFF gives
            // 0x5F00FFFF.
            int timeMark = (int) l ^ randomInt;
            byte[] buf = new byte[4];
            buf[0] = (byte) (timeMark & 0xFF);//32-bit signed int
            buf[1] = (byte) ((timeMark & 0xFF00) >> 8);
            buf[2] = (byte) ((timeMark & 0xFF0000) >> 16);
            buf[3] = (byte) ((timeMark & 0xFF000000) >> 24);
            // Stores buf reversed, so hash[0] gets the most significant byte of the time mark.
            for (int i = 0; i < buf.length; i++) {//32-bit signed int , Big endian style
                unify_hash[3 - i] = buf[i];
            }
            //矫正
            byte[] extra = scramble(unify_hash);
            //组合签名
            String signature = version + toHex(extra);
            params.setSignature(signature);
        } catch (UnsupportedEncodingException e1) {
            // the signature stays empty
        }
        return params;
    }

    private static byte[] md5(String in) {
        if (in == null || in.length() == 0) {
            return null;
        }
        // 加密后的结果
        byte[] ciphertext = null;
        try {
            // 用来做MD5的类
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // 调用MD5类做MD5
            digest.update(in.getBytes("UTF-8"));
            // 已经获得了明文经过MD5加密之后的结果
            ciphertext = digest.digest();
        } catch (Exception e) {
            // skip
        }
        return ciphertext;
    }

    /**
     * XORs each later 4-byte block of the array, in place, with the first block. For a 16-byte MD5
     * hash, bytes 4..15 change and bytes 0..3 keep the time mark.
     */
    private static byte[] scramble(byte[] unify_hash) {
        byte bytes[] = unify_hash;
        for (int i = 4; i <= bytes.length - 4; i += 4) {
            for (int j = 3; j >= 0; j--) {
                bytes[i + 3 - j] = (byte) (bytes[3 - j] ^ byteAt(i + 3 - j,
                        bytes));
            }

        }
        return bytes;
    }

    /**
     * Each byte becomes two uppercase hex digits, so a 16-byte hash gives 32 characters, or 34
     * with the version prefix.
     */
    private static String toHex(byte[] b) {
        StringBuilder hs = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            String stmp = (Integer.toHexString(b[n] & 0xFF));
            hs = hs.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return hs.toString().toUpperCase().trim();
    }
}
