/*
 * Shows one cover item, passed as a serializable "coverentity" argument, as a rounded background
 * image. When the item's type is 1, its url is also used as a video source with play and pause
 * buttons. When the image finishes loading for a video cover, an EventBus MessageEvent(6) is
 * posted. While a video plays, a Handler runnable polls every 500 ms to move the seek bar and the
 * current-time label. Releasing the seek bar seeks only during playback. onDestroy stops the
 * polling and pauses the video.
 */
package group.qinxin.reading.view.bookchinese.fragment;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.lib_public.entity.BookCoverEntity;
import com.priberio.lib_public.entity.MessageEvent;
import com.priberio.lib_public.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;
import group.qinxin.reading.view.customview.MyVideoView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class BookDetailCoverFragment extends BaseFragment {
    @BindView(R.id.videoView)
    MyVideoView videoView;
    @BindView(R.id.iv_video_cover)
    ImageView ivVideoCover;
    @BindView(R.id.tvcurrentposition)
    TextView tvcurrentposition;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tvalltime)
    TextView tvalltime;
    @BindView(R.id.ll_seekbar)
    LinearLayout llSeekbar;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    /**
     * Set only for type-1 items; it stays null otherwise, which keeps the EventBus post from
     * happening for image-only covers.
     */
    private String videoUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookdetail_cover, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            BookCoverEntity bookCoverEntity = (BookCoverEntity) bundle.getSerializable("coverentity");
            if (bookCoverEntity != null) {
                String coverUrl = bookCoverEntity.getUrl();
                // For type 1, the same url is the video source. The VideoView stays GONE until the
                // play button is tapped, and the prepared listener set in initVideo later shows
                // the seek bar and total time.
                if (1 == bookCoverEntity.getType()) {
                    videoUrl = bookCoverEntity.getUrl();
                    videoView.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                    videoView.setVideoURI(Uri.parse(coverUrl));
                    videoView.requestFocus();
                } else {
                    // For other types, every video control is hidden, so only the cover image
                    // remains.
                    videoView.setVisibility(View.GONE);
                    llSeekbar.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                }
                // The image goes into a custom target and is set as the view's background rather
                // than its image source, with corners rounded to 50 pixels.
                Glide.with(this)
                        .load(coverUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(50)))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // setBackground exists only from API 16, so older devices get no
                                // cover image and no event.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    ivVideoCover.setBackground(resource);
                                    // This matches only video covers, because videoUrl is set only
                                    // for type 1 and then equals coverUrl.
                                    if (!TextUtils.isEmpty(videoUrl) && TextUtils.equals(videoUrl, coverUrl)) {
                                        LogUtil.e("aaaaaaaaaaaaaaaaaabbb");
                                        EventBus.getDefault().post(new MessageEvent(6));
                                    }
                                }
                            }
                        });
            }
        }

        initVideo();
    }

    private Handler handler = new Handler();
    /**
     * Copies the playback position into the seek bar and the time label, but only while the video
     * is playing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int current = videoView.getCurrentPosition();
                seekbar.setProgress(current);
                tvcurrentposition.setText(time(videoView.getCurrentPosition()));
            }
            // Reposts itself every 500 ms, paused or not, until onDestroy removes it.
            handler.postDelayed(runnable, 500);
        }
    };

    @OnClick({R.id.iv_pause, R.id.iv_play})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                videoView.setVisibility(View.VISIBLE);
                // Clears any background so it does not cover the video surface.
                if (videoView.getBackground() != null)
                    videoView.setBackground(null);
                ivVideoCover.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                ivPause.setVisibility(View.VISIBLE);
                // Starts the position polling right away.
                handler.postDelayed(runnable, 0);
                videoView.start();
                // The seek bar's maximum is set in milliseconds, the same unit getCurrentPosition
                // uses, so progress values map directly to positions.
                seekbar.setMax(videoView.getDuration());//设置进度条最大值=视频播放长度
                break;
            case R.id.iv_pause:
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);
                if (videoView.isPlaying())
                    videoView.pause();
                break;
        }
    }

    protected String time(long millionSeconds) {
        // Formats a millisecond count as minutes and seconds. For example, 125000 ms gives
        // "02:05". Hours are not shown, so 3725000 ms also gives "02:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        // 时长按UTC格式化，避免时区偏移影响分钟数
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millionSeconds);
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * 初始化video，在fragment的onViewCreated使用
     */
    private void initVideo() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //总的播放时间
                tvalltime.setText(time(videoView.getDuration()));
                // Enables the play button once the source is prepared, and shows the seek bar with
                // the total time.
                ivPlay.setEnabled(true);
                llSeekbar.setVisibility(View.VISIBLE);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the total time is shown again and the buttons go back to
                // play.
                tvalltime.setText(time(videoView.getDuration()));
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getActivity(), "播放出错", Toast.LENGTH_SHORT).show();
                // Returning false tells MediaPlayer the error was not handled, so the completion
                // listener also runs and resets the buttons.
                return false;
            }
        });
        //设置进度条监听
        seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        //触发进度条时调用
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        //进度条进度发生变化时调用
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        //停止触发进度条后调用
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A drag while paused only moves the bar; the position is applied only if the video is
            // playing.
            int progress = seekBar.getProgress();
            if (videoView.isPlaying()) {
                //根据进度条的进度跳转播放位置
                videoView.seekTo(progress);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so polling stops, then pauses the video.
        handler.removeCallbacks(runnable);
        videoView.pause();
    }
}
