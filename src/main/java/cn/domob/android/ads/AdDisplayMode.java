/*
 * Two display modes an ad can use: DEFAULT and OVERLAY.
 */
package cn.domob.android.ads;

enum AdDisplayMode
{
    DEFAULT,
    OVERLAY
}
