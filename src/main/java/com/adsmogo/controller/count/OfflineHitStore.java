/*
 * Appends the click hits that the server did not take to a text file in the app's files, one
 * comma-joined line per hit. Callers must call open(), then saveHit(), then close(); errors are
 * logged and never thrown.
 */
package com.adsmogo.controller.count;

import android.content.Context;
import android.text.TextUtils;

import com.adsmogo.util.L;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps the hits the server did not take, one line each (fields joined by ','), in the file
 * adsmogo_hits of the app's files.
 */
public class OfflineHitStore {
	private FileWriter writer;

	public void open(Context context) {
		try {
			// Append mode (true), so each save adds to the lines already in the file.
			writer = new FileWriter(new File(context.getFilesDir(), "adsmogo_hits"), true);
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "open hit store err " + e);
		}
	}

	public void saveHit(Object[] hit) {
		// If open() failed or close() has already run, the hit is dropped without a word.
		if (writer == null) {
			return;
		}
		try {
			// The fields are joined through their toString(), so {"a","1",29,12,"cn",0,0,1,0}
			// becomes the line "a,1,29,12,cn,0,0,1,0".
			writer.write(TextUtils.join(",", hit) + "\n");
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "save hit err " + e);
		}
	}

	public void close() {
		try {
			if (writer != null) {
				writer.close();
			}
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "close hit store err " + e);
		}
		// Cleared even when close fails, so a later save or close does nothing.
		writer = null;
	}
}
