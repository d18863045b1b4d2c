/*
 * Turns three app broadcasts into in-process actions. An update-info broadcast posts a
 * MessageEvent of kind 1 on the default EventBus, carrying the change type and the user ID to log
 * out. A clear broadcast posts a MessageEvent of kind 2. A finish broadcast pauses all
 * FileDownloader tasks and exits the app. Any other action is only logged.
 */
package group.qinxin.reading.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.priberio.lib_public.entity.MessageEvent;
import com.priberio.lib_public.util.LogUtil;
import com.liulishuo.filedownloader.FileDownloader;

import group.qinxin.reading.util.DeviceInfoUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdateInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e("收到广播UpdateInfoReceiver"+intent.getAction());

        // TextUtils.equals returns false when the action is null, so a broadcast with no action
        // falls through to the final else branch.
        if(TextUtils.equals("group.qinxin.reading.updateinfo", intent.getAction())){
            // getExtras() can be null for this action; a broadcast without the bundle is ignored.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String changeType = bundle.getString("CHANGE_USERINFO_KEY");
            // getInt yields 0 when LOGOUT_CHILDID is absent, and getString yields null for a
            // missing CHANGE_USERINFO_KEY; both are posted as they are.
            int userId = bundle.getInt("LOGOUT_CHILDID");
            //消息处理
            EventBus.getDefault().post(new MessageEvent(1, changeType,userId));
            LogUtil.e("用户信息变动收到___消息类型："+changeType+"____要注销的用户ID："+userId);
        }else if(TextUtils.equals("group.qinxin.reading.akeyclear", intent.getAction())){
            EventBus.getDefault().post(new MessageEvent(2));
        }else if(TextUtils.equals("group.qinxin.reading.finish", intent.getAction())){
            try {
                FileDownloader.getImpl().pauseAll();
                DeviceInfoUtils.exitApplication(context);
            } catch (Exception e) {
                // If pausing downloads or exitApplication throws, the process is ended directly so
                // the finish request still stops the app.
                System.exit(0);
            }
        }else{
            LogUtil.e("收到不明广播行为"+intent.getAction());
        }
    }
}
