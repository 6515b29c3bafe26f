package com.fenbenor.bean;

import android.os.Handler;

/*
* 采用临时类 用于传递参数
* */
public class TempInfo
{
    /**
     * Public fields with no accessors. Every field starts null, except isVibrate and isWAP, which
     * start false.
     */
    public String position ;
    public String url;//下载地址
    public String storage_url;//播放地址 wap类型为下载地址
    public BizInfo bizInfo;//计费类Model
    public String musicName;//音乐名称
    public String singerName;//歌手名称
    public String musicID;//音乐id
    public String PhoneNumber;//手机号码
    public String price;//价格
    public String singerId;//歌手id  wap需要
    public Handler handler;//列表时用的handler
    public boolean isVibrate;//区分彩铃  震动
    public boolean isWAP = false;//true wap类型
}
