/*
 * Shows recent photos in a grid with a camera cell in front, and lets the user tick photos up to a
 * limit before posting the selection through EventBus. The incoming selection (extra "entity") and
 * the limit (extra "num", 9 by default) seed srcList. PhotoSelectorDomain loads recent photos, and
 * onPhotoLoaded marks the ones already selected before filling the adapter. Tapping a photo
 * toggles it in srcList and refreshes the count on the confirm button, and the camera cell starts
 * a capture whose photo is added as selected. Confirm posts srcList under a tag chosen from the
 * "type" extra, then closes the screen.
 */
package com.taldebex.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldebex.common.Constants;
import com.taldebex.entity.PhotoModel;
import com.taldebex.entity.PhotoSelectorDomain;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ScreenUtils;
import com.taldebex.utils.Toast;
import com.taldebex.utils.UpadateImage;
import com.taldebex.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MyImageActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, PhotoSelectorDomain.OnLocalReccentListener,View.OnClickListener {
    private GridView mGridView;
    private PhotoAdapter mAdapter;

    private PhotoSelectorDomain mPhotoSelector;

    private ArrayList<PhotoModel> mList;
    /**
     * The current selection, which is also what confirm posts; its size is compared with
     * maxChooseNum before any photo is added.
     */
    private ArrayList<PhotoModel> srcList;
    private TitleBar titleBar;
    private TextView btnConfirm;
    private View layoutView;
    private int maxChooseNum;
    private static final int PHOTO_WITH_DATA = 18;
    /**
     * Picks the EventBus tag on confirm: "release", "other1", or "other" for any other value.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        type=getIntent().getStringExtra("type");
        mPhotoSelector = new PhotoSelectorDomain(this);
        btnConfirm = (TextView) findViewById(R.id.btn_confrim);
        layoutView = (View) findViewById(R.id.layout);
        layoutView.setVisibility(View.VISIBLE);

        srcList = getIntent().getParcelableArrayListExtra("entity");
        maxChooseNum=getIntent().getIntExtra("num",9);
        if (srcList == null) {
            srcList = new ArrayList<>();
        }

        btnConfirm.setOnClickListener(this);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.showBackIcon(true,null,this).setTitle("最近照片");
        mList = new ArrayList<>();
        mGridView = (GridView) findViewById(R.id.gridView);
        //始终显示相机
        mGridView.setAdapter(mAdapter = new PhotoAdapter(this, mList, true));
        // Results arrive through the onPhotoLoaded callback, which fills the grid.
        mPhotoSelector.getReccent(this);
        mGridView.setOnItemClickListener(this);
    }

    private void fillData(List<PhotoModel> l) {
        // Clears and refills in place rather than replacing mList, because the adapter holds this
        // same list object.
        mList.clear();
        mList.addAll(l);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the camera cell returns a null item, so photo cells skip this branch; their taps go
        // to the click listener set in bindViewHolder.
        if (mAdapter.getItem(position) == null) {
            if (position == 0) {
                // The limit is checked before capture because the new photo is added as already
                // selected.
                if(srcList.size()>=maxChooseNum){
                    Toast.shortToast(getApplicationContext(),"最多只能选择"+maxChooseNum+"张");
                }else{
                    doTakePhoto();
                }
            }
        }
    }

    @Override
    public void onPhotoLoaded(List<PhotoModel> photos) {
        // Marks each loaded photo that equals an entry of the incoming selection, so earlier
        // choices show as checked; the nested scan makes photos × selection comparisons.
        if (srcList != null) {
            for (PhotoModel m : photos) {
                for (int i = 0, len = srcList.size(); i < len; i++) {
                    if (m.equals(srcList.get(i))) {
                        m.setChecked(true);
                    }
                }
            }
        }
        fillData(photos);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confrim:
                // The selection list is posted under the tag chosen from type, and the screen then
                // closes.
                if(type.equals("release")){
                EventBus.getDefault().post(srcList,"release");}
                else if(type.equals("other1")){
                EventBus.getDefault().post(srcList,"other1");
                }else{
                    EventBus.getDefault().post(srcList,"other");
                }
                finish();
                break;
        }

    }

    /**
     * Grid adapter that, when isShowCamera is true, returns a null camera entry at position 0 and
     * maps position p to mList[p-1]; two view types keep camera and photo cells from being
     * recycled into each other.
     */
    class PhotoAdapter extends BaseAdapter {
        private static final int ITME_CAMERA = 0;
        private static final int ITME_VIEW = 1;
        protected List<PhotoModel> mList;
        protected LayoutInflater mLayoutInflater;
        protected Context mContext;
        private boolean isShowCamera;

        public PhotoAdapter(Context context, List<PhotoModel> models, boolean isShowCamera) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mList = models == null ? new ArrayList() : models;
            this.isShowCamera = isShowCamera;
        }

        public PhotoAdapter(Context context, List<PhotoModel> models) {
            this(context, null, false);
        }

        public PhotoAdapter(Context context) {
            this(context, null);
        }


        @Override
        public int getCount() {
            // With the camera cell, 5 photos give 6 cells.
            return isShowCamera ? mList.size() + 1 : mList.size();
        }

        @Override
        public PhotoModel getItem(int position) {
            if (isShowCamera) {
                if (position == 0) {
                    return null;
                }
                return mList.get(position - 1);
            } else {
                return mList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * With isRefresh the list is replaced, otherwise the models are appended; null or empty
         * models still refresh the view.
         */
        public void notifyDataSetChanged(List<PhotoModel> models, boolean isRefresh) {
            if (isRefresh) {
                mList.clear();
            }

            if (models == null || models.size() == 0) {
                notifyDataSetChanged();
                return;
            } else {
                mList.addAll(models);
                notifyDataSetChanged();
            }
        }

        public List<PhotoModel> getItems() {
            return mList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            final PhotoModel entity = getItem(position);
            if (convertView == null) {
                switch (type) {
                    case ITME_CAMERA:
                        convertView = mLayoutInflater.inflate(R.layout.grid_camera_item, parent, false);
                        // Cells are a third of the screen width tall, so a screen 1080 px wide
                        // gives 360 px cells.
                        convertView.getLayoutParams().height = ScreenUtils.getScreenWidth(mContext) / 3;
                        break;
                    case ITME_VIEW:
                        final ViewHolder holder = new ViewHolder();
                        convertView = mLayoutInflater.inflate(R.layout.grid_photo_item, parent, false);
                        holder.image = (ImageView) convertView.findViewById(io.rong.callkit.R.id.image);
                        holder.image.getLayoutParams().height = ScreenUtils.getScreenWidth(mContext) / 3;
                        holder.check = (CheckBox) convertView.findViewById(R.id.check_box);
                        convertView.setTag(holder);
                        bindViewHolder(holder, entity, convertView);
                        break;
                }
            } else {
                // A recycled photo cell reuses the holder stored in its tag and is rebound to the
                // new model; camera cells need no rebinding.
                switch (type) {
                    case ITME_CAMERA:
                        break;
                    case ITME_VIEW:
                        ViewHolder holder = (ViewHolder) convertView.getTag();
                        bindViewHolder(holder, entity, convertView);
                        break;
                }
            }
            return convertView;
        }

        public List<PhotoModel> getCheckedList() {
            List<PhotoModel> list = new ArrayList<>();
            for (PhotoModel m : mList) {
                if (m.isChecked()) {
                    list.add(m);
                }
            }
            return list;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns: 2 with the camera cell, otherwise 1.
            return isShowCamera ? 2 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isShowCamera) {
                if (position == 0) {
                    return ITME_CAMERA;
                }
                return ITME_VIEW;
            } else {
                return ITME_VIEW;
            }
        }

        /**
         * The click listener is reattached on each bind, so it refers to the model now shown in
         * the recycled view.
         */
        private void bindViewHolder(final ViewHolder holder, final PhotoModel model, final View view) {
            ImageLoader.getInstance().displayImage("file://" + model.getOriginalPath(), holder.image
                    , ImageUtil.getDefaultDio());
            holder.check.setChecked(model.isChecked());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that would select a photo beyond the limit is refused, while
                    // unchecking is always allowed; with maxChooseNum 9 and 9 selected, tapping an
                    // unchecked photo only shows the toast.
                    if (!model.isChecked() && srcList.size() >= maxChooseNum) {
                        Toast.shortToast(getApplicationContext(), "最多只能选择" + maxChooseNum + "张");
                    } else {
                        holder.check.setChecked(!model.isChecked());
                        // The check box and the model flip together; srcList then gets the model
                        // added or removed, and the contains checks keep it free of duplicates.
                        model.setChecked(!model.isChecked());

                        if (model.isChecked()) {
                            if (!srcList.contains(model)) {
                                srcList.add(model);
                            }
                        } else {
                            if (srcList.contains(model)) {
                                srcList.remove(model);
                            }
                        }
                        int tempSize = srcList.size();
                        // Confirm stays enabled only while at least one photo is selected, and its
                        // label shows the count, for example 确定(3).
                        btnConfirm.setEnabled(tempSize <= 0 ? false : true);
                        btnConfirm.setText("确定(" + tempSize + ")");
                    }
                }
            });

        }


        class ViewHolder {
            ImageView image;
            CheckBox check;
        }

    }
    private void doTakePhoto() {
        UpadateImage.takePhoto(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo taken from the camera cell joins the front of the grid and the selection.
        if (requestCode == Constants.TAKE_PHOTO && resultCode == RESULT_OK) {
            PhotoModel photo = new PhotoModel(UpadateImage.path);
            photo.setChecked(true);
            srcList.add(photo);
            // Inserting at index 0 of mList puts the photo at adapter position 1, right after the
            // camera cell.
            mList.add(0, photo);
            mAdapter.notifyDataSetChanged();
            btnConfirm.setEnabled(true);
            btnConfirm.setText("确定(" + srcList.size() + ")");
        }
    }
}
