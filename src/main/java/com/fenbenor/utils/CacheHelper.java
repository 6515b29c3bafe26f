/*
 * Caches the app's cache folder in a static field on first use, and builds an image subfolder and
 * file names taken from URLs.
 */
package com.fenbenor.utils;

import android.content.Context;

import java.io.File;

public final class CacheHelper {
	
	 private static File cacheDir = null;
	 private static File imageDir = null;


    public static File getCacheDir(Context context)
    {	    	
    	
        // The folder from the first context passed is kept for every later call.
        if (cacheDir == null) {
        	
            cacheDir = context.getCacheDir();
            
            if (!cacheDir.exists())
                cacheDir.mkdirs();
        }
        return cacheDir;
    }
    
    public static String getImageDir(Context context) {
    	
	    	imageDir = new File(CacheHelper.getCacheDir(context), "cm_ck_image") ;
	    	
	    	if(!imageDir.exists()) {
	    		
	    		imageDir.mkdir() ;
	    	}
    	
	    	return imageDir.getAbsolutePath() ;
    	
    }
    
    /**
     * @param url  图片地址
     * @return String imageName
     */

    public static String imageName(String url){
    	// Takes the text after the last slash: "x/y/pic.jpg " becomes "pic.jpg". Because split
    	// drops trailing empty strings, "a/b/" gives "b".
    	String[] split = url.trim().split("/") ;
    	return split[split.length - 1] ;
    }
    
}
