package group.qinxin.reading.view.bookchinese.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseFragment;

/**
 * One page of the series introduction gallery: the picture (or a video's frame) at the given URL.
 */
public class ItemFragment extends BaseFragment {
    @BindView(R.id.iv_item)
    ImageView ivItem;

    /**
     * The URL goes into the arguments so it survives the system recreating the fragment.
     */
    public static ItemFragment create(String url) {
        ItemFragment fragment = new ItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() holds the URL only when the fragment was made through create().
        // Glide.with(this) cancels the load with the fragment's lifecycle. RoundedCorners takes a
        // radius of 30 px.
        Glide.with(this).load(getArguments().getString("url"))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(ivItem);
    }
}
