/*
 * Shows VIP offers for Chinese and English reading, two tiers for each language, lets the user
 * pick a tier and opens either a pay dialog or a redeem-code dialog. initNet requests the product
 * list; on success the names, prices and crossed-out prices fill the texts, and each tier row's
 * tag is set to its product id. A tier row is selected by clicking it, which clears the other tier
 * of the same language. When the open button is pressed, the selected rows' tags are collected as
 * the product ids for the pay dialog. A redeemed code posts a MessageEvent(1) on the default
 * EventBus.
 */
package group.qinxin.reading.view.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberio.lib_public.entity.MessageEvent;
import com.priberio.lib_public.entity.VipShopEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.MoneyCalcUtils;
import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.customview.dialog.VipExchangeDialog;
import group.qinxin.reading.view.customview.dialog.VipPayDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipShopActivity extends BaseActivity {
    /**
     * Fields are non-private because the binding class in this package assigns them directly; each
     * id must exist in activity_vipshop or binding throws.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * A tier row's selected state records the user's choice, and its tag holds the product id once
     * products have loaded.
     */
    @BindView(R.id.rl_chinese_vipone)
    RelativeLayout rl_chinese_vipone;
    @BindView(R.id.tv_chinese_vipone_name)
    TextView tv_chinese_vipone_name;
    @BindView(R.id.tv_chinese_vipone_price)
    TextView tv_chinese_vipone_price;
    @BindView(R.id.tv_chinese_vipone_oldprice)
    TextView tv_chinese_vipone_oldprice;
    @BindView(R.id.rl_chinese_viptwo)
    RelativeLayout rl_chinese_viptwo;
    @BindView(R.id.tv_chinese_viptwo_name)
    TextView tv_chinese_viptwo_name;
    @BindView(R.id.tv_chinese_viptwo_price)
    TextView tv_chinese_viptwo_price;
    @BindView(R.id.tv_chinese_viptwo_oldprice)
    TextView tv_chinese_viptwo_oldprice;
    @BindView(R.id.rl_english_vipone)
    RelativeLayout rl_english_vipone;
    @BindView(R.id.tv_english_vipone_name)
    TextView tv_english_vipone_name;
    @BindView(R.id.tv_english_vipone_price)
    TextView tv_english_vipone_price;
    @BindView(R.id.tv_english_vipone_oldprice)
    TextView tv_english_vipone_oldprice;
    @BindView(R.id.rl_english_viptwo)
    RelativeLayout rl_english_viptwo;
    @BindView(R.id.tv_english_viptwo_name)
    TextView tv_english_viptwo_name;
    @BindView(R.id.tv_english_viptwo_price)
    TextView tv_english_viptwo_price;
    @BindView(R.id.tv_english_viptwo_oldprice)
    TextView tv_english_viptwo_oldprice;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Both dialogs are created on first use and then reused for the activity's lifetime.
     */
    private VipExchangeDialog vipExchangeDialog;
    private VipPayDialog vipPayDialog;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_vipshop);
    }

    @Override
    protected void initView() {
        // Name and phone come from preferences; when a key is absent, the default "" leaves the
        // text empty.
        tvName.setText(PrefUtils.getString(VipShopActivity.this, "LANMEI_CHILD_NAME", ""));
        tvPhone.setText(PrefUtils.getString(VipShopActivity.this, "LANMEI_LOGIN_PHONE", ""));
        setPaint(tv_chinese_vipone_oldprice);
        setPaint(tv_chinese_viptwo_oldprice);
        setPaint(tv_english_vipone_oldprice);
        setPaint(tv_english_viptwo_oldprice);
    }
    /**
     * setFlags replaces the whole flag set with strike-through alone, which is why anti-aliasing
     * is switched back on afterwards.
     */
    private void setPaint(TextView tv){
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv.getPaint().setAntiAlias(true);//抗锯齿
    }
    @Override
    protected void initNet() {
        //获取vip商品
        getVipProduct();
    }

    /**
     * Only the ids listed here are wired to this method, so a new case in the switch also needs
     * its id added here.
     */
    @OnClick({R.id.rl_chinese_viptwo,R.id.rl_chinese_vipone, R.id.rl_english_vipone, R.id.rl_english_viptwo, R.id.iv_back, R.id.tv_exchange,R.id.btn_open})
    public void onViewClick(View view) {
        // Ids not matched by a case fall through and do nothing.
        switch (view.getId()){
            case R.id.btn_open:
                showVipPayDialog();
                break;
            case R.id.iv_back://返回
                finish();
                break;
            // Clicking a row selects it and clears only the other tier of the same language, so at
            // most one tier per language is selected. Clicking an already selected row leaves it
            // selected, so a choice can only be moved, never cleared.
            case R.id.rl_chinese_vipone://中文会员一
                rl_chinese_vipone.setSelected(true);
                tv_chinese_vipone_name.setSelected(true);
                tv_chinese_vipone_price.setSelected(true);
                tv_chinese_vipone_oldprice.setSelected(true);
                rl_chinese_viptwo.setSelected(false);
                tv_chinese_viptwo_name.setSelected(false);
                tv_chinese_viptwo_price.setSelected(false);
                tv_chinese_viptwo_oldprice.setSelected(false);
                break;
            case R.id.rl_chinese_viptwo://中文会员二
                rl_chinese_vipone.setSelected(false);
                tv_chinese_vipone_name.setSelected(false);
                tv_chinese_vipone_price.setSelected(false);
                tv_chinese_vipone_oldprice.setSelected(false);
                rl_chinese_viptwo.setSelected(true);
                tv_chinese_viptwo_name.setSelected(true);
                tv_chinese_viptwo_price.setSelected(true);
                tv_chinese_viptwo_oldprice.setSelected(true);
                break;
            case R.id.rl_english_vipone://英文会员一
                rl_english_vipone.setSelected(true);
                tv_english_vipone_name.setSelected(true);
                tv_english_vipone_price.setSelected(true);
                tv_english_vipone_oldprice.setSelected(true);
                rl_english_viptwo.setSelected(false);
                tv_english_viptwo_name.setSelected(false);
                tv_english_viptwo_price.setSelected(false);
                tv_english_viptwo_oldprice.setSelected(false);
                break;
            case R.id.rl_english_viptwo://英文会员二
                rl_english_vipone.setSelected(false);
                tv_english_vipone_name.setSelected(false);
                tv_english_vipone_price.setSelected(false);
                tv_english_vipone_oldprice.setSelected(false);
                rl_english_viptwo.setSelected(true);
                tv_english_viptwo_name.setSelected(true);
                tv_english_viptwo_price.setSelected(true);
                tv_english_viptwo_oldprice.setSelected(true);
                break;
            case R.id.tv_exchange://兑换码
                showExchangeDialog();
                break;
        }
    }
    /**
     * 查询vip商品信息
     **/
    private void getVipProduct() {
        // The product query sends no parameters.
        Map<String, Object> params = new HashMap<>();
        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // so onSuccess can update views directly.
        ServiceFactory.newApiService().getVipProduct(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this)
                        .loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // A failed request shows the server's message as a toast and leaves the
                        // offers as the layout shows them.
                        ToastUtils.showFail(VipShopActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean data) {
                        super.onSuccess(data);
                        // A null response is ignored, so the rows keep no tags and contribute
                        // nothing to a pay order.
                        if (data == null) {
                            return;
                        }
                        try {
                            // If getData holds another type, the cast throws, and the exception is
                            // caught and printed below.
                            VipShopEntity vipShopEntity = (VipShopEntity)data.getData();
                            if (vipShopEntity!=null){
                                List<VipShopEntity.CnVipProductDTO> cnVipProductDTOList = vipShopEntity.getCnVipProduct();
                                List<VipShopEntity.CnVipProductDTO> enVipProductDTOList = vipShopEntity.getEnVipProduct();
                                if (cnVipProductDTOList != null && cnVipProductDTOList.size() > 0) {
                                    // Rows are filled only when the list has exactly two products;
                                    // with one, three or more, nothing is set for that language,
                                    // including the tags.
                                    if (cnVipProductDTOList.size() == 2) {
                                        tv_chinese_vipone_name.setText(cnVipProductDTOList.get(0).getProductName());
                                        tv_chinese_vipone_price.setText(MoneyCalcUtils.multiplyTwo(cnVipProductDTOList.get(0).getPrice(), "1"));
                                        tv_chinese_vipone_oldprice.setText(MoneyCalcUtils.multiplyTwo(cnVipProductDTOList.get(0).getCrossedPrice(), "1"));

                                        tv_chinese_viptwo_name.setText(cnVipProductDTOList.get(1).getProductName());
                                        tv_chinese_viptwo_price.setText(cnVipProductDTOList.get(1).getPrice());
                                        tv_chinese_viptwo_oldprice.setText(cnVipProductDTOList.get(1).getCrossedPrice());
                                        // These tags are what showVipPayDialog reads back and
                                        // casts to Integer, so a product id of any other type
                                        // would make that cast throw.
                                        rl_chinese_vipone.setTag(cnVipProductDTOList.get(0).getProductId());
                                        rl_chinese_viptwo.setTag(cnVipProductDTOList.get(1).getProductId());
                                    }
                                }
                                // The English list is handled the same way as the Chinese one and
                                // uses the same element type.
                                if (enVipProductDTOList != null && enVipProductDTOList.size() > 0) {
                                    if (enVipProductDTOList.size() == 2) {
                                        tv_english_vipone_name.setText(enVipProductDTOList.get(0).getProductName());
                                        tv_english_vipone_price.setText(MoneyCalcUtils.multiplyTwo(enVipProductDTOList.get(0).getPrice(), "1"));
                                        tv_english_vipone_oldprice.setText(enVipProductDTOList.get(0).getCrossedPrice());

                                        tv_english_viptwo_name.setText(enVipProductDTOList.get(1).getProductName());
                                        tv_english_viptwo_price.setText(enVipProductDTOList.get(1).getPrice());
                                        tv_english_viptwo_oldprice.setText(enVipProductDTOList.get(1).getCrossedPrice());
                                        rl_english_vipone.setTag(enVipProductDTOList.get(0).getProductId());
                                        rl_english_viptwo.setTag(enVipProductDTOList.get(1).getProductId());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /***========================================兑换码dialog===============================================*/
    public void showExchangeDialog() {
        // The dialog is built only once, and later calls reuse it.
        if (vipExchangeDialog == null) {
            vipExchangeDialog = new VipExchangeDialog(VipShopActivity.this, R.style.update_dialog);
        }
        // The listener is set again on every show, replacing the previous one.
        vipExchangeDialog.setConfirmClickListener(new VipExchangeDialog.OnPublicClickListener() {
            @Override
            public void onClick(VipExchangeDialog sweetAlertDialog, String code) {
                // vipExchange only starts the request; the dialog closes at once without waiting
                // for its result.
                vipExchange(code);
                vipExchangeDialog.dismiss();
            }
        });
        vipExchangeDialog.show();
    }

    /***========================================支付dialog===============================================*/
    public void showVipPayDialog() {
        if (vipPayDialog == null) {
            vipPayDialog = new VipPayDialog(VipShopActivity.this, R.style.update_dialog);
        }
        // The pay order is made for the selected tiers (one per language at most).
        List<Integer> productIds = new ArrayList<>();
        // Rows are checked in a fixed order: Chinese one, Chinese two, English one, English two.
        // For example, if Chinese tier two is tagged 7 and English tier one is tagged 9 and both
        // are selected, the list is [7, 9]. If nothing is selected, the list is empty and the
        // dialog still opens.
        for (View tier : new View[]{rl_chinese_vipone, rl_chinese_viptwo, rl_english_vipone, rl_english_viptwo}) {
            // A selected row without a tag is skipped; this happens before products load, or when
            // a language did not return exactly two products.
            if (tier.isSelected() && tier.getTag() != null) {
                productIds.add((Integer) tier.getTag());
            }
        }
        // A new list is built and passed on every press of the open button.
        vipPayDialog.setProductIds(productIds);
        vipPayDialog.setConfirmClickListener(new VipPayDialog.OnPublicClickListener() {
            @Override
            public void onClick(VipPayDialog sweetAlertDialog, String orderNo) {
                // Confirming only closes the pay dialog; the order number it receives is not used here.
                vipPayDialog.dismiss();
            }
        });
        vipPayDialog.show();
    }

    /**
     * 兑换会员
     */
    private void vipExchange(String code) {
        Map<String, Object> params = new HashMap<>();
        // The redeem code goes to the server under the key "vipCode".
        params.put("vipCode", code);
        ServiceFactory.newApiService().vipExchange(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(VipShopActivity.this)
                        .loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // On failure the server's message is shown as a toast; no event is posted.
                        ToastUtils.showFail(VipShopActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean data) {
                        super.onSuccess(data);
                        try {
                            // Success is reported only by posting MessageEvent(1) on the default
                            // bus; an exception thrown while posting is caught and printed.
                            EventBus.getDefault().post(new MessageEvent(1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
