package group.qinxin.reading.view.usercenter;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.lib_public.entity.ChildLabelInfoBean;
import com.priberio.lib_public.entity.GradeInfoEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.adapter.GradeAdapter;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The grade list from the server; a tapped grade goes back to the caller as gradeStr and gradeId.
 */
public class ChooseGradeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_grade)
    RecyclerView rvGrade;

    private final List<GradeInfoEntity> grades = new ArrayList<>();
    private GradeAdapter gradeAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_choose_grade);
    }

    @Override
    protected void initView() {
        rvGrade.setLayoutManager(new LinearLayoutManager(this));
        gradeAdapter = new GradeAdapter(this, grades);
        rvGrade.setAdapter(gradeAdapter);
        gradeAdapter.setChooseListener(new GradeAdapter.ChooseClickListener() {
            @Override
            public void chooseClick(int parent, int child) {
                ChildLabelInfoBean grade = grades.get(parent).getChildLabelInfo().get(child);
                setResult(RESULT_OK, new Intent().putExtra("gradeStr", grade.getName())
                        .putExtra("gradeId", String.valueOf(grade.getId())));
                finish();
            }
        });
    }

    @Override
    protected void initNet() {
        ServiceFactory.newApiService().getGradeList(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean<List<GradeInfoEntity>>>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onSuccess(BaseResultBean<List<GradeInfoEntity>> result) {
                        String chosen = getIntent().getStringExtra("gradeStr");
                        for (GradeInfoEntity grade : result.getData()) {
                            for (ChildLabelInfoBean label : grade.getChildLabelInfo()) {
                                label.setSelect(label.getName().equals(chosen));
                            }
                        }
                        gradeAdapter.replaceData(result.getData());
                    }

                    @Override
                    protected void onFailure(String errCode, String msg) {
                        ToastUtils.showWarn(ChooseGradeActivity.this, msg);
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
