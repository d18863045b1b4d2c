/*
 * On every broadcast delivered to it, checks the global setting LANMEI_WHETHER_ACTIVATE. When the
 * value is 1, it logs, sets the IS_NEED_SYNDATA preference to true and launches
 * group.qinxin.duihalauth through DeviceInfoUtils.RunApp. Otherwise it only logs.
 */
package group.qinxin.reading.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.Utils;

import group.qinxin.reading.util.DeviceInfoUtils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing setting reads as the default 0 and takes the not-activated branch.
        if (1== Settings.Global.getInt(Utils.getContext().getContentResolver(), "LANMEI_WHETHER_ACTIVATE", 0)) {
            LogUtil.e("激活书城已经激活");
            PrefUtils.setBoolean(context,"IS_NEED_SYNDATA",true);
            PrefUtils.setBoolean(context,"IS_NEED_SYNDATA",true);

            DeviceInfoUtils.RunApp(context,"group.qinxin.duihalauth");

        } else {
            LogUtil.e("激活书城未激活");
        }
    }
}
