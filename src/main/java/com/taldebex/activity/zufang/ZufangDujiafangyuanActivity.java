/*
 * Collects a start date, an end date and three single images, then submits them together with the
 * "id" extra through HttpUtil.dujiafangyuan. Tapping an image slot stores the slot number in
 * status and runs getPermissiom, which opens an image selector with request code 23, 24 or 25.
 * onActivityResult decodes thumbnails for that slot's grid and starts a PostAsnycTask. The task's
 * onPostExecute stores the server string in fangchanzheng, shenfenzheng or xieyi. The two date
 * dialogs share nian3, yue3, ri3, mView and dialog, so only one can be in use at a time. The
 * confirm button requires both dates and all three uploaded strings; on success it posts a tagged
 * EventBus event and finishes.
 */
package com.taldebex.activity.zufang;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.UploadImageEntity_PHP;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.BitmapUtils;
import com.taldebex.utils.FileImageUpload;
import com.taldebex.utils.PictureUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.GridViewForScrollView;
import com.taldebex.view.PickerView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity1;

import net.duohuo.dhroid.dialog.LoadDialog;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * 功能：独家房源
 */
public class ZufangDujiafangyuanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references bound in initView; everything after onCreate relies on initView having run
     * after setContentView.
     */
    private RelativeLayout mActivityDujiafangyuan;
    private RelativeLayout mTitLinear;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadRight;

    private LinearLayout mStartTime;
    private TextView mSure;
    private LayoutInflater mLayout;
    private View mView;
    /**
     * Calendar taken once in onCreate and never reassigned here, so both date dialogs take their
     * year range and default selection from the moment the screen opened.
     */
    Calendar c;
    private Dialog dialog;
    /**
     * Pending picker selection shared by both date dialogs; each dialog resets these to the date
     * in c before showing, and its confirm button turns them into "年月日" text.
     */
    String nian3 = "2018", yue3 = "3", ri3 = "3";
    /**
     * Taken from the "id" extra, 0 when absent, and forwarded unchanged as the first argument of
     * setDuJia.
     */
    private int id;
    private LinearLayout mEndTime;
    private ImageView mFangchanzhengImg;
    private GridViewForScrollView mFangchanzhengGvShow;
    private ImageView mShenfenzhengImg;
    private GridViewForScrollView mShenfenzhengGvShow;
    private ImageView mXieyiImg;
    private GridViewForScrollView mXieyiGvShow;
    private FangchanzhengImgAdapter mFangchanzhengImgAdapterr;
    /**
     * Paths returned by the selector for this slot; they are passed back as default_list when the
     * selector reopens and are the files sent by the upload task.
     */
    private ArrayList<String> fangChanZhengSelectPath;// 用于回显已选好的
    /**
     * Thumbnails for the grid; after notifyDataSetChanged(list) the adapter holds this same list
     * object, so clearing it here also empties the adapter's data.
     */
    private List<Bitmap> fangChanZhengBitmapList = new ArrayList<>();
    /**
     * Sent as max_select_count, so each slot holds a single image.
     */
    private final int fangChanZhengMaxNum = 1;
    private ShenfenzhengImgAdapter mShenfenzhengImgAdapter;
    private ArrayList<String> shenfenzhengSelectPath;
    private List<Bitmap> shenfenzhengBitmapList = new ArrayList<>();
    private final int shenfenzhengMaxNum = 1;
    private XieyiImgAdapter mXieyiImgAdapter;
    private ArrayList<String> xieyiSelectPath;
    private List<Bitmap> xieyiBitmapList = new ArrayList<>();
    private final int xieyiMaxNum = 1;
    /**
     * Slot of the pending image request: 1 and 2 pick the first two slots and any other value the
     * xieyi slot; it is kept in a field because the permission answer arrives later in
     * onRequestPermissionsResult.
     */
    private int status = 0;
    /**
     * Strings returned by a successful upload; they stay null until then and are reset to null
     * when the slot's image is deleted or re-picked, which blocks the confirm button.
     */
    private String fangchanzheng;
    private String shenfenzheng;
    private String xieyi;
    private TextView mTvStartTime;
    private TextView mTvEndTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for selectStartTime and selectEndTime, which inflate the picker layout with it.
        mLayout = LayoutInflater.from(this); //填充活动的控件
        c = Calendar.getInstance();
        Intent intent = getIntent();
        // Read before setContentView; initView must follow setContentView because it looks up
        // views in that layout.
        id = intent.getIntExtra("id", 0);
        setContentView(R.layout.activity_zufang_dujiafangyuan);
        initView();
    }

    private void initView() {
        mActivityDujiafangyuan = (RelativeLayout) findViewById(R.id.activity_dujiafangyuan);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mTvHeadLeft = (TextView) findViewById(R.id.tv_head_left);
        mLlHeadTitle = (LinearLayout) findViewById(R.id.ll_head_title);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("独家房源");


        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        // INVISIBLE hides the right header part but keeps its space in the title bar.
        mLlHeadRight.setVisibility(View.INVISIBLE);

        mFangchanzhengImg = findViewById(R.id.fangchanzheng_img);
        mFangchanzhengImg.setOnClickListener(this);
        mFangchanzhengGvShow = findViewById(R.id.fangchanzheng_gv_show);

        mShenfenzhengImg = findViewById(R.id.shenfenzheng_img);
        mShenfenzhengImg.setOnClickListener(this);
        mShenfenzhengGvShow = findViewById(R.id.shenfenzheng_gv_show);

        mXieyiImg = findViewById(R.id.xieyi_img);
        mXieyiImg.setOnClickListener(this);
        mXieyiGvShow = findViewById(R.id.xieyi_gv_show);

        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mStartTime = (LinearLayout) findViewById(R.id.start_time);
        mStartTime.setOnClickListener(this);
        mEndTime = findViewById(R.id.end_time);
        mEndTime.setOnClickListener(this);

        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each image slot sets status before getPermissiom so the selector that opens, now or
        // after the permission answer, belongs to that slot.
        switch (view.getId()) {
            case R.id.ll_head_left:
                onBackPressed();
                break;
            case R.id.start_time:
                //开始时间
                selectStartTime();
                break;
            case R.id.end_time:
                //结束时间
                selectEndTime();
                break;
            case R.id.fangchanzheng_img:
                status = 1;
                getPermissiom();
                break;
            case R.id.shenfenzheng_img:
                status = 2;
                getPermissiom();
                break;
            case R.id.xieyi_img:
                status = 3;
                getPermissiom();
                break;
            case R.id.sure:
                //确认
                if (TextUtils.isEmpty(mTvStartTime.getText()) || TextUtils.isEmpty(mTvEndTime.getText())) {
                    Toast.shortToast(this, "请选择开始时间或结束时间");
                } else if (data(mTvStartTime.getText().toString()) == null || data(mTvEndTime.getText().toString()) == null) {
                    Toast.shortToast(this, "请选择有效的日期");
                } else {
                    if (fangchanzheng == null || "" == fangchanzheng) {
                        Toast.shortToast(this, "请传入房产证照片");
                    } else {
                        if (shenfenzheng == null || "" == shenfenzheng) {
                            Toast.shortToast(this, "请传入身份证复印件照片");
                        } else {
                            // Both sides are midnight epoch seconds, so consecutive days differ by
                            // 86400 and picking the same day for both fails this check.
                            if (Integer.parseInt(data(mTvStartTime.getText().toString())) >= Integer.parseInt(data(mTvEndTime.getText().toString()))) {
                                Toast.shortToast(this, "开始时间必须小于结束时间");
                            } else if (Integer.parseInt(data(mTvStartTime.getText().toString())) < Integer.parseInt(data(getCurrentDate()))) {
                                Toast.shortToast(this, "开始时间必须大于当前时间");
                            } else {
                                if (xieyi == null || "" == xieyi) {
                                    Toast.shortToast(this, "请传入销售协议照片");
                                } else {
                                    // The dates are parsed again into second values; the three
                                    // uploaded strings become the houseid, idcardid and entrustid
                                    // arguments.
                                    setDuJia(id, Integer.parseInt(data(mTvStartTime.getText().toString())), Integer.parseInt(data(mTvEndTime.getText().toString())), fangchanzheng, shenfenzheng, xieyi);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 请求权限
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHOTO = 1;

    /**
     * Needs both CAMERA and WRITE_EXTERNAL_STORAGE; if either is missing both are requested and
     * the selector opens only from onRequestPermissionsResult.
     */
    public void getPermissiom() {
        if (ContextCompat.checkSelfPermission(ZufangDujiafangyuanActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ZufangDujiafangyuanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ZufangDujiafangyuanActivity.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_TAKE_PHOTO);
        } else {
            if (status == 1) {
                // Cleared first because onActivityResult appends each decoded bitmap, so without
                // this the new pick would be added after the old thumbnail.
                fangChanZhengBitmapList.clear();
                //相册
                fangChanZhengSelectGallery();
            } else if (status == 2) {
                shenfenzhengBitmapList.clear();
                shenfenzhengSelectGallery();
            } else {
                xieyiBitmapList.clear();
                xieyiSelectGallery();
            }
        }

    }

    //申请权限的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only MY_PERMISSIONS_REQUEST_TAKE_PHOTO is handled here; other codes go to the
        // superclass.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_TAKE_PHOTO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the slot dispatch of getPermissiom using the status saved before the
                    // request.
                    if (status == 1) {
                        fangChanZhengBitmapList.clear();
                        //相册
                        fangChanZhengSelectGallery();
                    } else if (status == 2) {
                        shenfenzhengBitmapList.clear();
                        shenfenzhengSelectGallery();
                    } else {
                        xieyiBitmapList.clear();
                        xieyiSelectGallery();
                    }
                } else {
                    Toast.shortToast(this, "拒绝相关权限");
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 独家房源
     */
    private void setDuJia(int id1, int starttime, int endtime, String houseid, String idcardid, String entrustid) {
        // Sends the id, the two second values and the three uploaded strings; on success an
        // EventBusEntity is posted with the tag "ZufangDujiafangyuanActivity" for subscribers of
        // that tag, then the screen closes, otherwise the response message is shown.
        HttpUtil.dujiafangyuan(id1, starttime, endtime, houseid, idcardid, entrustid, new NetTask(ZufangDujiafangyuanActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new EventBusEntity(), "ZufangDujiafangyuanActivity");
                    ZufangDujiafangyuanActivity.this.finish();
                } else {
                    Toast.shortToast(ZufangDujiafangyuanActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * 添加图片
     */
    private void fangChanZhengSelectGallery() {
        // start multi-image selector
        Intent intent = new Intent(ZufangDujiafangyuanActivity.this, MultiImageSelectorActivity1.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", fangChanZhengMaxNum);
        // select mode
        intent.putExtra("select_count_mode", 1);
        // default select images (support array list)
        if (fangChanZhengSelectPath != null && fangChanZhengSelectPath.size() > 0) {
            // Preselects the previous pick so reopening the selector shows what is already chosen.
            intent.putExtra("default_list", fangChanZhengSelectPath);
        }
        // Request code 23 routes the selector's answer to the fangchanzheng branch of
        // onActivityResult; this slot opens MultiImageSelectorActivity1 while the other two open
        // MultiImageSelectorActivity.
        startActivityForResult(intent, 23);
    }

    /**
     * Same setup as fangChanZhengSelectGallery for the shenfenzheng slot, with its own path list
     * and request code 24.
     */
    private void shenfenzhengSelectGallery() {
        // start multi-image selector
        Intent intent = new Intent(ZufangDujiafangyuanActivity.this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", shenfenzhengMaxNum);
        // select mode
        intent.putExtra("select_count_mode", 1);
        // default select images (support array list)
        if (shenfenzhengSelectPath != null && shenfenzhengSelectPath.size() > 0) {
            intent.putExtra("default_list", shenfenzhengSelectPath);
        }
        startActivityForResult(intent, 24);
    }

    /**
     * Same setup for the xieyi slot, answered in onActivityResult under request code 25.
     */
    private void xieyiSelectGallery() {
        // start multi-image selector
        Intent intent = new Intent(ZufangDujiafangyuanActivity.this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", xieyiMaxNum);
        // select mode
        intent.putExtra("select_count_mode", 1);
        // default select images (support array list)
        if (xieyiSelectPath != null && xieyiSelectPath.size() > 0) {
            intent.putExtra("default_list", xieyiSelectPath);
        }
        startActivityForResult(intent, 25);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK; a cancelled selector leaves the slot's paths,
        // bitmaps and uploaded string unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23) {
            // 选择相册返回的数据
            if (resultCode == Activity.RESULT_OK) {

                // The selected paths replace the slot's list, so the grid, default_list and the
                // upload all use the new pick.
                fangChanZhengSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : fangChanZhengSelectPath) {
                    Log.e("路径", p);
                    // Each path is decoded to a bitmap sized by BitmapUtils from the 200 and 240
                    // limits, for the grid cell.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(p
                            , 200, 240);
                    fangChanZhengBitmapList.add(bitmap);
                }
                // A new adapter is made for each result and pointed at the activity's bitmap list
                // before it is attached to the grid.
                mFangchanzhengImgAdapterr = new FangchanzhengImgAdapter(this);
                mFangchanzhengImgAdapterr.notifyDataSetChanged(fangChanZhengBitmapList);
                mFangchanzhengGvShow.setAdapter(mFangchanzhengImgAdapterr);

                // The standalone add image is hidden; from here the grid's trailing add cell
                // reopens the selector.
                mFangchanzhengImg.setVisibility(View.GONE);
                // No text fields are sent, only the selected files; the type tag tells
                // onPostExecute which field gets the result.
                new PostAsnycTask(null, fangChanZhengSelectPath, "fangchanzheng").execute();
            }
        } else if (requestCode == 24) {
            // 选择相册返回的数据
            if (resultCode == Activity.RESULT_OK) {

                // Same flow as the 23 branch for the shenfenzheng slot.
                shenfenzhengSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : shenfenzhengSelectPath) {
                    Log.e("路径", p);
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(p
                            , 200, 240);
                    shenfenzhengBitmapList.add(bitmap);
                }
                mShenfenzhengImgAdapter = new ShenfenzhengImgAdapter(this);
                mShenfenzhengImgAdapter.notifyDataSetChanged(shenfenzhengBitmapList);
                mShenfenzhengGvShow.setAdapter(mShenfenzhengImgAdapter);

                mShenfenzhengImg.setVisibility(View.GONE);
                new PostAsnycTask(null, shenfenzhengSelectPath, "shenfenzheng").execute();
            }
        } else if (requestCode == 25) {
            // 选择相册返回的数据
            if (resultCode == Activity.RESULT_OK) {

                // Same flow as the 23 branch for the xieyi slot.
                xieyiSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : xieyiSelectPath) {
                    Log.e("路径", p);
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(p
                            , 200, 240);
                    xieyiBitmapList.add(bitmap);
                }
                mXieyiImgAdapter = new XieyiImgAdapter(this);
                mXieyiImgAdapter.notifyDataSetChanged(xieyiBitmapList);
                mXieyiGvShow.setAdapter(mXieyiImgAdapter);

                mXieyiImg.setVisibility(View.GONE);
                new PostAsnycTask(null, xieyiSelectPath, "xieyi").execute();
            }
        }
    }

    /**
     * Grid adapter for the fangchanzheng slot: one image cell per bitmap plus a trailing add cell,
     * sharing the activity's path list, bitmap list and uploaded string.
     */
    public class FangchanzhengImgAdapter extends BaseAdapter {

        /**
         * Shadows the activity field of the same name; notifyDataSetChanged(list) replaces it with
         * the activity's list, so edits made in getView's handlers act on that shared list.
         */
        private List<Bitmap> fangChanZhengBitmapList = new ArrayList<>();
        private Context context;

        public FangchanzhengImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One extra cell for the add button; with one image the count is 2, position 0 shows
            // the image and position 1 the add cell.
            return fangChanZhengBitmapList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return fangChanZhengBitmapList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Reuses the holder stored in a recycled view's tag so the four item_img views are
            // looked up only once per view.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_img, null);
                holder = new ViewHolder();
                holder.mRelative = convertView.findViewById(R.id.relative);
                holder.mAddImgItem = convertView.findViewById(R.id.add_img_item);
                holder.img_item = convertView.findViewById(R.id.img_item);
                holder.img_marke = convertView.findViewById(R.id.img_marke);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //删除图片
            holder.img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the path and bitmap at the same position, refreshes the grid and
                    // clears the uploaded string so confirm asks for a new upload.
                    fangChanZhengSelectPath.remove(position);
                    fangChanZhengBitmapList.remove(position);
                    mFangchanzhengImgAdapterr.notifyDataSetChanged(fangChanZhengBitmapList);
                    fangchanzheng = null;
                }
            });

            //动态显示图片
            if (position < fangChanZhengBitmapList.size()) {

                holder.img_item.setImageBitmap(fangChanZhengBitmapList.get(position));
                holder.mAddImgItem.setVisibility(View.GONE);
                holder.mRelative.setVisibility(View.VISIBLE);
            } else {
                holder.mAddImgItem.setVisibility(View.VISIBLE);
                holder.mRelative.setVisibility(View.GONE);
                //显示添加照片按钮
                holder.mAddImgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fangChanZhengBitmapList.clear();
                        fangchanzheng = null;
                        fangChanZhengSelectGallery();
                    }
                });
            }
            return convertView;
        }

        /**
         * Swaps in the given list and then calls BaseAdapter's notifyDataSetChanged so the grid
         * redraws from it.
         */
        public void notifyDataSetChanged(List<Bitmap> bitmapList) {
            this.fangChanZhengBitmapList = bitmapList;
            notifyDataSetChanged();
        }

        /**
         * Caches the container, add button, image and delete mark of one item_img view.
         */
        public class ViewHolder {
            private RelativeLayout mRelative;
            private ImageView mAddImgItem, img_item, img_marke;
        }
    }

    /**
     * Grid adapter for the shenfenzheng slot, with the same cell layout and handlers as
     * FangchanzhengImgAdapter; deleting an image nulls shenfenzheng.
     */
    public class ShenfenzhengImgAdapter extends BaseAdapter {

        private List<Bitmap> shenfenzhengbitmapList = new ArrayList<>();
        private Context context;

        public ShenfenzhengImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One extra cell for the add button after the images.
            return shenfenzhengbitmapList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return shenfenzhengbitmapList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_img, null);
                holder = new ViewHolder();
                holder.mRelative = convertView.findViewById(R.id.relative);
                holder.mAddImgItem = convertView.findViewById(R.id.add_img_item);
                holder.img_item = convertView.findViewById(R.id.img_item);
                holder.img_marke = convertView.findViewById(R.id.img_marke);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //删除图片
            holder.img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shenfenzhengSelectPath.remove(position);
                    shenfenzhengbitmapList.remove(position);
                    mShenfenzhengImgAdapter.notifyDataSetChanged(shenfenzhengbitmapList);
                    shenfenzheng = null;
                }
            });

            //动态显示图片
            if (position < shenfenzhengbitmapList.size()) {

                holder.img_item.setImageBitmap(shenfenzhengbitmapList.get(position));
                holder.mAddImgItem.setVisibility(View.GONE);
                holder.mRelative.setVisibility(View.VISIBLE);
            } else {
                holder.mAddImgItem.setVisibility(View.VISIBLE);
                holder.mRelative.setVisibility(View.GONE);
                //显示添加照片按钮
                holder.mAddImgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shenfenzhengbitmapList.clear();
                        shenfenzheng = null;
                        shenfenzhengSelectGallery();
                    }
                });
            }
            return convertView;
        }

        /**
         * Replaces the backing list with the activity's list and redraws.
         */
        public void notifyDataSetChanged(List<Bitmap> bitmapList) {
            this.shenfenzhengbitmapList = bitmapList;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            private RelativeLayout mRelative;
            private ImageView mAddImgItem, img_item, img_marke;
        }
    }

    /**
     * Grid adapter for the xieyi slot, built like the other two; deleting an image nulls xieyi.
     */
    public class XieyiImgAdapter extends BaseAdapter {

        private List<Bitmap> xieyibitmapList = new ArrayList<>();
        private Context context;

        public XieyiImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One extra cell for the add button after the images.
            return xieyibitmapList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return xieyibitmapList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_img, null);
                holder = new ViewHolder();
                holder.mRelative = convertView.findViewById(R.id.relative);
                holder.mAddImgItem = convertView.findViewById(R.id.add_img_item);
                holder.img_item = convertView.findViewById(R.id.img_item);
                holder.img_marke = convertView.findViewById(R.id.img_marke);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //删除图片
            holder.img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    xieyiSelectPath.remove(position);
                    xieyibitmapList.remove(position);
                    mXieyiImgAdapter.notifyDataSetChanged(xieyibitmapList);
                    xieyi = null;
                }
            });

            //动态显示图片
            if (position < xieyibitmapList.size()) {

                holder.img_item.setImageBitmap(xieyibitmapList.get(position));
                holder.mAddImgItem.setVisibility(View.GONE);
                holder.mRelative.setVisibility(View.VISIBLE);
            } else {
                holder.mAddImgItem.setVisibility(View.VISIBLE);
                holder.mRelative.setVisibility(View.GONE);
                //显示添加照片按钮
                holder.mAddImgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        xieyibitmapList.clear();
                        xieyi = null;
                        xieyiSelectGallery();
                    }
                });
            }
            return convertView;
        }

        /**
         * Replaces the backing list with the activity's list and redraws.
         */
        public void notifyDataSetChanged(List<Bitmap> bitmapList) {
            this.xieyibitmapList = bitmapList;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            private RelativeLayout mRelative;
            private ImageView mAddImgItem, img_item, img_marke;
        }
    }


    /**
     * 异步上传
     */
    class PostAsnycTask extends AsyncTask<String, Void, String> {
        /**
         * Optional text fields, file paths to send, and the type tag that chooses which
         * uploaded-string field the result fills; all three callers here pass a null map.
         */
        private Map<String, Object> map;
        private List<String> list;
        String type;
        private LoadDialog loadDialog;

        /**
         * Takes the text fields, the paths and the type tag; nothing is sent until execute.
         */
        public PostAsnycTask(Map<String, Object> params, List<String>
                list, String s) {
            this.map = params;
            this.list = list;
            this.type = s;
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable loading dialog shown on the UI thread before the upload starts and
            // dismissed in onPostExecute.
            loadDialog = new LoadDialog(ZufangDujiafangyuanActivity.this, R.style.myDialog, "正在提交");
            loadDialog.setCancelable(false);
            loadDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            /**
             * 用来标识请求的内容的分割线
             */
            String BOUNDARY = UUID.randomUUID().toString();

            // Declared outside the try so the finally block can close what was opened, whichever
            // step threw.
            HttpURLConnection httpConn = null;
            // 接收服务器返回的字节流
            BufferedInputStream bis = null;
            DataOutputStream dos = null;
            // Collects the response body; it stays empty when the status is not 200, so an empty
            // string is returned in that case.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // Fixed upload endpoint; the request is a multipart POST whose part separator is
                // the random BOUNDARY value.
                URL urlObj = new URL("https://api.upload-host.example/uploads/uploadsimgs.html");
                // 得到URL连接
                httpConn = (HttpURLConnection) urlObj.openConnection();
                // 传参数必须的操作,是否输入参数
                httpConn.setDoInput(true);
                // 输出参数
                httpConn.setDoOutput(true);
                // 设置请求方式为POST
                httpConn.setRequestMethod("POST");
                // 使用POST方式不能使用缓存
                httpConn.setUseCaches(false);
                // 设置请求属性
                // 维持长连接
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                // 接收类型
                httpConn.setRequestProperty("Accept", "*/*");
                // 编码
                httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                // 设置缓存
                httpConn.setRequestProperty("Cache-Control", "no-cache");
                // 设置请求参数类型
                httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                // 设置HOST
                httpConn.setRequestProperty("HOST", urlObj.getHost());
                /**
                 * 在开始用HttpURLConnection对象的setRequestProperty()设置,就是生成HTTP头文件信息
                 */
                httpConn.connect();
                // 写入流
                dos = new DataOutputStream(httpConn.getOutputStream());

                // 输出文本数据
                if (map != null && !map.isEmpty()) {
                    // Each text field becomes one part: a boundary line, a Content-Disposition
                    // header with the key, a blank line, the value as UTF-8 and a closing CRLF.
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey();
                        // The value is looked up again by key and turned into text with toString
                        // before writing.
                        String value = map.get(key).toString();
                        sb.append("--");//分隔符
                        sb.append(BOUNDARY);
                        sb.append("\r\n");
                        sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append("\r\n");
                        sb.append("\r\n");
                        // Header text goes through writeBytes, which keeps only the low byte of
                        // each char, so keys are expected to be ASCII; the value below is encoded
                        // as UTF-8 instead.
                        dos.writeBytes(sb.toString());
                        sb.delete(0, sb.length());
                        // 参数值按UTF-8写入
                        dos.write(value.getBytes("utf-8"));
                        dos.writeBytes("\r\n");
                    }
                }

                // Each path becomes one file part, written in list order.
                if (list != null && !list.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    // Counts file parts so the field names run UploadForm[file0],
                    // UploadForm[file1] and so on.
                    int i = 0;
                    ListIterator<String> li = list.listIterator();
                    while (li.hasNext()) {
                        sb.append("--");//分隔符
                        sb.append(BOUNDARY);
                        sb.append("\r\n");

                        // 文件名称
                        String filename = System.currentTimeMillis() + ".jpg";
                        // The file name comes from the current time in milliseconds plus ".jpg";
                        // two files in the same millisecond share a name but keep distinct field
                        // names through i.
                        sb.append("Content-Disposition: form-data; name=\"UploadForm[file").append(i).append("]\"; filename=\"").append(filename).append("\"").append("\r\n");
                        // 添加类型信息
                        sb.append("Content-Type:application/octet-stream").append("\r\n");
                        sb.append("\r\n");
                        dos.writeBytes(sb.toString());//写文件信息
                        sb.delete(0, sb.length());

                        // The part body is the bytes PictureUtil.bitmapToByte returns for the
                        // path, followed by the CRLF that ends the part.
                        dos.write(PictureUtil.bitmapToByte(li.next()));
                        sb.append("\r\n");
                        dos.writeBytes(sb.toString());//写文件信息
                        sb.delete(0, sb.length());
                        i++;//这里不能少了，少了所有的文件名称将会是一样的,而且有可能上传不了

                    }
                }

                // 写入请求的字符串
                dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
                // Sent after the closing "--BOUNDARY--" line, which ends the multipart body before
                // the status is read.
                dos.flush();
                /**
                 * 获取响应码 200=成功 当响应成功，获取响应的流
                 */
                int res = httpConn.getResponseCode();

                // Only a 200 response is read; any other status leaves baos empty and the method
                // returns an empty string.
                if (res == 200) {
                    // The response stream is obtained through FileImageUpload.replyStream rather
                    // than straight from the connection.
                    bis = new BufferedInputStream(FileImageUpload.replyStream(httpConn));
                    int ch;
                    byte[] buf = new byte[8192];
                    // Copies the response in chunks of up to 8192 bytes until end of stream.
                    while ((ch = bis.read(buf)) != -1) {
                        baos.write(buf, 0, ch);
                        baos.flush();
                    }
                }
                // The whole body is decoded as UTF-8 and handed to onPostExecute.
                String data = new String(baos.toByteArray(), "utf-8");
                return data;

            } catch (Exception exception) {
                // Any failure while connecting, writing or reading falls through to the null
                // return below.
                exception.printStackTrace();
            } finally {
                // Runs after the return above as well, closing both streams, the buffer and the
                // connection; errors while closing are only printed.
                try {
                    if (dos != null) dos.close();
                    if (bis != null) bis.close();
                    baos.close();
                    if (httpConn != null) httpConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only after an exception; onPostExecute treats null like any other unreadable
            // reply.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed first, so it closes whether the upload succeeded or failed.
            loadDialog.dismiss();
            Gson gson = new Gson();
            // Gson returns null for a null or empty string, so a failed request reaches the
            // failure toast instead of throwing here.
            UploadImageEntity_PHP uploadImageEntity = gson.fromJson(s, UploadImageEntity_PHP.class);
            // A reply with state true stores getStr() in the field named by type; an unknown type
            // stores nothing but still shows the success toast.
            if (uploadImageEntity != null && uploadImageEntity.isState() == true) {
                if (type.equals("fangchanzheng")) {
                    fangchanzheng = uploadImageEntity.getStr();
                } else if (type.equals("shenfenzheng")) {
                    shenfenzheng = uploadImageEntity.getStr();
                } else if (type.equals("xieyi")) {
                    xieyi = uploadImageEntity.getStr();
                }

                // Prints all three uploaded strings to standard output after each upload.
                System.out.println("-----------shinei--" + fangchanzheng);
                System.out.println("-----------huanjing--" + shenfenzheng);
                System.out.println("-----------xiangguan--" + xieyi);
                Toast.shortToast(getApplicationContext(), "上传成功");
            } else {
                Toast.shortToast(getApplicationContext(), "上传失败");
            }
        }
    }


    /**
     * 开始时间
     */
    private void selectStartTime() {
        // A fresh view goes into mView each time; dialog() reads that field, so it must be set
        // before dialog() is called.
        mView = mLayout.inflate(R.layout.add_time_style, null); //填充布局
        TextView mRentOutCancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mRentOutSure = (TextView) mView.findViewById(R.id.rent_out_sure);

        mRentOutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the text in the "年月日" shape that data() parses; months and days are not
                // zero-padded.
                mTvStartTime.setText(nian3 + "年" + yue3 + "月" + ri3 + "日");
                dialog.dismiss();//关闭
            }
        });
        mRentOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //年
        PickerView nian = (PickerView) mView.findViewById(R.id.nian);
        List<String> nian2 = new ArrayList<>();
        //月
        PickerView yue = (PickerView) mView.findViewById(R.id.yue);
        List<String> yue2 = new ArrayList<>();
        //日
        PickerView ri = (PickerView) mView.findViewById(R.id.ri);
        List<String> ri2 = new ArrayList<>();

        // Ten years starting at the year in c: if c holds year Y, the list runs from Y to Y+9.
        for (int i = c.get(Calendar.YEAR); i < c.get(Calendar.YEAR) + 10; i++) {
            nian2.add("" + i);
        }
        // Reset to the year in c so confirming without moving a wheel gives the date in c rather
        // than the previous dialog's choice.
        nian3 = "" + c.get(Calendar.YEAR);
        nian.setData1(nian2, c.get(Calendar.YEAR), "nian");
        nian.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                nian3 = text;
            }
        });

        for (int i = 1; i < 13; i++) {
            yue2.add("" + i);
        }
        // Calendar.MONTH is zero-based, so the text adds 1 (MONTH 2 gives "3"), while setData1
        // receives the raw MONTH value.
        yue3 = "" + (c.get(Calendar.MONTH) + 1);
        yue.setData1(yue2, c.get((Calendar.MONTH)), "yue");
        yue.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                yue3 = text;
            }
        });

        // Every month offers days 1 to 31. data() parses strictly, so an impossible day is refused
        // on confirm.
        for (int i = 1; i < 32; i++) {
            ri2.add("" + i);
        }
        // The default day is the day of month in c; setData1 receives the same value.
        ri3 = "" + c.get(Calendar.DAY_OF_MONTH);
        ri.setData1(ri2, c.get(Calendar.DAY_OF_MONTH), "ri");
        ri.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                ri3 = text;
            }
        });

        // Shows the view inflated above in the bottom dialog.
        dialog();
    }

    /**
     * 结束时间
     */
    private void selectEndTime() {
        // Mirrors selectStartTime but writes into mTvEndTime; it resets the shared nian3, yue3 and
        // ri3 so a choice left from the start dialog does not carry over.
        mView = mLayout.inflate(R.layout.add_time_style, null); //填充布局
        TextView mRentOutCancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mRentOutSure = (TextView) mView.findViewById(R.id.rent_out_sure);

        mRentOutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same "年月日" text as the start dialog so data() can parse both.
                mTvEndTime.setText(nian3 + "年" + yue3 + "月" + ri3 + "日");
                dialog.dismiss();//关闭
            }
        });
        mRentOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //年
        PickerView nian = (PickerView) mView.findViewById(R.id.nian);
        List<String> nian2 = new ArrayList<>();
        //月
        PickerView yue = (PickerView) mView.findViewById(R.id.yue);
        List<String> yue2 = new ArrayList<>();
        //日
        PickerView ri = (PickerView) mView.findViewById(R.id.ri);
        List<String> ri2 = new ArrayList<>();

        // Same ten-year range as the start dialog, starting at the year in c.
        for (int i = c.get(Calendar.YEAR); i < c.get(Calendar.YEAR) + 10; i++) {
            nian2.add("" + i);
        }
        nian3 = "" + c.get(Calendar.YEAR);
        nian.setData1(nian2, c.get(Calendar.YEAR), "nian");
        nian.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                nian3 = text;
            }
        });

        for (int i = 1; i < 13; i++) {
            yue2.add("" + i);
        }
        // Zero-based MONTH plus 1 for the text, raw value for setData1.
        yue3 = "" + (c.get(Calendar.MONTH) + 1);
        yue.setData1(yue2, c.get((Calendar.MONTH)), "yue");
        yue.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                yue3 = text;
            }
        });

        // Days 1 to 31 for every month, as in the start dialog; a day the month lacks is refused
        // when confirm calls data().
        for (int i = 1; i < 32; i++) {
            ri2.add("" + i);
        }
        ri3 = "" + c.get(Calendar.DAY_OF_MONTH);
        ri.setData1(ri2, c.get(Calendar.DAY_OF_MONTH), "ri");
        ri.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                ri3 = text;
            }
        });

        // Shows the view inflated above in the bottom dialog.
        dialog();
    }

    public void dialog() {
        // A new Dialog replaces the field each time, so the confirm and cancel listeners of the
        // view just inflated dismiss this one.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //设置内容
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom with y 0 and stretched to the display width.
        dialogWindow.setGravity(Gravity.BOTTOM);  //显示在底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 0; //新位置Y坐标
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        lp.width = display.getWidth(); //宽度
        dialogWindow.setAttributes(lp);
        dialog.show();//显示
    }

    /**
     * 时间转换
     */
    public String data(String time) {
        // Parses the text written by the picker dialogs as midnight of that day in the device time
        // zone and returns epoch seconds as a string, or null when the text does not match the
        // pattern. Unpadded months and days such as "2018年3月3日" still parse because 年, 月 and 日
        // separate the numbers. Parsing is strict, so day 31 of a 30-day month returns null.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // Without this a lenient parser would roll an impossible day into the next month instead
        // of failing.
        sdr.setLenient(false);

        Date date = null;
        String times = null;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            // Takes the first 10 digits of the millisecond value; a 13-digit value such as
            // 1520006400000 becomes "1520006400".
            times = String.valueOf(l).substring(0, 10);
        } catch (Exception e) {
            // A parse failure leaves times null, which is what onClick checks for.
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 获取当前时间
     */
    public String getCurrentDate() {
        // Formats today with zero-padded month and day in the same "年月日" pattern, so data() can
        // turn it into today's midnight for the start-date check.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

}
