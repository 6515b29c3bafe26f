/*
 * Maps a screen width to one of three banner sizes held as strings: below 468 gives 320x48, below
 * 728 gives 468x60, and 728 or more gives 728x90.
 */
package com.adsmogo.adapters.api;

final class AdSizeHelper
{
  private String adWidth = "320";
  private String adHeight = "48";
  private int screenWidth = -1;

  public AdSizeHelper(SXuXiXzXoXnXgAPIAdapter adapter, int width)
  {
    // The passed width is not used; the size is always computed for a 320 wide screen.
    this.screenWidth = 320;
    if (this.screenWidth < 468)
    {
      this.adWidth = "320";
      this.adHeight = "48";
    }
    else if (this.screenWidth < 728)
    {
      this.adWidth = "468";
      this.adHeight = "60";
    }
    else if (this.screenWidth >= 728)
    {
      this.adWidth = "728";
      this.adHeight = "90";
    }
  }

  public final String getAdHeight()
  {
    return this.adHeight;
  }

  public final String getAdWidth()
  {
    return this.adWidth;
  }
}
