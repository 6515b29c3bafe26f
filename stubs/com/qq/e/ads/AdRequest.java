/*
 * Stand-in for the com.qq.e ad SDK's ad request (com.qq.e.ads.AdRequest).
 */
package com.qq.e.ads;

public class AdRequest {
}
