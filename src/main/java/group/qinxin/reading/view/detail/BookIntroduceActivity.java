package group.qinxin.reading.view.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.priberio.lib_public.entity.BookDetailInfoEntity;
import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A book's full introduction: cover, title, author, publisher and the whole introduction text. Started with the
 * detail screen's loaded book, or with a book id (from the reader), in which case the book is loaded first.
 */
public class BookIntroduceActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_book_author)
    TextView tvBookAuthor;
    @BindView(R.id.tv_book_publish)
    TextView tvBookPublish;
    @BindView(R.id.tv_introduce_detail)
    TextView tvIntroduceDetail;

    /**
     * The whole entity travels as a Serializable extra, so no request is made.
     */
    public static void start(Context context, BookDetailInfoEntity entity) {
        Intent intent = new Intent(context, BookIntroduceActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    /**
     * With only an id, the book is loaded from the server before it is shown.
     */
    public static void start(Context context, String bookId) {
        Intent intent = new Intent(context, BookIntroduceActivity.class);
        intent.putExtra("BOOKID", bookId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_book_introduce);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.book_introduce));
    }

    @Override
    protected void initNet() {
        // The entity extra wins. If it is present, BOOKID is never read and no request is made.
        BookDetailInfoEntity entity = (BookDetailInfoEntity) getIntent().getSerializableExtra("entity");
        if (entity != null) {
            showBook(entity);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // A start without BOOKID sends a null bookId.
        map.put("bookId", getIntent().getStringExtra("BOOKID"));
        ServiceFactory.newApiService().getBookInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.showFail(BookIntroduceActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean o) {
                        super.onSuccess(o);
                        // With no data, the views keep their layout defaults.
                        if (o != null && o.getData() != null) {
                            showBook((BookDetailInfoEntity) o.getData());
                        }
                    }
                });
    }

    private void showBook(BookDetailInfoEntity entity) {
        // RoundedCorners takes pixels, so the corner radius is 20 px whatever the screen density.
        Glide.with(this).load(entity.getPicUrl())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(ivBookCover);
        tvBookTitle.setText(entity.getName());
        // Plain concatenation: a null author or publisher shows as "null".
        tvBookAuthor.setText("作者:" + entity.getAuthor());
        tvBookPublish.setText("出版方:" + entity.getPublisher());
        tvIntroduceDetail.setText(entity.getIntroduction());
    }

    @OnClick(R.id.iv_back)
    public void onViewClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this bind returns.
        ButterKnife.bind(this);
    }
}
