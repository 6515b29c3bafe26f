/*
 * Forwards a view click to the adapter's onAdClicked callback. A null adapter turns the click into
 * a no-op, and the dialog argument is not stored.
 */
package com.adsmogo.adview;

import android.view.View;

import com.adsmogo.adapters.api.FXrXaXcXtXaXlAdapter;

/**
 * 自定义的对话框按钮点击事件实现类
*/
final class AdapterClickListener implements View.OnClickListener {

    private final FXrXaXcXtXaXlAdapter adapter;


    AdapterClickListener(ShowFullDialog dialog,
	    FXrXaXcXtXaXlAdapter adapter) {

	this.adapter = adapter;
    }


    @Override
    public final void onClick(View arg0) {

	if (adapter != null) {

	    adapter.onAdClicked();
	}

    }

}
