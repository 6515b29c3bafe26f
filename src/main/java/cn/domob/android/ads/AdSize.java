/*
 * Immutable width and height pair. AdController parses it from its size string, and the views
 * multiply it by screen density.
 */
package cn.domob.android.ads;

public final class AdSize
{
    private int height;
    private int width;

    /**
     * Arguments are width then height, the reverse of the field order.
     */
    public AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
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
