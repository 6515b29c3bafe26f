package com.adsmogo.adapters.api;

import android.os.Handler;

import com.adsmogo.model.obj.Ration;

final class ResponseHandleTask
  implements Runnable
{
  private SXuXiXzXoXnXgAPIAdapter adapter;
  private SXuXiXzXoXnXgAPIAdapter callbackAdapter;
  private Ration ration;

  public ResponseHandleTask(SXuXiXzXoXnXgAPIAdapter paramSXuXiXzXoXnXgAPIAdapter1, SXuXiXzXoXnXgAPIAdapter paramSXuXiXzXoXnXgAPIAdapter2, Ration paramRation)
  {
    this.adapter = paramSXuXiXzXoXnXgAPIAdapter1;
    this.callbackAdapter = paramSXuXiXzXoXnXgAPIAdapter2;
    this.ration = paramRation;
  }

  @Override
  public final void run()
  {
    this.adapter.fetchAd(this.ration.key);
    if ((this.adapter.response.status.equals("0")) && (this.adapter.adController != null))
    {
      Handler localHandler = this.adapter.adController.getHandler();
      if (localHandler != null)
        localHandler.post(new AdapterRefreshTask(this.adapter, this.callbackAdapter));
    }
  }
}
