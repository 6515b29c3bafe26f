/*
 * Turns Base64 text back into bytes with Android's Base64 and its default flags.
 */
package org.cocos2dx.FishGame.codec;

import android.util.Base64;

public class Base64Decoder {
	public byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
