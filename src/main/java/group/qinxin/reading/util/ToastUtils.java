/*
 * Shows one shared custom Toast styled as a failure, success or warning. The Toast and its icon,
 * text and background views are built once from R.layout.toast_layout and cached in static fields.
 * Each later call only swaps the icon, background and text before showing it. show and
 * showOnUiThread change only the text, so they keep the styling of the last styled call.
 */
package group.qinxin.reading.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberio.lib_public.util.Utils;

import group.qinxin.reading.R;

public class ToastUtils {

    private static ImageView ivToastStatus;
    private static TextView tvToastContent;
    private static Toast toast;
    private static LinearLayout llToast;
    /**
     * Only static members, so no instances are made.
     */
    private ToastUtils(){
    }

    /**
     * The Toast uses the application context while the layout is inflated with the caller's
     * context. Because toast is assigned before inflation, a failure here is not retried on later
     * calls.
     */
    private static void initToast(Context context){

        try {
            toast = new Toast(Utils.getContext());
            View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            llToast = view.findViewById(R.id.ll_toast_read);
            ivToastStatus = view.findViewById(R.id.iv_toast_status);
            tvToastContent = view.findViewById(R.id.tv_toast_content);
            toast.setView(view);
            // The long duration is set once and shared by every message.
            toast.setDuration(Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void showFail(Context context,String content){
       // Setup happens before the empty check, so even an empty message builds the cached toast.
       if(toast==null){
           initToast(context);
       }

        if(TextUtils.isEmpty(content)){
            return;
        }
        try {
            ivToastStatus.setImageResource(R.drawable.toast_error);
            llToast.setBackgroundResource(R.drawable.shape_bg_ee5c38_corner);
            tvToastContent.setText(content);
            // Placed near the top of the screen, 200 pixels down, and centred horizontally.
            toast.setGravity(Gravity.TOP, 0, 200);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSuccess(Context context,String content){
       if(toast==null){
           initToast(context);
       }

        if(TextUtils.isEmpty(content)){
            return;
        }
        try {
            tvToastContent.setText(content);
            ivToastStatus.setImageResource(R.drawable.toast_success);
            llToast.setBackgroundResource(R.drawable.shape_bg_98cb00_corner);
            toast.setGravity(Gravity.TOP, 0, 200);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showWarn(Context context,String content){
       if(toast==null){
           initToast(context);
       }

        if(TextUtils.isEmpty(content)){
            return;
        }
        try {
            tvToastContent.setText(content);
            ivToastStatus.setImageResource(R.drawable.toast_warn);
            llToast.setBackgroundResource(R.drawable.shape_bg_f38a1f_corner);
            toast.setGravity(Gravity.TOP, 0, 200);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setText(int) treats content as a string resource ID. Icon, background and gravity stay as
     * the last call left them.
     */
    public static void show(Context context ,int content){
       if(toast==null){
           initToast(context);
       }
        // The text is set on the custom view's TextView; there is no catch here.
        tvToastContent.setText(content);
        toast.show();
    }

    /**
     * Posts to the UI thread so it may be called from background threads; the text is set on the
     * custom view's TextView.
     */
    public static void showOnUiThread(Activity context, String content){
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise queues
        // it.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(toast==null){
                    initToast(context);
                }
                if(TextUtils.isEmpty(content)){
                    return;
                }
                // Like show, this changes only the text and keeps the previous icon, background
                // and position.
                tvToastContent.setText(content);
                toast.show();
            }
        });
    }
}
