/*
 * Holds one Casee ad as a plain value object; the logo image starts empty and is attached later
 * with setuLogoDrawable.
 */
package com.adsmogo.model.obj;

import android.graphics.drawable.Drawable;

/**
 * One Casee ad: ids, name, the click URL and the logo (its URL and, once loaded, the image).
 */
public class CaseeAD {
	private String adid;
	private String adurl;
	private String adname;
	private String url;
	private String ulogo;
	/**
	 * Null until setuLogoDrawable is called.
	 */
	private Drawable uLogoDrawable;

	/**
	 * adid, adurl and adname are kept, but no getter here returns them.
	 */
	public CaseeAD(String adid, String adurl, String adname, String url, String ulogo) {
		this.adid = adid;
		this.adurl = adurl;
		this.adname = adname;
		this.url = url;
		this.ulogo = ulogo;
	}

	public String getUrl() {
		return url;
	}

	public String getuLogo() {
		return ulogo;
	}

	public Drawable getuLogoDrawable() {
		return uLogoDrawable;
	}

	public void setuLogoDrawable(Drawable uLogoDrawable) {
		this.uLogoDrawable = uLogoDrawable;
	}
}
