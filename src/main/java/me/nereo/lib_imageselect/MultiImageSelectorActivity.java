package me.nereo.lib_imageselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the album (the media store's images, newest first). Extras in:
 * max_select_count, select_count_mode (0 single, 1 multi), default_list (paths already chosen).
 * The chosen paths come back in select_result; in single mode one tap chooses and returns.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;

    private final List<String> images = new ArrayList<>();
    private ArrayList<String> resultList = new ArrayList<>();
    private int mode;
    private int maxCount;
    private Button commit;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_default);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, 1);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        if (mode != MODE_SINGLE && getIntent().hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            resultList = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        }
        findViewById(R.id.mis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        commit = findViewById(R.id.mis_commit);
        commit.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultList.size() > 0) {
                    done();
                }
            }
        });
        loadImages();
        GridView grid = findViewById(R.id.mis_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.mis_list_item_image, parent, false);
                }
                String path = images.get(position);
                Glide.with(MultiImageSelectorActivity.this).load(new File(path)).into((ImageView) view.findViewById(R.id.mis_image));
                view.findViewById(R.id.mis_checkmark).setVisibility(
                        mode != MODE_SINGLE && resultList.contains(path) ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (mode == MODE_SINGLE) {
                    resultList.clear();
                    resultList.add(path);
                    done();
                } else if (resultList.contains(path)) {
                    resultList.remove(path);
                } else if (resultList.size() >= maxCount) {
                    Toast.makeText(MultiImageSelectorActivity.this, getString(R.string.mis_msg_amount_limit), Toast.LENGTH_SHORT).show();
                } else {
                    resultList.add(path);
                }
                updateCommit();
                adapter.notifyDataSetChanged();
            }
        });
        updateCommit();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void updateCommit() {
        commit.setText(getString(R.string.mis_action_done) + "(" + resultList.size() + "/" + maxCount + ")");
        commit.setEnabled(resultList.size() > 0);
    }

    private void done() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }
}
