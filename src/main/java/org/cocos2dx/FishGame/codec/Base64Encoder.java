/*
 * Encodes bytes as Base64 text on one line, because NO_WRAP adds no line breaks.
 */
package org.cocos2dx.FishGame.codec;

import android.util.Base64;

public class Base64Encoder {
	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
