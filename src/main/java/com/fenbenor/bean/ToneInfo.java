/*
 * Holds one tone's details as eleven strings: id, name and type, singer name, price, toneValidDay,
 * preview address, an info text, an isShowBottom flag, and the two letter fields for tone and
 * singer names. Getters return the stored value unchanged, and setters accept any value, including
 * null.
 */
package com.fenbenor.bean;

public class ToneInfo {
    private String info;
    /**
     * The flag is kept as a string and nothing here converts it, so a caller has to compare the
     * text itself.
     */
    private String isShowBottom;
    /**
     * price and toneValidDay are also text, so any arithmetic needs parsing by the caller, which
     * then has to cope with null or non-numeric values.
     */
    private String price;
    private String singerName;
    private String singerNameLetter;
    private String toneID;
    private String toneName;
    private String toneNameLetter;
    private String tonePreListenAddress;
    private String toneType;
    private String toneValidDay;

    public String getInfo()
    {
        return this.info;
    }

    public String getIsShowBottom()
    {
        return this.isShowBottom;
    }
    public String getPrice() {
        return this.price;
    }

    public String getSingerName()
    {
        return this.singerName;
    }

    public String getSingerNameLetter()
    {
        return this.singerNameLetter;
    }

    public String getToneID()
    {
        return this.toneID;
    }

    public String getToneName()
    {
        return this.toneName;
    }

    public String getToneNameLetter()
    {
        return this.toneNameLetter;
    }

    public String getTonePreListenAddress()
    {
        return this.tonePreListenAddress;
    }

    public String getToneType()
    {
        return this.toneType;
    }

    public String getToneValidDay()
    {
        return this.toneValidDay;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setIsShowBottom(String isShowBottom)
    {
        this.isShowBottom = isShowBottom;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setSingerName(String singerName)
    {
        this.singerName = singerName;
    }

    public void setSingerNameLetter(String singerNameLetter)
    {
        this.singerNameLetter = singerNameLetter;
    }

    public void setToneID(String toneID)
    {
        this.toneID = toneID;
    }

    public void setToneName(String toneName)
    {
        this.toneName = toneName;
    }

    public void setToneNameLetter(String toneNameLetter)
    {
        this.toneNameLetter = toneNameLetter;
    }

    public void setTonePreListenAddress(String tonePreListenAddress)
    {
        this.tonePreListenAddress = tonePreListenAddress;
    }

    public void setToneType(String toneType)
    {
        this.toneType = toneType;
    }

    public void setToneValidDay(String toneValidDay)
    {
        this.toneValidDay = toneValidDay;
    }
    
}
