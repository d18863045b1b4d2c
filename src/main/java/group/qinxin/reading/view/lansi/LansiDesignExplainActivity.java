/*
 * Shows a fixed, in-app list of eight reading levels in a vertical RecyclerView, with a back
 * button that closes the screen. initView fills explainEntityList with hard-coded entries, and
 * initNet then passes that same list to LansiExplainAdapter, so initView has to run before initNet
 * for the adapter to receive any rows. No network request is made here despite the method name
 * initNet.
 */
package group.qinxin.reading.view.lansi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.LansiExplainEntity;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.view.adapter.LansiExplainAdapter;
import group.qinxin.reading.view.customview.RewriteLinearLayoutManager;
import group.qinxin.reading.view.customview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LansiDesignExplainActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.rv_explain)
    RecyclerView rvExplain;

    /**
     * Shared state: initView fills it and initNet hands this same list reference to the adapter,
     * so the rows are whatever the list holds at that point.
     */
    private List<LansiExplainEntity> explainEntityList = new ArrayList<>();

    /**
     * Launches this screen from any Context, carrying the level string as the readLevel Intent
     * extra.
     */
    public static void start(Context context, String level) {
        context.startActivity(new Intent(context, LansiDesignExplainActivity.class).putExtra("readLevel", level));
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lansi_designexplain);
    }

    @Override
    protected void initView() {


        // Emptied first so that a repeated initView call on the same instance rebuilds the eight
        // entries instead of appending a second set after the first.
        explainEntityList.clear();

        // Each entry takes, in order, a level label, a range string, a one-line target-grade note
        // and a longer ability description, and entries are added from Level 1 up to Level 8.
        explainEntityList.add(new LansiExplainEntity("Level 1", "BR400L~105L", "适合学龄前至1年级孩子英语阅读启蒙", "完成英语启蒙，可以通过图片和音视频认知简单的单词。通过听读的方式，建立文字和图片、音视频、动画、游戏之间的关联，培养孩子的读图能力、阅读的兴趣和习惯，形成基本的阅读策略。"));

        explainEntityList.add(new LansiExplainEntity("Level 2", "110L~205L", "适合提升2~3年级孩子的英语阅读能力", "养成阅读的习惯，能够主动与家长一起阅读，逐步从听读阶段过渡到朗读阶段，开始掌握自然拼读规律，能独立识别并准确的拼读单词。孩子可以将单词和句子的意思与图片、音视频的内容联系起来，能够完全理解和描述故事主要内容，并能表达读后感想。"));

        explainEntityList.add(new LansiExplainEntity("Level 3", "210L~305L", "适合提升3~4年级孩子的英语阅读能力", "孩子可以主动提出阅读需求，分享阅读的收获。通过主动默读或者大声朗读的方式，逐步养成独立阅读的习惯。能够记录阅读过程和成果，具备一定的识词能力，能够根据上下文理解单词的含义。能够准确复述故事的主要内容，并进行简单的英文写作。"));

        explainEntityList.add(new LansiExplainEntity("Level 4", "310L~405L", "适合提升3~4年级孩子的英语阅读能力", "学以致用，在生活中体验阅读。能够较为熟练地运用自然拼读规则读出生词，准确复述故事的主要内容，通过与类似读物进行对比，做出自己的评价。孩子由朗读阶段向默读阶段过渡。"));

        explainEntityList.add(new LansiExplainEntity("Level 5", "410L~505L", "适合提升4~5年级孩子的英语阅读能力", "孩子愿意把自己喜欢的书推荐给同龄的朋友。养成默读和独立阅读的习惯，阅读速度稳步提升，阅读广度逐步增强。能够建立篇章意识，通过关键词、主题句及整体逻辑，理解文章大意，并推断作者目的。"));

        explainEntityList.add(new LansiExplainEntity("Level 6", "510L~605L", "适合提升5~6年级孩子的英语阅读能力", "孩子能够主动进行独立阅读，无需督促，能够制定阅读计划并严格执行，主动以各种方式记录阅读成果，分享阅读收获。熟练运用语法知识结合上下文解码生词、理解长句，阅读速度进一步提升。能够进行不同体裁的英语短文写作。"));

        explainEntityList.add(new LansiExplainEntity("Level 7", "610L~705L", "适合提升5~6年级孩子的英语阅读能力", "孩子具有明确的阅读动机，能够主动通过阅读来满足兴趣和获取知识的需要，坚持高频的持续阅读，了解不同体裁读物的特点。具备较强的篇章意识，能够把握文章结构脉络。通过查阅资料和实际生活经验，加深对读物内容的理解，并结合作者目的形成自己观点。"));

        explainEntityList.add(new LansiExplainEntity("Level 8", "710L~805L", "适合提升6~7年级孩子的英语阅读能力", "孩子具有明确积极的阅读动机，能够策划组织与阅读相关的活动。能够看懂篇幅更长、主题更广、难度更大的各类体裁读物。能够用精炼的语言总结、归纳读物的内容和观点，通过借鉴或批判论证自己的观点。能够根据不同目的进行写作，并尝试学术写作。"));
    }

    @Override
    protected void initNet() {
        // The layout manager, item spacing and adapter are all attached to rvExplain here, so
        // rvExplain must already be bound by ButterKnife when this runs.
        LansiExplainAdapter adapter = new LansiExplainAdapter(this, explainEntityList);
        rvExplain.setLayoutManager(new RewriteLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The 20 is passed straight to SpaceItemDecoration as its spacing value.
        rvExplain.addItemDecoration(new SpaceItemDecoration(20));
        rvExplain.setAdapter(adapter);
    }

    /**
     * Only iv_back is wired to this handler; the id check keeps it correct if more ids are added
     * to the annotation.
     */
    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
