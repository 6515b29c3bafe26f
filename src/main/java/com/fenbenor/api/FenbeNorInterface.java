/*
 * Public entry point of the song module. init rebuilds the storage paths and stores the host
 * Activity in a lazily created singleton; showMusic does the same, then also stores the exit and
 * gift callbacks and starts CMCKMainActivity. The static gift-counter methods keep one integer per
 * id in the private preferences file "spendpoint". They take their context from the singleton, so
 * init or showMusic must run first or getAppContext returns null. The static sharedPreferences and
 * editor fields are shared, and each method reassigns both before use.
 */
package com.fenbenor.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenbenor.callback.ExitCallback;
import com.fenbenor.callback.GiftCallback;
import com.fenbenor.ui.CMCKMainActivity;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.Utils;
import com.cmsc.fenbenor.init.InitCmmInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * k歌类对外接口
 */
public class FenbeNorInterface
{
    private Activity appInstance;
    private Context appContext;
    private ExitCallback exitCallback;
    private GiftCallback giftCallback;
    /**
     * Created by the first getInstance call and never cleared, so the Activity and callbacks set
     * on it stay until a later init or showMusic overwrites them.
     */
    private static FenbeNorInterface mInstance;
    
    private static SharedPreferences sharedPreferences ;
    private static SharedPreferences.Editor editor ;
    
    public static final int TYPE_MUSIC=1;//图片声音赠送
    public static final int TYPE_VIBRATE=2;//震动赠送
    public static final int TYPE_CRBT=3;//彩铃赠送
    
    /*
    设置图片声音赠送对象
     */
    public static void addSpend(int id)
    {
        sharedPreferences = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences("spendpoint", Activity.MODE_PRIVATE);
        // Counts are keyed by the id as text, and a missing key reads as 0: the first addSpend(7)
        // stores "7" as 1 and a second call stores 2.
        int temp =  sharedPreferences.getInt(String.valueOf(id), 0);
        editor = sharedPreferences.edit();
        editor.putInt(String.valueOf(id), temp+1);
        editor.commit();
    }
    /*
     使用过赠送功能后，在下次再次使用赠送功能时应调用 clearSpend();
     以清除本地的赠送对象记录
    */
    public static void clearSpend()
    {
    	sharedPreferences = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences("spendpoint", Activity.MODE_PRIVATE);
    	Map<String, ?> map = sharedPreferences.getAll();
    	
    	editor = sharedPreferences.edit();
    	// Every existing key is set to 0 instead of being removed, so the entries stay in the file
    	// but getSpend's positive-count filter drops them.
    	for(Map.Entry<String, ?> entry:map.entrySet())
    	{
            editor.putInt(entry.getKey(), 0);
    	}
    	editor.commit();
    }

    /*
    获取赠送功能所需的重要信息
    */
    public  static  HashMap getSpend()
    {
        HashMap hashMap = new HashMap<String,Integer>();
        HashMap spendMap = new HashMap<String,Integer>();
        sharedPreferences = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences("spendpoint", Activity.MODE_PRIVATE);
        // The cast matches what the two writers shown here store, since addSpend and clearSpend
        // both put int values.
        Map<String, Integer> map = (Map<String, Integer>) sharedPreferences.getAll();
        
        for(Map.Entry<String, Integer> entry:map.entrySet())
        {
        	// Only ids with a positive count are returned; stored {"3":2, "5":0} gives {"3":2}.
        	if(entry.getValue()>0)
        	{
        		hashMap.put(entry.getKey(), entry.getValue()); 
        	}
        }
        return  hashMap;
    }

    public static String getFenbeNorPath()
    {
        return Cons.LOACL_MUSIC_PATH;
    }

    public static String getMsg(int price,int type)
    {
        // Without a gift callback the result is just "。"; with one that returns X for (price,
        // type) it is "，X。".
        String pushMsg = "。";
        if(FenbeNorInterface.getInstance().getGiftCallback() != null)
        {
            pushMsg = "，"+FenbeNorInterface.getInstance().getGiftCallback().onPushMsg(price,type)+"。";
        }
      return pushMsg;
    }

    /**
     * 是否要下载图片  true下载
     * @param isDown
     */
    public static void isDownloadImage(boolean isDown)
    {
    	Cons.isDownloadImage = isDown;
    }
    
    /**
     * 进入k歌
     * @param instance 全局Activity
     * @param exit  退出K歌页面后的回调,可做相应的刷新操作
     */
    public static void showMusic(Activity instance,ExitCallback exit,GiftCallback gift)
    {
    	// init runs first so the callbacks land on the singleton it has just updated, and
    	// startActivity uses the Activity passed in here.
    	init(instance);
    	if(mInstance != null){
    		FenbeNorInterface.getInstance().setExitCallback(exit);
    		FenbeNorInterface.getInstance().setGiftCallback(gift);
    	}
    	FenbeNorInterface.getInstance().getAppInstance().startActivity(new Intent(FenbeNorInterface.getInstance().getAppInstance(), CMCKMainActivity.class));
    }

    public static void init(Activity instance)
    {
        // Both paths are rebuilt from the SD path on every init. getFenbeNorPath() returns whatever
        // the last init set.
        Cons.LOACL_MUSIC_PATH = Utils.getSDPath() + "/FenbeNor/";
        Cons.LOACL_VIBRATE_PATH =  Utils.getSDPath() + "/CMVibrate/";
    	InitCmmInterface.initCmmEnv(instance);
        // The same Activity serves as the context for the preference methods and as the launcher
        // used by showMusic.
        FenbeNorInterface.getInstance().setAppContext(instance);
        FenbeNorInterface.getInstance().setAppInstance(instance);
    }
    
    public static FenbeNorInterface getInstance(){
    	if(mInstance == null){
    		mInstance = new FenbeNorInterface();
    	}
    	return mInstance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Activity getAppInstance() {
        return appInstance;
    }

    public ExitCallback getExitCallback() {
        return exitCallback;
    }

    public GiftCallback getGiftCallback() {
        return giftCallback;
    }

    public void setAppContext(Context context) {
        this.appContext = context;
    }

    public void setAppInstance(Activity instance) {
        this.appInstance = instance;

    }

    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public void setGiftCallback(GiftCallback giftCallback) {
        this.giftCallback = giftCallback;
    }
    
    

}
