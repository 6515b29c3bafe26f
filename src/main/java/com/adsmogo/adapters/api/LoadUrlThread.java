/*
 * Thread that issues a GET for every string in the list it was given and passes each returned
 * status code to L.i.
 */
package com.adsmogo.adapters.api;

import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.util.L;

import java.util.ArrayList;

final class LoadUrlThread extends Thread {
	
	private ArrayList urls ;
	public LoadUrlThread(AdsMogoS2sAdapter adsMogoS2sAdapter,
			ArrayList arrayList) {
		urls = arrayList;
	}

	@Override
	public void run() {
		if(urls != null&&urls.size()>0){
			// The raw list is cast element by element, so every entry must be a String.
			for(String p:(ArrayList<String>)urls){
				L.i("AdsMOGO SDK", "LoadUrl StatusCode:"+new AdsMogoNetWorkHelper().getStatusCodeByGetType(p));
			}
			return;
		}
	}
	
}
