package group.qinxin.reading.view.bookenglish;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import group.qinxin.reading.R;

/**
 * Overlay over the reader when a level's last page is read: passed (type 1) or not, the coins
 * gained in the level, the coin balance and the reading time. Cancel goes back to the level list,
 * confirm stays in the book.
 */
public class FightWayResultFragment extends Fragment implements View.OnClickListener {

    /**
     * Listeners live only in fields, not in the arguments. A fragment the system recreates has
     * none, and a click then only removes it.
     */
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;

    /**
     * Type 1 means passed and any other value means failed; readTime is in milliseconds.
     */
    public static FightWayResultFragment newInstance(int type, int allCoinNum, int coinNum, long readTime) {
        FightWayResultFragment fragment = new FightWayResultFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("allCoinNum", allCoinNum);
        args.putInt("coinNum", coinNum);
        args.putLong("readTime", readTime);
        fragment.setArguments(args);
        return fragment;
    }

    public FightWayResultFragment setCancelClickListener(OnPublicClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }

    public FightWayResultFragment setConfirmClickListener(OnPublicClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dl_fightway_result, container, false);
        boolean passed = getArguments().getInt("type") == 1;
        // Integer division drops the partial second. For example, 125999 ms gives 125 s, shown as
        // "2分5秒".
        long seconds = getArguments().getLong("readTime") / 1000;
        ((ImageView) view.findViewById(R.id.iv_fight_status)).setImageResource(passed ? R.drawable.shape_bg_oval_9fd00e : R.drawable.shape_bg_oval_ee6847);
        ((TextView) view.findViewById(R.id.tv_result_status)).setText(passed ? "闯关成功" : "闯关失败");
        ((TextView) view.findViewById(R.id.tv_coin_num)).setText("本关获得蓝币：" + getArguments().getInt("coinNum"));
        ((TextView) view.findViewById(R.id.tv_all_coin)).setText("蓝币余额：" + getArguments().getInt("allCoinNum"));
        ((TextView) view.findViewById(R.id.tv_read_time)).setText("阅读时长：" + seconds / 60 + "分" + seconds % 60 + "秒");
        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The overlay is removed before the listener runs, whichever button was pressed.
        dismiss();
        // Any clicked view other than cancle counts as confirm.
        OnPublicClickListener listener = v.getId() == R.id.cancle ? mCancelClickListener : mConfirmClickListener;
        if (listener != null) {
            listener.onClick();
        }
    }

    private void dismiss() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /** Added over the reader's content, once. */
    public void show(FragmentManager manager) {
        // The tag check keeps a second show() from stacking another overlay over one already
        // added.
        if (manager.findFragmentByTag("fight_result") == null) {
            // android.R.id.content is the activity's content root, so the overlay covers the whole
            // reader.
            manager.beginTransaction().add(android.R.id.content, this, "fight_result").commit();
        }
    }

    public interface OnPublicClickListener {
        void onClick();
    }
}
