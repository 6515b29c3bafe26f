/*
 * Ordered string map: a key list keeps insertion order for index access while a Bundle holds the
 * values. Every add or remove updates both so they stay in step.
 */
package com.ixrivik.multimode_billing5.net;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Parameters {
	private Bundle bundle;
	private List<String> keys;

	public Parameters() {
		this.bundle = new Bundle();
		this.keys = new ArrayList<String>();
	}

	/**
	 * Re-adding an existing key overwrites its value but keeps its original position, so
	 * duplicates never grow size.
	 */
	public void add(String key, String value) {
		if (!this.keys.contains(key)) {
			this.keys.add(key);
			this.bundle.putString(key, value);
		} else {
			this.bundle.putString(key, value);
		}
	}

	public void addAll(Parameters params) {
		for (int i = 0;; i++) {
			if (i >= params.size()) {
				return;
			}
			add(params.getKey(i), params.getValue(i));
		}
	}

	public void clear() {
		this.keys.clear();
		this.bundle.clear();
	}

	/**
	 * An out-of-range index gives "" here, whereas getValue(int) and remove(int) throw from the
	 * list.
	 */
	public String getKey(int index) {
		if ((index < 0) || (index >= this.keys.size()))
			return "";
		return this.keys.get(index);
	}

	public int getLocation(String key) {
		if (this.keys.contains(key))
			return this.keys.indexOf(key);
		return -1;
	}

	public String getValue(int index) {
		String str = this.keys.get(index);
		return this.bundle.getString(str);
	}

	public String getValue(String key) {
		return this.bundle.getString(key);
	}

	public void remove(int index) {
		String str = this.keys.get(index);
		this.bundle.remove(str);
		// Removes by key string, so List.remove(Object) is used rather than the index overload.
		this.keys.remove(str);
	}

	public void remove(String key) {
		this.keys.remove(key);
		this.bundle.remove(key);
	}

	public int size() {
		return this.keys.size();
	}
}
