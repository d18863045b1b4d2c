/*
 * Stand-in for the Cocos2d-x engine library's helper (org.cocos2dx.lib.Cocos2dxHelper), which no
 * registry serves: it keeps the activity that hosts the native viewer.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    public static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
