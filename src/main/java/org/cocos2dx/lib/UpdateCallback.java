package org.cocos2dx.lib;

public interface UpdateCallback
{
    public void onStatus(int status);

    public void onProgress(int percent);
}
