/*
 * User center screen with a left menu of four entries and a content frame that hosts one fragment
 * per entry. initView fills the menu list, creates all four fragments once and shows the info
 * fragment. After that, each menu click moves the checked flag and calls switchFragment, which
 * hides the current fragment and adds or shows the target. checkedIndex and currentFragment are
 * the shared state that keeps the highlighted row and the visible fragment in step. refreshHead
 * fills the header from a login entity, or falls back to an icon string or the defaults.
 */
package group.qinxin.reading.view.usercenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.LoginResultEntity;
import com.priberio.lib_public.util.CheckUtils;
import com.priberio.lib_public.util.LogUtil;
import com.priberio.lib_public.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.entity.LeftItemBean;
import group.qinxin.reading.view.adapter.UserCenterLeftMenuAdapter;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;
import group.qinxin.reading.view.customview.RoundImageView;
import group.qinxin.reading.view.customview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UsercenterActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.rv_left)
    RecyclerView rvLeft;

    @BindView(R.id.iv_user_header)
    RoundImageView ivUserHeader;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @BindView(R.id.iv_english)
    ImageView iv_english;

    @BindView(R.id.tv_english)
    TextView tv_english;
    @BindView(R.id.iv_chinese)
    ImageView iv_chinese;

    @BindView(R.id.tv_chinese)
    TextView tv_chinese;

    UserInfoFragment userInfoFragment;
    OrderManageFragment orderManageFragment;
    AccountManageFragment accountManageFragment;
    SetFrament setFrament;

    /**
     * A row's position in this list is its adapter position, and its id string selects the
     * fragment in the click switch.
     */
    List<LeftItemBean> leftItemBeanList=new ArrayList<LeftItemBean>();

    private UserCenterLeftMenuAdapter adapter;

    /**
     * Index of the highlighted row. It starts at 0 to match the first entry, which is created
     * checked.
     */
    private int checkedIndex=0;

    /**
     * currentFragment is the one on screen. toFragment only carries the target from the click
     * switch into switchFragment.
     */
    Fragment currentFragment, toFragment;

    /**
     * Storage permissions that initView checks and requests under code 1101.
     */
    String[] permision= {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_usercenter);
    }

    @Override
    protected void initView() {
        // Only this entry starts checked, which agrees with checkedIndex 0 and the info fragment
        // shown below.
        leftItemBeanList.add(new LeftItemBean("个人信息", "USERCENTER_INFO", true));
        leftItemBeanList.add(new LeftItemBean("订单管理", "USERCENTER_ORDER", false));
        leftItemBeanList.add(new LeftItemBean("账户管理", "USERCENTER_MANAGE", false));
        leftItemBeanList.add(new LeftItemBean("功能设置", "USERCENTER_SET", false));
        rvLeft.setLayoutManager(new RewriteLinearLayoutManager(this));
        rvLeft.addItemDecoration(new SpaceItemDecoration(20));
        adapter = new UserCenterLeftMenuAdapter(this, leftItemBeanList);
        rvLeft.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-clicking the highlighted row does nothing. Clicking row 3 from row 0, for
                // example, checks item 3, unchecks item 0, redraws both rows, sets checkedIndex to
                // 3, and picks setFrament through the id "USERCENTER_SET".
                if (checkedIndex != position) {
                    leftItemBeanList.get(position).setIschecked(true);
                    leftItemBeanList.get(checkedIndex).setIschecked(false);

                    adapter.notifyItemChanged(checkedIndex);
                    adapter.notifyItemChanged(position);
                    checkedIndex = position;

                    switch (leftItemBeanList.get(position).getId()) {
                        case "USERCENTER_INFO":
                            toFragment = userInfoFragment;
                            break;
                        case "USERCENTER_ORDER":
                            toFragment = orderManageFragment;
                            break;
                        case "USERCENTER_MANAGE":
                            toFragment = accountManageFragment;
                            break;
                        case "USERCENTER_SET":
                            toFragment = setFrament;
                            break;
                    }

                    switchFragment(currentFragment, toFragment);
                }
            }
        });

        // The listener reads these fields only at click time, so assigning them after it is
        // registered still works. Each fragment is created once and reused on every switch.
        userInfoFragment = UserInfoFragment.newInstance(this);
        orderManageFragment = OrderManageFragment.newInstance();
        accountManageFragment = AccountManageFragment.newInstance(this);
        setFrament = SetFrament.newInstance(this);

        // A null current fragment selects switchFragment's first-display path.
        switchFragment(null, userInfoFragment);

        List<String> strings = PermissionUtils.checkMorePermissions(this, permision);
        // The request goes out only when the check returns a non-empty list.
        if (strings != null && strings.size() > 0) {
            PermissionUtils.checkAndRequestMorePermissions(this, permision, 1101);
        }

        // Screen size and orientation are only logged here; nothing below depends on them.
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        System.out.println("heigth2 : "+dm2.heightPixels);
        System.out.println("width2 : "+dm2.widthPixels);

        if(  this.getResources().getConfiguration().orientation  ==  Configuration .ORIENTATION_LANDSCAPE )
        {
            //横屏
            LogUtil.e("aaaaaa");
        }
        else
        {
            LogUtil.e("bbbbbb");
            //竖屏
        }
    }

    /**
     * With an entity, this loads its icon, name and grade, and reveals the Chinese or English VIP
     * badge with its day count. Without one, it uses headerIcon, or, when that is empty, the
     * default image and placeholder texts.
     */
    public void refreshHead(LoginResultEntity userInfoEntity, String headerIcon) {
        if (userInfoEntity != null) {
            Glide.with(this)
                    .load(Uri.parse(userInfoEntity.getIcon()))
                    .into(ivUserHeader);
            tvName.setText(CheckUtils.setText(userInfoEntity.getName()));
            // The grade goes into tvPhone as the code stands.
            tvPhone.setText(CheckUtils.setText(userInfoEntity.getGrade()));
            int cnVip = userInfoEntity.getCnVip();
            int enVip = userInfoEntity.getEnVip();
            int cnVipDay = userInfoEntity.getCnVipDay();
            int enVipDay = userInfoEntity.getEnVipDay();
            // Badges are only shown, never hidden, so a flag other than 1 keeps whatever
            // visibility the view already had.
            if (1 == cnVip) {
                iv_chinese.setVisibility(View.VISIBLE);
                tv_chinese.setVisibility(View.VISIBLE);
                tv_chinese.setText(cnVipDay + "");
            }
            if (1 == enVip) {
                iv_english.setVisibility(View.VISIBLE);
                tv_english.setVisibility(View.VISIBLE);
                tv_english.setText(enVipDay + "");
            }

        } else {
            // When a non-empty icon string is given, only the image changes and the name and grade
            // texts keep their values.
            if (!TextUtils.isEmpty(headerIcon)) {
                Glide.with(this)
                        .load(Uri.parse(headerIcon))
                        .into(ivUserHeader);
            } else {
                Glide.with(this)
                        .load(R.drawable.header)
                        .into(ivUserHeader);

                tvName.setText("姓名");
                tvPhone.setText("所在年级");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards the reads of indexes 0 and 1 for the two storage permissions.
        if (requestCode == 1101 && grantResults.length > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int secondGrantResult = grantResults[1];
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after the base class's onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void initNet() {

    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Fragments are hidden rather than removed, so each keeps its state across switches.
     * commitAllowingStateLoss commits even after the state has been saved, at the cost of losing
     * the transaction on restore.
     */
    public void switchFragment(Fragment current, Fragment to){
        if (current != null) {
            // Switching to the fragment already shown is a no-op, and currentFragment stays as it
            // is.
            if (current != to) {
                if (!to.isAdded()) {
                    // A target that was never added goes into fl_content in the same transaction
                    // that hides the current fragment.
                    this.getSupportFragmentManager().beginTransaction().hide(current).add(R.id.fl_content, to).commitAllowingStateLoss();
                } else {
                    this.getSupportFragmentManager().beginTransaction().hide(current).show(to).commitAllowingStateLoss();
                }
                currentFragment = to;
            }

        } else {
            // The first display adds the target, or shows it if the manager already holds it. A
            // null target leaves everything unchanged.
            if (to != null && !to.isAdded()) {
                this.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, to).commitAllowingStateLoss();
                currentFragment = to;
            } else if(to !=null) {
                this.getSupportFragmentManager().beginTransaction().show(to).commitAllowingStateLoss();
                currentFragment = to;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
