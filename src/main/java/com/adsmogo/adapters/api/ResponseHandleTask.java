/*
 * Calls fetchAd with the ration key on the thread running this task, then, only if the adapter's
 * response status is "0" and a controller exists, posts an AdapterRefreshTask to the controller's
 * Handler so the callback adapter refreshes there.
 */
package com.adsmogo.adapters.api;

import android.os.Handler;

import com.adsmogo.model.obj.Ration;

final class ResponseHandleTask
  implements Runnable
{
  private SXuXiXzXoXnXgAPIAdapter adapter;
  private SXuXiXzXoXnXgAPIAdapter callbackAdapter;
  private Ration ration;

  public ResponseHandleTask(SXuXiXzXoXnXgAPIAdapter adapter, SXuXiXzXoXnXgAPIAdapter callbackAdapter, Ration ration)
  {
    this.adapter = adapter;
    this.callbackAdapter = callbackAdapter;
    this.ration = ration;
  }

  @Override
  public final void run()
  {
    this.adapter.fetchAd(this.ration.key);
    // fetchAd must leave response and its status non-null, since equals is called on them
    // directly.
    if ((this.adapter.response.status.equals("0")) && (this.adapter.adController != null))
    {
      Handler handler = this.adapter.adController.getHandler();
      if (handler != null)
        handler.post(new AdapterRefreshTask(this.adapter, this.callbackAdapter));
    }
  }
}
