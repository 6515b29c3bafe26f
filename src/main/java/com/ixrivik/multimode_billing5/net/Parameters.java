package com.ixrivik.multimode_billing5.net;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Parameters {
	private Bundle bundle;
	private List keys;

	public Parameters() {
		this.bundle = new Bundle();
		this.keys = new ArrayList();
	}

	public void add(String paramString1, String paramString2) {
		if (!this.keys.contains(paramString1)) {
			this.keys.add(paramString1);
			this.bundle.putString(paramString1, paramString2);
		} else {
			this.bundle.putString(paramString1, paramString2);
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

	public String getKey(int paramInt) {
		if ((paramInt < 0) || (paramInt >= this.keys.size()))
			return "";
		return (String) this.keys.get(paramInt);
	}

	public int getLocation(String paramString) {
		if (this.keys.contains(paramString))
			return this.keys.indexOf(paramString);
		return -1;
	}

	public String getValue(int paramInt) {
		String str = (String) this.keys.get(paramInt);
		return this.bundle.getString(str);
	}

	public String getValue(String paramString) {
		return this.bundle.getString(paramString);
	}

	public void remove(int paramInt) {
		String str = (String) this.keys.get(paramInt);
		this.bundle.remove(str);
		this.keys.remove(str);
	}

	public void remove(String paramString) {
		this.keys.remove(paramString);
		this.bundle.remove(paramString);
	}

	public int size() {
		return this.keys.size();
	}
}
