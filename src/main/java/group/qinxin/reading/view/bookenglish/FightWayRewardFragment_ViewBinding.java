/*
 * Binds the reward fragment's view fields to their views in a given view tree and releases them
 * again. The constructor looks up each id in source, checks its type, and stores it on the
 * fragment. unbind() nulls the same fields and forgets the target, so the binder works once per
 * bind.
 */
package group.qinxin.reading.view.bookenglish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class FightWayRewardFragment_ViewBinding implements Unbinder {
    private FightWayRewardFragment target;

    public FightWayRewardFragment_ViewBinding(FightWayRewardFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted field name is the
        // label used when it does not.
        target.tvCoinDistribute = Utils.findRequiredViewAsType(source, R.id.tv_coin_distribute, "field 'tvCoinDistribute'", TextView.class);
        target.tvCoinDesc = Utils.findRequiredViewAsType(source, R.id.tv_coin_desc, "field 'tvCoinDesc'", TextView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
        target.rvPoint = Utils.findRequiredViewAsType(source, R.id.rv_point, "field 'rvPoint'", RecyclerView.class);
        target.tvAgainAnswer = Utils.findRequiredViewAsType(source, R.id.tv_again_answer, "field 'tvAgainAnswer'", TextView.class);
        target.llLanbiFenbu = Utils.findRequiredViewAsType(source, R.id.ll_lanbi_fenbu, "field 'llLanbiFenbu'", LinearLayout.class);
        target.llLanbiShuonming = Utils.findRequiredViewAsType(source, R.id.ll_lanbi_shuonming, "field 'llLanbiShuonming'", LinearLayout.class);
        target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    }

    @Override
    public void unbind() {
        FightWayRewardFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view tree.
        target.tvCoinDistribute = null;
        target.tvCoinDesc = null;
        target.llTop = null;
        target.rvPoint = null;
        target.tvAgainAnswer = null;
        target.llLanbiFenbu = null;
        target.llLanbiShuonming = null;
        target.rlBg = null;
        target.close = null;
    }
}
