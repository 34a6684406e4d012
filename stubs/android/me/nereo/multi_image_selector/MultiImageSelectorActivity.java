// Stand-in for the multi-image-selector library's picker screen (not served by any registry): a grid
// of the device's images (MediaStore), picked one ("select_count_mode" 0) or several (1, at most
// "max_select_count", starting from "default_list"); the paths go back under "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One grid of every image, newest first, with no folder list or preview, both of which the
 * library's picker offers.
 */
public class MultiImageSelectorActivity extends Activity {

    private final List<String> mImages = new ArrayList<String>();
    private ArrayList<String> mSelected = new ArrayList<String>();
    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mMulti;
    private int mMaxCount;
    private int mCellSize;
    private Button mConfirm;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The library's "show_camera" extra, which puts a camera tile first, is not read here, so
        // no photo can be taken from this screen.
        mMulti = intent.getIntExtra("select_count_mode", 1) == 1;
        mMaxCount = intent.getIntExtra("max_select_count", 9);
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        if (mMulti && defaults != null) {
            mSelected.addAll(defaults);
        }
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setPadding(mCellSize / 8, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mConfirm = new Button(this);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        if (mMulti) {
            bar.addView(mConfirm);
        }
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mImages.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        updateConfirm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDecoder.shutdownNow();
    }

    private void loadImages() {
        // Runs on the main thread inside onCreate, whereas the library loads the images in the
        // background through a loader.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null) {
                mImages.add(path);
            }
        }
        cursor.close();
        mAdapter.notifyDataSetChanged();
    }

    private void onImageClick(String path) {
        if (!mMulti) {
            mSelected.clear();
            mSelected.add(path);
            finishWithResult();
            return;
        }
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            Toast.makeText(this, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        mConfirm.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        mConfirm.setEnabled(mSelected.size() > 0);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= mCellSize && options.outHeight / (sample * 2) >= mCellSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MultiImageSelectorActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                ImageView image = new ImageView(MultiImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(MultiImageSelectorActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            final String path = mImages.get(position);
            final ImageView image = (ImageView) cell.getChildAt(0);
            CheckBox check = (CheckBox) cell.getChildAt(1);
            check.setVisibility(mMulti ? View.VISIBLE : View.GONE);
            check.setChecked(mSelected.contains(path));
            if (!path.equals(image.getTag())) {
                image.setTag(path);
                image.setImageBitmap(null);
                mDecoder.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = decode(path);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (path.equals(image.getTag())) {
                                    image.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                });
            }
            return cell;
        }
    }
}
