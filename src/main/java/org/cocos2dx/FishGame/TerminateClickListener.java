/*
 * Shuts the app down when its dialog button is tapped.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class TerminateClickListener implements android.content.DialogInterface.OnClickListener {

    final FishingJoyWrapper wrapper;

    TerminateClickListener(FishingJoyWrapper that) {
        wrapper = that;
    }


    public final void onClick(DialogInterface dialog, int whichButton) {
        // The wrapper's teardown runs first, because killProcess ends the process at once.
        wrapper.onTerminteProcess();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
