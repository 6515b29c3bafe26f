/*
 * Two values; AdDialogOptions defaults to White.
 */
package cn.domob.android.ads;

/**
 * The colour of the image AdDialog draws around an ad.
 */
enum BorderColor {
	White,
	Black
}
