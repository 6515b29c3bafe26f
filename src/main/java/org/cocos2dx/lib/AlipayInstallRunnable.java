/*
 * Runnable that installs the APK named in the call through CocosAppHelper, using the current
 * activity.
 */
package org.cocos2dx.lib;

final class AlipayInstallRunnable implements Runnable {
    @Override
    public final void run() {
        CocosAppHelper.installApk(CocosAppHelper.getActivity(), "alipay_5051.apk");
    }
}
