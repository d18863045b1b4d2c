/*
 * A centred chooser dialog with six image buttons: camera, photo library, and four preset heads.
 * Each button has its own listener, set through a chainable setter. On a tap, onClick passes the
 * dialog to that button's listener, or dismisses when no listener is set. Listeners are read at
 * tap time, so they may be set before or after show(). A tap outside the window closes it.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import group.qinxin.reading.R;

/**
 * 更改头像弹窗
 */
public class ChooseHeadDialog extends Dialog implements View.OnClickListener {

    private View view;
    /**
     * These six listeners are independent; any one left null makes its button behave as a plain
     * close.
     */
    private OnPublicClickListener cameraClickListener;
    private OnPublicClickListener photoClickListener;
    private OnPublicClickListener headOneClickListener;
    private OnPublicClickListener headTwoClickListener;
    private OnPublicClickListener headThreeClickListener;
    private OnPublicClickListener headFourClickListener;
    private Context context;

    /**
     * Kept as fields but only used in initView to attach click handling.
     */
    private ImageView ivCamera;
   private ImageView ivPhotoLib;
   private ImageView ivHeadOne;
   private ImageView ivHeadTwo;
   private ImageView ivHeadThree;
   private ImageView ivHeadFour;

    public ChooseHeadDialog setCameraClickListener(OnPublicClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
        return this;
    }

    public ChooseHeadDialog setPhotoClickListener(OnPublicClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
        return this;
    }

    public ChooseHeadDialog setHeadOneClickListener(OnPublicClickListener headOneClickListener) {
        this.headOneClickListener = headOneClickListener;
        return this;
    }

    public ChooseHeadDialog setHeadTwoClickListener(OnPublicClickListener headTwoClickListener) {
        this.headTwoClickListener = headTwoClickListener;
        return this;
    }

    public ChooseHeadDialog setHeadThreeClickListener(OnPublicClickListener headThreeClickListener) {
        this.headThreeClickListener = headThreeClickListener;
        return this;
    }

    public ChooseHeadDialog setHeadFourClickListener(OnPublicClickListener headFourClickListener) {
        this.headFourClickListener = headFourClickListener;
        return this;
    }

    public interface OnPublicClickListener {
        void onClick(ChooseHeadDialog dl);
    }

    /**
     * Unlike the other dialogs here, no system-bar flags are set, so the status and navigation
     * bars keep the theme's appearance; only size, gravity and outside-touch dismissal are
     * configured.
     */
    public ChooseHeadDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's layout attributes are dropped and the
        // window's WRAP_CONTENT size applies.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_head, null);
        setContentView(view);
        initView();
    }

    /**
     * Each found view is dereferenced immediately, so all six ids must exist in dialog_choose_head
     * or this throws.
     */
    private void initView() {
        ivCamera = findViewById(R.id.iv_camera);
        ivPhotoLib = findViewById(R.id.iv_photolib);
        ivHeadOne = findViewById(R.id.iv_head_one);
        ivHeadTwo = findViewById(R.id.iv_head_two);
        ivHeadThree = findViewById(R.id.iv_head_three);
        ivHeadFour = findViewById(R.id.iv_head_four);
        ivCamera.setOnClickListener(this);
        ivPhotoLib.setOnClickListener(this);
        ivHeadOne.setOnClickListener(this);
        ivHeadTwo.setOnClickListener(this);
        ivHeadThree.setOnClickListener(this);
        ivHeadFour.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An if/else chain on the view id; any id other than the six buttons does nothing.
        int id = view.getId();
        if(id == R.id.iv_camera){
            // A set listener receives the dialog and the dialog stays open unless the listener
            // dismisses it; with no listener, a camera tap just closes the chooser.
            if(cameraClickListener != null){
                cameraClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if(id == R.id.iv_photolib){
            if(photoClickListener != null){
                photoClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if(id == R.id.iv_head_one){
            if(headOneClickListener != null){
                headOneClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if(id == R.id.iv_head_two){
            if(headTwoClickListener != null){
                headTwoClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if(id == R.id.iv_head_three){
            if(headThreeClickListener != null){
                headThreeClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if(id == R.id.iv_head_four){
            if(headFourClickListener != null){
                headFourClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }
}
