package com.adsmogo.model.obj;

import android.graphics.drawable.Drawable;

/**
 * One ad of the CXaXsXeXeSourceAdapter network: its id, names, landing page (url) and banner
 * image (ulogo) with the image once loaded.
 */
public class CaseeAD {
	private String adid, adurl, adname, url, uLogo;
	private Drawable uLogoDrawable;

	public CaseeAD(String adid, String adurl, String adname, String url, String uLogo) {
		this.adid = adid;
		this.adurl = adurl;
		this.adname = adname;
		this.url = url;
		this.uLogo = uLogo;
	}

	public String getUrl() {
		return url;
	}

	public String getuLogo() {
		return uLogo;
	}

	public Drawable getuLogoDrawable() {
		return uLogoDrawable;
	}

	public void setuLogoDrawable(Drawable uLogoDrawable) {
		this.uLogoDrawable = uLogoDrawable;
	}
}
