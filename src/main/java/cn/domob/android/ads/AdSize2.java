package cn.domob.android.ads;

public final class AdSize2
{
    private int height;
    private int width;

    /**
     * Arguments are width then height, the reverse of the field order.
     */
    public AdSize2(int i, int j)
    {
        width = i;
        height = j;
    }

    public final int getHeight()
    {
        return height;
    }

    public final int getWidth()
    {
        return width;
    }
}
