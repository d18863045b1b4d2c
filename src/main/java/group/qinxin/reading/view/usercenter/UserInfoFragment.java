/*
 * Shows and edits one child's profile: avatar, name, sex, grade and birthday. It loads the profile
 * from the API, fills the views and switches between create, edit and read-only modes. Saving
 * sends a ChildForm to the API, posts an update event and reloads. A new avatar from the camera,
 * the album or a built-in drawable becomes a local file path in fileUrlStr. That file is uploaded
 * to object storage with temporary credentials fetched first, and the resulting URL goes into
 * iconUrl, which the save request sends.
 */
package group.qinxin.reading.view.usercenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.priberio.lib_public.entity.ChildForm;
import com.priberio.lib_public.entity.LoginResultEntity;
import com.priberio.lib_public.entity.MessageEvent;
import com.priberio.lib_public.entity.OssInitBean;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;
import com.priberio.lib_public.util.MyTimeUtils;
import com.priberio.lib_public.util.PermissionUtils;
import com.priberio.lib_public.util.PrefUtils;
import com.priberio.lib_public.util.RequestBodyUtil;
import com.priberio.lib_public.util.Utils;
import com.bumptech.glide.Glide;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.customview.RoundImageView;
import group.qinxin.reading.view.customview.dialog.ChooseHeadDialog;
import group.qinxin.reading.view.customview.dialog.SureSaveDialog;
import group.qinxin.reading.view.customview.time.CustomListener;
import group.qinxin.reading.view.customview.time.TimePickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.nereo.lib_imageselect.MultiImageSelectorActivity;
import me.nereo.lib_imageselect.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Works with its UsercenterActivity, calling refreshHead whenever the profile or avatar changes so
 * the activity's header matches this form.
 */
public class UserInfoFragment extends BaseFragment {

    /**
     * Set in newInstance and again whenever the fragment is attached.
     */
    private UsercenterActivity activity;
    @BindView(R.id.iv_user_header)
    RoundImageView ivUserHeader;
    @BindView(R.id.et_kid_name)
    EditText etKidName;
    @BindView(R.id.tv_kid_sex)
    TextView tvKidSex;
    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    @BindView(R.id.tv_kid_grade)
    TextView tvKidGrade;
    @BindView(R.id.iv_birthday)
    ImageView ivBirthday;
    @BindView(R.id.tv_kid_birthday)
    TextView tvKidBirthday;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rb_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_girl)
    RadioButton rbGirl;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    private Resources resources;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_bottom_button)
    LinearLayout llBottomButton;
    @BindView(R.id.tv_header)
    TextView tvHeader;

    private TimePickerView pvCustomTime;
    /**
     * Current display mode as last passed to setEditUserInfo. 1 leaves the child id out of the
     * save request, and 1 or 2 lets the avatar be tapped. It stays 0 until the first
     * setEditUserInfo call, so the avatar ignores taps until then.
     */
    private int pageMode;

    // 上传头像到oss
    private String bucketName = "appstore-apk-store";
    /**
     * Not final: initOssParam replaces it when the credential response names an endpoint.
     * uploadOssFile builds a fresh client from the current value on each upload.
     */
    private String endpoint = "https://oss-cn-beijing.aliyuncs.com";
    /**
     * Prefix that headUpdate puts before the object key to form the public avatar URL. It must end
     * with a slash because the key is appended directly.
     */
    private String ossDomain = "https://" + bucketName + ".oss-cn-beijing.aliyuncs.com/";
    /**
     * Stays null until initOssParam succeeds. uploadOssFile is only called after it has been
     * assigned.
     */
    private OSSCredentialProvider credentialProvider;
    private ChooseHeadDialog chooseHeadDialog;
    /**
     * Local path of the image waiting to be uploaded. It is set by the camera, album and built-in
     * avatar paths just before initOssParam runs.
     */
    private String fileUrlStr;
    SureSaveDialog sureSaveDialog;
    /**
     * Grade id sent on save. It comes from the loaded profile or from the grade picker result, and
     * the grade text view only shows the matching label.
     */
    private String gradeId;
    /**
     * Avatar URL sent on save. It is empty after entering create mode, so initCheck blocks saving
     * until an upload finishes and headUpdate fills it in.
     */
    private String iconUrl;
    /**
     * Last album selection, handed back to the selector in toXiangCe so the previous pick starts
     * out selected.
     */
    private ArrayList<String> mSelectPath;

    /**
     * Sets activity directly because the fragment may be used before it is attached. A fragment
     * the system recreates uses the no-arg constructor, so onAttach has to set it again.
     */
    public static UserInfoFragment newInstance(UsercenterActivity usercenterActivity) {
        UserInfoFragment newFragment = new UserInfoFragment();
        newFragment.activity = usercenterActivity;
        return newFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The field is replaced only when the host really is a UsercenterActivity; any other host
        // keeps the value from newInstance.
        if (context instanceof UsercenterActivity) {
            activity = (UsercenterActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_info, container, false);
        // Binds every BindView field and OnClick method to the inflated layout. Any view access
        // before this point would hit a null field.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initAdapter needs the attached activity, and the default header image is
        // set right after the async profile request starts, so fillView can later replace it when
        // the profile has an icon.
        initAdapter();
        initUserData();
        Glide.with(getActivity()).load(R.drawable.header).into(ivUserHeader);
        // 时间选择器
        initTimePicker();
        initListner();
    }

    private void initListner() {
        // Only warns: once the name is longer than 16 characters, for example on typing the 17th,
        // each further change shows the warning again. The text itself is not cut.
        etKidName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.length() > 16) {
                        ToastUtils.showWarn(getActivity(), "已达到最大输入限制");
                    }
                }
            }
        });
    }

    /**
     * 设置页面显示状态
     * 1 创建 2 编辑 3 只读
     */
    public void setEditUserInfo(int type) {
        // If this is called before the views are bound, the exception from the null view fields is
        // caught and printed, so the call has no effect.
        try {
            pageMode = type;
            // Mode 3 locks every input and shows plain text for sex plus an edit button. Any other
            // mode shows the radio group, the picker arrows and the cancel/confirm bar.
            etKidName.setEnabled(3 != type);
            if (3 == type) {
                ivEdit.setVisibility(View.GONE);
                tvEdit.setVisibility(View.VISIBLE);
                tvKidSex.setVisibility(View.VISIBLE);
                rgSex.setVisibility(View.GONE);
                ivGrade.setVisibility(View.GONE);
                ivBirthday.setVisibility(View.GONE);
                llBottomButton.setVisibility(View.GONE);
            } else {
                ivEdit.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.GONE);
                tvKidSex.setVisibility(View.GONE);
                rgSex.setVisibility(View.VISIBLE);
                ivGrade.setVisibility(View.VISIBLE);
                ivBirthday.setVisibility(View.VISIBLE);
                llBottomButton.setVisibility(View.VISIBLE);
            }
            tvKidGrade.setEnabled(3 != type);
            tvKidBirthday.setEnabled(3 != type);

            // Create mode also empties iconUrl and the form and clears the activity's header, so
            // nothing from the previously loaded child carries over into the new record.
            if (1 == type) {
                iconUrl = "";
                Glide.with(getActivity()).load(R.drawable.header).into(ivUserHeader);
                etKidName.setText("");
                tvKidGrade.setText("");
                tvKidBirthday.setText("");
                if (null != activity) {
                    activity.refreshHead(null, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUserData() {
        // Empty parameter map; the server decides which profile is returned. Results arrive on the
        // main thread, so the callbacks may touch views directly.
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService()
                .getUserInfo(params)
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
                        ToastUtils.showFail(activity, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        if (null != o) {
                            // Assumes the data payload of this response is a LoginResultEntity; a
                            // null body or payload is ignored without any message.
                            LoginResultEntity loginResultEntity = (LoginResultEntity) o.getData();
                            if (null != loginResultEntity) {
                                fillView(loginResultEntity);
                            }
                        }
                    }
                });
    }

    /**
     * Copies a server profile into the views and fields, then forces read-only mode. Any exception
     * while filling is caught and printed, and the views filled before it keep their new values.
     */
    public void fillView(LoginResultEntity data) {
        if (null != data) {
            try {
                if (null != activity) {
                    activity.refreshHead(data, "");
                }
                // getIcon may be empty. In that case nothing is loaded and the header keeps its
                // previous image.
                if (!TextUtils.isEmpty(data.getIcon())) {
                    Glide.with(getActivity()).load(Uri.parse(data.getIcon())).into(ivUserHeader);
                }
                etKidName.setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());
                // Sex code 0 maps to the first label and the boy radio button, and any other value
                // to the second. addOrEditChildInfo writes the same codes back: 0 for boy, 1
                // otherwise.
                tvKidSex.setText(0 == data.getSex() ? "男" : "女");
                if (0 == data.getSex()) {
                    rbBoy.setChecked(true);
                } else {
                    rbGirl.setChecked(true);
                }
                // An empty grade or birthday shows a placeholder text instead. Because of that,
                // the text view is non-empty when initCheck later looks at it.
                tvKidGrade.setText(TextUtils.isEmpty(data.getGrade()) ? "未完善" : data.getGrade());
                gradeId = data.getGradeId();
                tvKidBirthday.setText(
                        TextUtils.isEmpty(data.getBirthday()) ? "未完善" : data.getBirthday());
                // Saved so that re-saving without a new upload sends the existing avatar URL
                // again.
                iconUrl = data.getIcon();
                // 保存当前孩子名字
                Settings.Global.putString(Utils.getContext().getContentResolver(), "LANMEI_CHILD_NAME",
                        etKidName.getText().toString());
                // Always ends in mode 3, so the form turns read-only whenever a profile arrives,
                // including after a save.
                setEditUserInfo(3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initAdapter() {
        resources = getActivity().getResources();
    }

    @OnClick({R.id.iv_birthday, R.id.tv_kid_birthday, R.id.tv_cancle,
            R.id.tv_edit, R.id.iv_user_header, R.id.tv_sure, R.id.iv_grade,
            R.id.tv_kid_grade})
    public void onViewClick(View view) {
        // Takes focus off the name field before any click is handled.
        etKidName.clearFocus();
        switch (view.getId()) {
            case R.id.iv_user_header: {
                // Avatar taps are ignored in read-only mode and before any mode has been set, when
                // pageMode is still 0.
                if (1 == pageMode || 2 == pageMode) {
                    showChooseHeadDialog();
                }
            }
            break;
            case R.id.tv_cancle:
                showSureDialog();
                break;
            case R.id.tv_sure:
                // initCheck returns true on the first missing field, after showing its warning, so
                // the request is only sent once all four checks pass.
                if (initCheck()) {
                    return;
                }
                addOrEditChildInfo();
                break;
            case R.id.iv_birthday:
            case R.id.tv_kid_birthday:
                if (null != pvCustomTime) {
                    pvCustomTime.show();
                }
                break;
            case R.id.tv_edit:
                setEditUserInfo(2);
                break;
            case R.id.iv_grade:
            case R.id.tv_kid_grade:
                // Request code 1104 is matched in onActivityResult. The current grade text goes
                // along as gradeStr so the picker can start on it.
                startActivityForResult(new Intent(getActivity(), ChooseGradeActivity.class)
                        .putExtra("gradeStr", tvKidGrade.getText().toString().trim()), 1104);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a field is missing, checking avatar, name, grade and birthday in that
     * order. Only the first missing field is reported.
     */
    private boolean initCheck() {
        if (TextUtils.isEmpty(iconUrl)) {
            ToastUtils.showWarn(activity, "请选择头像");
            return true;
        }
        if (TextUtils.isEmpty(etKidName.getText().toString())) {
            ToastUtils.showWarn(activity, "请输入孩子姓名");
            return true;
        }
        if (TextUtils.isEmpty(tvKidGrade.getText().toString())) {
            ToastUtils.showWarn(activity, "请选择孩子年级");
            return true;
        }
        if (TextUtils.isEmpty(tvKidBirthday.getText().toString())) {
            ToastUtils.showWarn(activity, "请选择出生年月");
            return true;
        }
        return false;
    }

    private void initTimePicker() {

        // 控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        int currentYear = selectedDate.get(Calendar.YEAR);
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the range runs from 1 January 2000 to 20 December ten
        // years after the current year. The later check also rejects dates after today.
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(currentYear + 10, 11, 20);

        pvCustomTime = new TimePickerView.Builder(getActivity(),
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        long currentTime = date.getTime();
                        // When the picked date's millis are later than the value MyTimeUtils gives
                        // for the current day, the difference is negative. A warning then shows
                        // and the picker stays open without changing the birthday.
                        if (MyTimeUtils.getCurentMills(MyTimeUtils.getcurrentDayOfMonth())
                                - currentTime < 0) {
                            ToastUtils.showWarn(getActivity(),
                                    getActivity().getString(R.string.shengrixianzhi));
                            return;
                        }
                        // Only an accepted date is formatted and shown, and only then is the
                        // picker closed.
                        String birthDay = MyTimeUtils.fromatTimeFormMs(currentTime);
                        tvKidBirthday.setText(birthDay);
                        if (null != pvCustomTime) {
                            pvCustomTime.dismiss();
                        }
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != pvCustomTime) {
                                    // returnData makes the picker report its current selection
                                    // through onTimeSelect above, so the range check also applies
                                    // to the custom finish button.
                                    pvCustomTime.returnData();
                                }
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != pvCustomTime) {
                                    pvCustomTime.dismiss();
                                }
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#EEEEEE"))
                .build();
    }

    /**
     * The dialog is created once and reused, but both listeners are set again on every call.
     * Confirm runs the same validation and save as the confirm button. Cancel throws away local
     * edits by reloading the profile and returning to read-only mode.
     */
    public void showSureDialog() {
        if (null == sureSaveDialog) {
            sureSaveDialog = new SureSaveDialog(getActivity(), R.style.update_dialog);
        }
        sureSaveDialog.setContentText(getString(R.string.shifoubaocun));
        sureSaveDialog.setConfirmClickListener(new SureSaveDialog.OnPublicClickListener() {
            @Override
            public void onClick(SureSaveDialog sweetAlertDialog) {
                sureSaveDialog.dismiss();
                if (initCheck()) {
                    return;
                }
                addOrEditChildInfo();
            }
        });
        sureSaveDialog.setCancelClickListener(new SureSaveDialog.OnPublicClickListener() {
            @Override
            public void onClick(SureSaveDialog sweetAlertDialog) {
                initUserData();
                setEditUserInfo(3);
                sureSaveDialog.dismiss();
            }
        });
        sureSaveDialog.show();
    }

    private void addOrEditChildInfo() {
        ChildForm childForm = new ChildForm();
        // Without a child id the form is sent as a new record; in other modes the stored id is
        // used, or 0 when none is stored.
        if (1 != pageMode) {
            childForm.setChildId(
                    PrefUtils.getInt(activity, "LANMEI_CHILD_ID", 0));
        }
        childForm.setName(etKidName.getText().toString());
        // Only the boy button is read; if neither button is checked, the form is sent with sex
        // code 1.
        childForm.setSex(rbBoy.isChecked() ? 0 : 1);
        childForm.setGrade(gradeId);
        childForm.setBirthday(tvKidBirthday.getText().toString());
        childForm.setIcon(iconUrl);
        ServiceFactory.newApiService()
                .childEdit(RequestBodyUtil.creatRequestChange(childForm))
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
                        ToastUtils.showFail(getActivity(), message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        if (1 == pageMode) {
                            ToastUtils.showSuccess(getActivity(), "创建成功");
                        } else {
                            ToastUtils.showSuccess(getActivity(), "修改成功");
                        }
                        // 发送更新事件
                        EventBus.getDefault().post(new MessageEvent(1));
                        setEditUserInfo(3);
                        // Reloads from the server so the views show the saved data instead of what
                        // was typed.
                        initUserData();
                    }
                });
    }

    /**
     * Each choice closes the dialog after it runs. Camera and album first check their permission.
     * When it is missing they request it with the same code used to start the activity, and
     * onRequestPermissionsResult continues from there.
     */
    public void showChooseHeadDialog() {
        if (null == chooseHeadDialog) {
            chooseHeadDialog = new ChooseHeadDialog(getActivity(), R.style.update_dialog);
        }
        chooseHeadDialog.setCameraClickListener(new ChooseHeadDialog.OnPublicClickListener() {
            @Override
            public void onClick(ChooseHeadDialog sweetAlertDialog) {
                if (PermissionUtils.checkPermission(getActivity(),
                        Manifest.permission.CAMERA)) {
                    tocamera();
                } else {
                    PermissionUtils
                            .checkAndRequestPermission(getActivity(), Manifest.permission.CAMERA,
                                    1101);
                }
                chooseHeadDialog.dismiss();
            }
        });
        chooseHeadDialog.setPhotoClickListener(new ChooseHeadDialog.OnPublicClickListener() {
            @Override
            public void onClick(ChooseHeadDialog sweetAlertDialog) {
                if (PermissionUtils.checkPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    toXiangCe();
                } else {
                    PermissionUtils
                            .checkAndRequestPermission(getActivity(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE, 1102);
                }
                chooseHeadDialog.dismiss();
            }
        });
        chooseHeadDialog.setHeadOneClickListener(new ChooseHeadDialog.OnPublicClickListener() {
            @Override
            public void onClick(ChooseHeadDialog sweetAlertDialog) {
                // A built-in avatar is written to a file first, since the upload needs a file
                // path, and goes through the same upload path as a photo.
                fileUrlStr = saveAvator(R.drawable.head_one);
                initOssParam();
                chooseHeadDialog.dismiss();
            }
        });
        chooseHeadDialog.setHeadTwoClickListener(new ChooseHeadDialog.OnPublicClickListener() {
            @Override
            public void onClick(ChooseHeadDialog sweetAlertDialog) {
                fileUrlStr = saveAvator(R.drawable.head_two);
                initOssParam();
                chooseHeadDialog.dismiss();
            }
        });
        chooseHeadDialog.setHeadThreeClickListener(new ChooseHeadDialog.OnPublicClickListener() {
            @Override
            public void onClick(ChooseHeadDialog sweetAlertDialog) {
                fileUrlStr = saveAvator(R.drawable.head_three);
                initOssParam();
                chooseHeadDialog.dismiss();
            }
        });
        chooseHeadDialog.setHeadFourClickListener(new ChooseHeadDialog.OnPublicClickListener() {
            @Override
            public void onClick(ChooseHeadDialog sweetAlertDialog) {
                fileUrlStr = saveAvator(R.drawable.head_four);
                initOssParam();
                chooseHeadDialog.dismiss();
            }
        });
        chooseHeadDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, album or grade picker returns no Intent, so the result is ignored
        // and the current avatar and grade stay as they are.
        if (null == data) {
            return;
        }
        switch (requestCode) {
            // 照相机
            case 1101:
                try {
                    // The camera is started without an output file, so it returns a small bitmap
                    // in the data extra. That bitmap is saved to a file for upload and shown at
                    // once as a preview.
                    if (data.getExtras().get("data") != null) {
                        Bitmap bm = (Bitmap) data.getExtras().get("data");
                        fileUrlStr = FileUtils.saveBitmap(bm);
                        ivUserHeader.setImageBitmap(bm);
                        initOssParam();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 相册
            case 1102:
                mSelectPath =
                        data.getStringArrayListExtra("select_result");
                // The selector runs in single mode, so only the first path is used.
                if (null != mSelectPath && mSelectPath.size() > 0) {
                    fileUrlStr = mSelectPath.get(0);
                    initOssParam();
                }
                break;
            case 1104:
                String gradeStr = data.getStringExtra("gradeStr");
                // gradeId is overwritten even when no label comes back, while the text view
                // changes only when a non-empty label is returned.
                gradeId = data.getStringExtra("gradeId");
                if (!TextUtils.isEmpty(gradeStr)) {
                    tvKidGrade.setText(gradeStr);
                }
                break;
        }
    }

    /**
     * The result comes back in onActivityResult under 1101.
     */
    private void tocamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(openCameraIntent, 1101);
    }

    /**
     * Opens the image selector in single-pick mode without its own camera entry, for at most one
     * image; the result comes back under 1102.
     */
    public void toXiangCe() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, 1102);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request codes match the startActivityForResult codes 1101 and 1102. This opens the
        // camera or album only when the permission was granted.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        switch (requestCode) {
            case 1101:
                tocamera();
                break;
            case 1102:
                toXiangCe();
                break;
        }
    }

    /**
     * 上传oss
     */
    private void uploadOssFile() {
        // Every upload builds a new client from the current endpoint and credentials: 15-second
        // connect and socket timeouts, up to 5 concurrent requests and 2 retries on error.
        try {
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            final OSS oss = new OSSClient(getActivity(), endpoint, credentialProvider, conf);
            // A timestamp key keeps uploads from overwriting each other. For example, millis 12345
            // gives the key user-avator/12345.png.
            final String objectKey =
                    "user-avator/" + System.currentTimeMillis() + ".png";
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey,
                    fileUrlStr);
            // 异步进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

                @Override
                public void onProgress(PutObjectRequest request, long currentSize,
                                       long totalSize) {
                    Log.d("PutObject", "currentSize: " + currentSize + " totalSize: "
                            + totalSize);
                }
            });
            // 异步回调上传
            oss.asyncPutObject(put,
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Log.d("PutObject", "UploadSuccess");
                            Log.d("ETag", result.getETag());
                            Log.d("RequestId", result.getRequestId());
                            // Only the key is passed on; headUpdate turns it into the full URL.
                            headUpdate(objectKey);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                              ServiceException serviceException) {
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                            // Posting to the view moves the toast and image reload onto the UI
                            // thread. The header goes back to the last saved avatar, or to the
                            // default when there is none, which undoes any camera preview.
                            ivUserHeader.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showFail(getActivity(), "头像上传失败");
                                    if (TextUtils.isEmpty(iconUrl)) {
                                        Glide.with(getActivity()).load(R.drawable.header).into(ivUserHeader);
                                    } else {
                                        Glide.with(getActivity()).load(Uri.parse(iconUrl)).into(ivUserHeader);
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building the client or request, for example a null
            // credentialProvider, are shown as a toast with the exception text.
            Toast.makeText(Utils.getContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    // 获取存储token
    private void initOssParam() {
        // Each avatar change fetches new temporary credentials before uploading, so credentials
        // are never reused between uploads.
        Map<String, Object> params = new HashMap<>();
        ServiceFactory
                .newApiService()
                .getOssParam(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>((RequestOptions.create(this).loading(false))) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(getActivity(), message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        OssInitBean data = (OssInitBean) o.getData();
                        if (null != data) {
                            String ak = data.getAccessKeyId();
                            String sk = data.getAccessKeySecret();
                            String token = data.getSecurityToken();
                            data.getExpiration();
                            credentialProvider = new OSSStsTokenCredentialProvider(ak, sk, token);
                            // The storage endpoint comes with the credentials when the backend names one;
                            // such an endpoint is the bucket's own domain, with the objects at its root.
                            if (!TextUtils.isEmpty(data.getEndpoint())) {
                                endpoint = data.getEndpoint();
                                // The slash is added only when missing: an endpoint "abc" gives
                                // the prefix "abc/", while "abc/" is kept as it is.
                                ossDomain = endpoint.endsWith("/") ? endpoint : endpoint + "/";
                            }
                            // Runs only after credentialProvider and the endpoint are set, because
                            // uploadOssFile reads both when it builds the client. A response
                            // without data never starts an upload.
                            uploadOssFile();
                        }
                    }
                });
    }

    /**
     * Called from the upload's success callback. The domain and key are joined, so a domain ending
     * in "/" plus "user-avator/12345.png" becomes the avatar URL. The views are updated through
     * the activity's UI thread.
     */
    private void headUpdate(String objectKey) {
        // 给服务器传参用
        iconUrl = ossDomain + objectKey;
        // activity is set in newInstance and on attach. This line dereferences it before the null
        // check below, so it must be set before an upload completes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(getActivity()).load(Uri.parse(iconUrl)).into(ivUserHeader);
                if (null != activity) {
                    // A null profile with a URL tells the activity to update only its header
                    // image.
                    activity.refreshHead(null, iconUrl);
                }
            }
        });
    }

    /**
     * Writes the drawable as a full-quality PNG to one fixed file in the app's files directory,
     * overwriting the last built-in avatar. The path is returned even when writing fails; the
     * error is only logged.
     */
    private String saveAvator(int drawable) {
        Resources res = getResources();
        // The cast needs the drawable resource to be a bitmap image; any other drawable type
        // throws here.
        BitmapDrawable d = (BitmapDrawable) res.getDrawable(drawable);
        Bitmap img = d.getBitmap();
        String fn = "image_header.png";
        String path = getActivity().getFilesDir() + File.separator + fn;  // 保存文件全路径
        try {
            OutputStream os = new FileOutputStream(path);
            img.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (Exception e) {
            Log.e("TAG", "", e);
        }
        return path;
    }

}
