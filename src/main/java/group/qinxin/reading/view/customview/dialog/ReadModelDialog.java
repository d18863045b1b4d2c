/*
 * Presents a full-width dialog of reading-mode choices plus a skip action, built from
 * dl_read_model in onCreate. Each choice has its own OnPublicClickListener field, set through
 * chained setters. onClick reads these fields only at tap time, so listeners may be set before or
 * after showing. The dialogType given to the constructor is read once in initView to choose which
 * choices appear. Each tap calls its listener, or dismisses the dialog when that listener is null.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import group.qinxin.reading.R;

public class ReadModelDialog extends Dialog implements  View.OnClickListener{

    /**
     * Kept for inflating the layout in onCreate.
     */
    private Context context;
    private View view;
    //dialog type
    private int dialogType;
    //细读
    private OnPublicClickListener carefullyClickListener;
    //速读
    private OnPublicClickListener quickClickListener;
    /**
     * Listeners for the partner and teacher choices; like the others they may be null, in which
     * case a tap just dismisses.
     */
    private OnPublicClickListener patnerClickListener;
    private OnPublicClickListener teacherClickListener;
    //跳过
    private OnPublicClickListener skipClickListener;


    public ReadModelDialog setCarefullyClickListener(OnPublicClickListener carefullyClickListener) {
        this.carefullyClickListener = carefullyClickListener;
        return this;
    }

    public ReadModelDialog setQuickClickListener(OnPublicClickListener quickClickListener) {
        this.quickClickListener = quickClickListener;
        return this;
    }

    public ReadModelDialog setPatnerClickListener(OnPublicClickListener patnerClickListener) {
        this.patnerClickListener = patnerClickListener;
        return this;
    }

    public ReadModelDialog setTeacherClickListener(OnPublicClickListener teacherClickListener) {
        this.teacherClickListener = teacherClickListener;
        return this;
    }

    public ReadModelDialog setSkipClickListener(OnPublicClickListener skipClickListener) {
        this.skipClickListener = skipClickListener;
        return this;
    }

    /**
     * dialogType is fixed at construction, because initView reads it only once, at creation.
     */
    public ReadModelDialog(Context context, int themeId,int dialogType) {
        super(context, themeId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.dialogType = dialogType;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width with wrapped height, unlike the centred title dialogs, which wrap both
        // dimensions.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dl_read_model,null);
        setContentView(view);

        initView();

    }

    private void initView() {
        // Locals rather than fields, because after wiring the click handlers nothing else needs
        // these views.
        LinearLayout ll_model_carefully = (LinearLayout) findViewById(R.id.ll_model_carefully);
        LinearLayout ll_model_quick = (LinearLayout) findViewById(R.id.ll_model_quick);
        LinearLayout ll_model_patner = (LinearLayout) findViewById(R.id.ll_model_patner);
        LinearLayout ll_model_teacher = (LinearLayout) findViewById(R.id.ll_model_teacher);
        TextView tv_skip = (TextView) findViewById(R.id.tv_skip);

        ll_model_carefully.setOnClickListener(this);
        ll_model_quick.setOnClickListener(this);
        ll_model_patner.setOnClickListener(this);
        ll_model_teacher.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        // Type 2 hides the carefully choice and shows the teacher choice. For any other type both
        // keep the visibility given in the layout.
        if (2 == dialogType) {
            ll_model_carefully.setVisibility(View.GONE);
            ll_model_teacher.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler for all five views, routed by view id.
        int id = view.getId();
        if (id == R.id.ll_model_carefully) {
            if (carefullyClickListener != null) {
                // The listener replaces dismissal, so it must close the dialog itself when needed.
                carefullyClickListener.onClick(ReadModelDialog.this);
            } else {
                dismiss();
            }
        } else if (id == R.id.ll_model_quick) {
            if (quickClickListener != null) {
                quickClickListener.onClick(ReadModelDialog.this);
            } else {
                dismiss();
            }
        } else if (id == R.id.ll_model_patner) {
            if (patnerClickListener != null) {
                patnerClickListener.onClick(ReadModelDialog.this);
            } else {
                dismiss();
            }
        } else if (id == R.id.ll_model_teacher) {
            if (teacherClickListener != null) {
                teacherClickListener.onClick(ReadModelDialog.this);
            } else {
                dismiss();
            }
        } else if (id == R.id.tv_skip) {
            if (skipClickListener != null) {
                skipClickListener.onClick(ReadModelDialog.this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Callback handed the dialog so the chosen action can dismiss it or start the selected mode.
     */
    public interface OnPublicClickListener {
        void onClick(ReadModelDialog dialog);
    }
}
