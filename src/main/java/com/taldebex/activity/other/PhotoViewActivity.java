/*
 * Shows a list of image URLs as swipeable full-screen pages with a "current/total" counter.
 * onCreate reads the list and the start index from the Intent, puts a PhotoAdapter on the
 * ViewPager, and keeps the counter in step through a page-change listener. The adapter and the
 * counter both read the shared imgList field. showIndex is also called once by hand after the jump
 * to the start page, because onPageSelected is not certain to fire for that page (for instance
 * position 0, which is already current).
 */
package com.taldebex.activity.other;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telveza.salehelper.R;
import com.taldebex.utils.ImageUtil;

import java.util.ArrayList;

/**
 * Full-screen photos: the "imgList" URLs in a ViewPager, starting at the "position" index (0 when
 * it is not passed). Tapping a photo closes the screen.
 */
public class PhotoViewActivity extends Activity {
    private ViewPager mPhotoViewpager;
    private TextView mPhotoIndex;
    private ArrayList<String> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // A missing extra becomes an empty list, so getCount and showIndex never dereference null.
        imgList = getIntent().getStringArrayListExtra("imgList");
        if (imgList == null) {
            imgList = new ArrayList<String>();
        }
        int position = getIntent().getIntExtra("position", 0);
        mPhotoViewpager = (ViewPager) findViewById(R.id.photo_viewpager);
        mPhotoIndex = (TextView) findViewById(R.id.photo_index);
        mPhotoViewpager.setAdapter(new PhotoAdapter());
        mPhotoViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager keeps the item within 0..size-1, so a position beyond the list shows an end.
        mPhotoViewpager.setCurrentItem(position, false);
        // Reads the item back instead of reusing position, so the counter shows the clamped page:
        // position 7 with 3 images gives item 2 and "3/3".
        showIndex(mPhotoViewpager.getCurrentItem());
    }

    private void showIndex(int position) {
        // The counter is one-based: page 0 of a 4-image list shows "1/4".
        mPhotoIndex.setText((position + 1) + "/" + imgList.size());
    }

    /**
     * Builds one ImageView per page on demand and removes it when the ViewPager lets that page go.
     */
    class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // whole test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap anywhere on a photo ends the activity, since the view fills the page.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The image loads asynchronously with the shared display options from ImageUtil, so
            // the view is returned before its bitmap arrives.
            ImageLoader.getInstance().displayImage(imgList.get(position), imageView, ImageUtil.getDefaultDio());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The returned view is the key that isViewFromObject compares and that destroyItem
            // casts back to View.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem, so the cast holds.
            container.removeView((View) object);
        }
    }
}
