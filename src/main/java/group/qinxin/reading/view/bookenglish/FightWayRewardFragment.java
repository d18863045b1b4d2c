/*
 * Shows an overlay with a four-column grid of per-page coin entries, where the user picks one page
 * to answer again, plus a second tab with a text panel. newInstance stores the level key and the
 * local page list in static fields. onViewCreated wires the views and then asks the server for the
 * gained-coin counts for that key. The reply is merged into the local list and filtered into the
 * static items list behind the grid. show() adds the fragment over android.R.id.content under a
 * fixed tag, and dismiss() removes it and notifies the dismiss listener.
 */
package group.qinxin.reading.view.bookenglish;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.priberio.lib_public.entity.CoinDistributionEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanozo.saassdk.IEllaReaderControl;

import group.qinxin.reading.R;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.english.EnglishFightCoinDistributeAdapter;
import group.qinxin.reading.view.ella.OnDismissListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FightWayRewardFragment extends Fragment {
    @BindView(R.id.tv_coin_distribute)
    TextView tvCoinDistribute;
    @BindView(R.id.tv_coin_desc)
    TextView tvCoinDesc;
    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    @BindView(R.id.rv_point)
    RecyclerView rvPoint;
    @BindView(R.id.tv_again_answer)
    TextView tvAgainAnswer;
    @BindView(R.id.ll_lanbi_fenbu)
    LinearLayout llLanbiFenbu;
    @BindView(R.id.ll_lanbi_shuonming)
    LinearLayout llLanbiShuonming;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.close)
    ImageView close;
    Unbinder unbinder;

    private OnPublicClickListener mCancelClickListener;
    /**
     * Receives the chosen page number when the re-answer button is pressed with a page selected.
     */
    private OnPublicClickListener mConfirmClickListener;
    private OnDismissListener dismissListener;
    /**
     * Paused in onCreate, so it only takes effect when set before the fragment is shown.
     */
    private IEllaReaderControl control;
    private EnglishFightCoinDistributeAdapter coinDistributeAdapter;
    /**
     * Static, so every instance reads the values from the latest newInstance call;
     * getCoinDistribution sends this key.
     */
    private static String levelKey;
    private static List<CoinDistributionEntity> coinDistributionEntityList;

    public static FightWayRewardFragment newInstance(String key, List<CoinDistributionEntity> entityList) {
        FightWayRewardFragment fragment = new FightWayRewardFragment();
        levelKey=key;
        coinDistributionEntityList = entityList;

        return fragment;
    }

    /**
     * Zero means no page has been picked yet; the re-answer button refuses to continue while it is
     * zero.
     */
    private int pageNum;
    /**
     * Static list handed to the adapter once and then cleared and refilled in place by onSuccess.
     */
    private static List<CoinDistributionEntity> items = new ArrayList<>();

    /**
     * Returns this so the setters can be chained after newInstance.
     */
    public FightWayRewardFragment setCancelClickListener(OnPublicClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }

    public FightWayRewardFragment setConfirmClickListener(OnPublicClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }

    public void setEllaReaderControl(IEllaReaderControl control) {
        this.control = control;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (control != null) {
            control.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dl_fightway_reward_desc, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first, because the request's success callback uses the adapter that init
        // creates.
        init();
        getCoinDistribution();
    }

    private void init() {
        // Starts on the distribution tab; only the description tab's background is set here, and
        // the other keeps the one from the layout.
        tvCoinDesc.setBackground(getActivity().getResources().getDrawable(R.drawable.dl_fightway_toptab_unselect));
        tvCoinDistribute.setSelected(true);
        tvCoinDesc.setSelected(false);

        coinDistributeAdapter = new EnglishFightCoinDistributeAdapter(getActivity(), items);
        rvPoint.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        rvPoint.setAdapter(coinDistributeAdapter);
        coinDistributeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection. Tapping position 2 of 5 clears all five flags, marks
                // only item 2, and stores its page number in pageNum.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelect(false);
                    if (i == position) {
                        pageNum = items.get(i).getPageNum();
                        items.get(position).setSelect(true);
                    }

                }
                coinDistributeAdapter.notifyDataSetChanged();
            }
        });

        tvAgainAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast stops the confirm step until a grid item has been tapped.
                if (pageNum==0){
                    ToastUtils.showFail(getActivity(),"请选择重答的页数");
                    return;
                }
                if (mConfirmClickListener !=null){
                    mConfirmClickListener.onClick(pageNum);
                }
                // The listener runs before the overlay is removed.
                dismiss();
            }
        });

        // Each tab shows its own panel, hides the other, and swaps the selected state and
        // backgrounds of both tab labels.
        tvCoinDistribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLanbiFenbu.setVisibility(View.VISIBLE);
                llLanbiShuonming.setVisibility(View.GONE);
                tvCoinDistribute.setSelected(true);
                tvCoinDesc.setSelected(false);
                tvCoinDistribute.setBackground(getActivity().getResources().getDrawable(R.drawable.dl_fightway_toptab_select));
                tvCoinDesc.setBackground(getActivity().getResources().getDrawable(R.drawable.dl_fightway_toptab_unselect));
            }
        });
        tvCoinDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLanbiFenbu.setVisibility(View.GONE);
                llLanbiShuonming.setVisibility(View.VISIBLE);
                tvCoinDistribute.setSelected(false);
                tvCoinDesc.setSelected(true);
                tvCoinDistribute.setBackground(getActivity().getResources().getDrawable(R.drawable.dl_fightway_toptab_unselect));
                tvCoinDesc.setBackground(getActivity().getResources().getDrawable(R.drawable.dl_fightway_toptab_select));

            }
        });

        // The close icon and the background both dismiss the overlay.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void getCoinDistribution() {
        Map<String, Object> params = new HashMap<>();
        params.put("levelKey", levelKey);
        // The request runs on the io scheduler, and its callbacks run on the main thread so they
        // can touch the views.
        ServiceFactory.newApiService().getCoinDistribution(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // Shows the server's message as a failure toast; the grid keeps whatever
                        // it held before.
                        ToastUtils.showFail(getActivity(),message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean result) {
                        super.onSuccess(result);
                        if (result != null) {
                            // Any non-null reply clears the list first, so the grid is rebuilt
                            // from scratch and is left empty when the reply has no data.
                            items.clear();
                            List<CoinDistributionEntity> coinDistributionEntity = (List<CoinDistributionEntity>) result.getData();
                            if (coinDistributionEntity != null && coinDistributionEntity.size() > 0
                                    && coinDistributionEntityList != null) {
                                // coinDistributionEntityList is set by newInstance; when it is
                                // null the grid stays empty. Each local entry takes the gained count of
                                // the first server entry with the same page.
                                for (CoinDistributionEntity localCoin : coinDistributionEntityList) {

                                    // The inner loop stops at the first server entry with a
                                    // matching page; local entries with no match keep their own
                                    // gained count.
                                    for (CoinDistributionEntity serverCoin : coinDistributionEntity) {
                                        if (localCoin.getPageNum() == serverCoin.getPageNum()) {
                                            localCoin.setGainCoinNum(serverCoin.getGainCoinNum());
                                            break;
                                        }
                                    }
                                }

                                for (CoinDistributionEntity distributionEntity : coinDistributionEntityList) {
                                    // Keeps an entry unless its gained count equals three times
                                    // its total. For example, a total of 2 with 6 gained is
                                    // dropped, while 2 with 4 gained stays.
                                    if (distributionEntity.getAllCoinNum() * 3 - distributionEntity.getGainCoinNum() != 0) {
                                        items.add(distributionEntity);
                                    }
                                }
                            }
                            // Also runs when nothing was added, which empties the grid.
                            coinDistributeAdapter.replaceData(items);

                        }
                    }
                });
    }

    private void dismiss() {
        // Removes the fragment with the manager it is attached to, then tells the dismiss
        // listener.
        getFragmentManager().beginTransaction().remove(this).commit();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void show(FragmentManager manager) {
        // The tag check stops a second copy from being added while one is already showing.
        if (manager.findFragmentByTag("lanbi_fenbu") == null) {
            manager.beginTransaction().add(android.R.id.content, this, "lanbi_fenbu").commit();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * Callback type for both the cancel and confirm listeners; it carries the selected page
     * number.
     */
    public interface OnPublicClickListener {

        public void onClick(int pageNum);
    }

}
