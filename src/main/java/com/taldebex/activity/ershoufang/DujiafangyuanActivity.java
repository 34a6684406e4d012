/*
 * Lets a user mark a house as exclusive for a date range by picking a start and end date from
 * bottom-sheet wheel pickers and attaching one image in each of three slots (fangchanzheng,
 * shenfenzheng, xieyi). Each image is uploaded as soon as it is chosen, by a background multipart
 * POST, and the string the server returns is kept in a field for that slot. The confirm button
 * checks that both dates parse, that the three upload strings exist and that the start lies
 * between today and the end. It then submits the house id, both dates as epoch seconds and the
 * three strings through HttpUtil. A shared status field carries the tapped slot across the runtime
 * permission request, and each slot's bitmap list is shared between the activity and its grid
 * adapter.
 */
package com.taldebex.activity.ershoufang;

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
import java.util.Iterator;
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
 * Handles every click on the page itself; the three grid adapters and the upload task are inner
 * classes, so they read and write the activity's selection and upload fields directly.
 */
public class DujiafangyuanActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the combined camera and storage permission request;
     * onRequestPermissionsResult handles only results with this code and passes any other code to
     * the superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHOTO = 0x01;
    private ImageView mFangchanzhengImg;
    private GridViewForScrollView mFangchanzhengGvShow;

    private ImageView mShenfenzhengImg;
    private GridViewForScrollView mShenfenzhengGvShow;

    private ImageView mXieyiImg;
    private GridViewForScrollView mXieyiGvShow;

    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private RelativeLayout mActivityDujiafangyuan;
    private RelativeLayout mTitLinear;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadRight;
    private LinearLayout mStartTime;
    private LinearLayout mEndTime;
    private TextView mSure;
    private LayoutInflater mLayout;
    private View mView;
    /**
     * Calendar captured once in onCreate; both date pickers seed their wheels from it, so it is
     * not refreshed while the page stays open.
     */
    Calendar c;
    /**
     * Year, month and day last chosen in a picker, shared by the start and end pickers; each
     * picker resets them from the calendar when it opens, so these initial values are replaced
     * before any sure button can read them.
     */
    String  nian3 = "2018",yue3 ="3",ri3="3";
    /**
     * The picker dialog currently shown; its sure and cancel listeners dismiss it through this
     * field, and each dialog() call replaces it.
     */
    private Dialog dialog;

    private FangchanzhengImgAdapter mFangchanzhengImgAdapterr;
    /**
     * Paths returned by the selector for this slot; passed back as the default selection when the
     * selector reopens, and trimmed by the adapter's delete marker.
     */
    private ArrayList<String> fangChanZhengSelectPath;
    private List<Bitmap> fangChanZhengBitmapList = new ArrayList<>();
    /**
     * Each slot allows at most one image; the value is passed to the selector as its maximum
     * count.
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
     * Slot targeted by the last add-image tap: 1 selects fangchanzheng, 2 shenfenzheng, and any
     * other value falls through to xieyi in getPermissiom and onRequestPermissionsResult.
     */
    private int status =0;
    /**
     * Strings returned by the upload endpoint for each slot; null until that slot's upload
     * succeeds, reset to null when its image is deleted, and all three are required by the confirm
     * check.
     */
    private String fangchanzheng;
    private String shenfenzheng;
    private String xieyi;
    /**
     * House id read from the launching intent's "id" extra, 0 when absent, and sent unchanged with
     * the submission.
     */
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = LayoutInflater.from(this);
        c = Calendar.getInstance();
        id = getIntent().getIntExtra("id",0);
        setContentView(R.layout.activity_dujiafangyuan);
        initView();
    }

    /**
     * Binds the views, registers this activity as click listener for the three add-image buttons,
     * both date rows, the confirm button and the back area, sets the header title and hides the
     * header's right area.
     */
    private void initView() {
        mFangchanzhengImg = (ImageView) findViewById(R.id.fangchanzheng_img);
        mFangchanzhengImg.setOnClickListener(this);
        mFangchanzhengGvShow = (GridViewForScrollView) findViewById(R.id.fangchanzheng_gv_show);
        mShenfenzhengImg = (ImageView) findViewById(R.id.shenfenzheng_img);
        mShenfenzhengImg.setOnClickListener(this);
        mShenfenzhengGvShow = (GridViewForScrollView) findViewById(R.id.shenfenzheng_gv_show);
        mXieyiImg = (ImageView) findViewById(R.id.xieyi_img);
        mXieyiImg.setOnClickListener(this);
        mXieyiGvShow = (GridViewForScrollView) findViewById(R.id.xieyi_gv_show);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mActivityDujiafangyuan = (RelativeLayout) findViewById(R.id.activity_dujiafangyuan);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mTvHeadLeft = (TextView) findViewById(R.id.tv_head_left);
        mLlHeadTitle = (LinearLayout) findViewById(R.id.ll_head_title);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("独家房源");
        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        mLlHeadRight.setVisibility(View.INVISIBLE);
        mStartTime = (LinearLayout) findViewById(R.id.start_time);
        mStartTime.setOnClickListener(this);
        mEndTime = (LinearLayout) findViewById(R.id.end_time);
        mEndTime.setOnClickListener(this);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
        getCurrentDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                if(TextUtils.isEmpty(mTvStartTime.getText()) || TextUtils.isEmpty(mTvEndTime.getText())){
                    Toast.shortToast(this, "请选择开始时间或结束时间");
                }else if(data(mTvStartTime.getText().toString()) == null || data(mTvEndTime.getText().toString()) == null){
                    Toast.shortToast(this, "请选择有效的日期");
                }else if(TextUtils.isEmpty(fangchanzheng)){
                    Toast.shortToast(this, "请传入房产证照片");
                }else if(TextUtils.isEmpty(shenfenzheng)){
                    Toast.shortToast(this, "请传入身份证复印件照片");
                }else if(Integer.parseInt(data(mTvStartTime.getText().toString())) >= Integer.parseInt(data(mTvEndTime.getText().toString()))){
                    Toast.shortToast(this, "开始时间必须小于结束时间");
                }else if(Integer.parseInt(data(mTvStartTime.getText().toString())) < Integer.parseInt(data(getCurrentDate()))){
                    Toast.shortToast(this, "开始时间必须大于当前时间");
                }else if(TextUtils.isEmpty(xieyi)){
                    Toast.shortToast(this, "请传入销售协议照片");
                }else{
                    // Reached only when both dates parse and all three upload strings are set; the
                    // dates go out as whole seconds.
                    setDuJia(id,Integer.parseInt(data(mTvStartTime.getText().toString())),Integer.parseInt(data(mTvEndTime.getText().toString())),fangchanzheng,shenfenzheng,xieyi);
                }
                break;
            case R.id.start_time:
                selectStartTime();
                break;
            case R.id.end_time:
                selectEndTime();
                break;
            case R.id.fangchanzheng_img :
                // status remembers the slot so the same branch can run after the permission dialog
                // returns, when the click itself is gone.
                status = 1 ;
                getPermissiom();
                break;
            case R.id.shenfenzheng_img :
                status = 2 ;
                getPermissiom();
                break;
            case R.id.xieyi_img :
                status = 3 ;
                getPermissiom();
                break;
            case R.id.ll_head_left:
                onBackPressed();
                break;
        }

    }

    /**
     * Opens the selector for the slot named by status when both camera and storage write
     * permission are granted; otherwise asks for both at once and leaves the launch to
     * onRequestPermissionsResult.
     */
    public void getPermissiom(){
        if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
                &&(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) ) {
            if(status ==1){
                // clear() empties the list the adapter also holds before the selector opens, so
                // the result is added to an empty list and the grid never shows an old and a new
                // image together.
                fangChanZhengBitmapList.clear();
                fangChanZhengSelectGallery();
            }else  if(status ==2){
                shenfenzhengBitmapList.clear();
                shenfenzhengSelectGallery();
            }else {
                xieyiBitmapList.clear();
                xieyiSelectGallery();
            }

        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHOTO){
            // Both entries must be granted; the length check also covers an empty result array,
            // which the platform can deliver when the request is interrupted.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                if(status ==1){
                    fangChanZhengBitmapList.clear();
                    fangChanZhengSelectGallery();
                }else  if(status ==2){
                    shenfenzhengBitmapList.clear();
                    shenfenzhengSelectGallery();
                }else {
                    xieyiBitmapList.clear();
                    xieyiSelectGallery();
                }
            }else {
                // Shown when either permission is refused; no selector is opened.
                Toast.shortToast(this,"拒绝相关权限");
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * Submits the listing through HttpUtil; on success it posts an EventBusEntity under the tag
     * "DujiafangyuanActivity", notifying subscribers registered for that tag, and closes the page,
     * otherwise it toasts the server message and stays open.
     */
    private void setDuJia(int houseId , int starttime, int endtime,String imgHouse,String imgIdCard,String imgEntrust) {
        HttpUtil.dujiafangyuan(houseId, starttime,endtime,imgHouse,imgIdCard,imgEntrust, new NetTask(DujiafangyuanActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new EventBusEntity(), "DujiafangyuanActivity");
                    finish();
                } else {
                    Toast.shortToast(DujiafangyuanActivity.this, response.getMsg());
                }

            }
        });
    }


    /**
     * The fangchanzheng slot uses MultiImageSelectorActivity1 while the other two use
     * MultiImageSelectorActivity; all ask for one image in mode 1 with the camera option shown,
     * and request code 23 routes the result back to this slot.
     */
    private void fangChanZhengSelectGallery() {
        Intent intent = new Intent(DujiafangyuanActivity.this, MultiImageSelectorActivity1.class);

        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);

        // 最大可选择图片数量
        intent.putExtra("max_select_count", fangChanZhengMaxNum);

        // 选择模式(单选和多选模式)
        intent.putExtra("select_count_mode", 1);

        if (null != fangChanZhengSelectPath && fangChanZhengSelectPath.size() > 0) {
            //保留上次选择记录
            intent.putExtra("default_list", fangChanZhengSelectPath);
        }

        startActivityForResult(intent, 23);
    }

    private void shenfenzhengSelectGallery() {
        Intent intent = new Intent(DujiafangyuanActivity.this, MultiImageSelectorActivity.class);

        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);

        // 最大可选择图片数量
        intent.putExtra("max_select_count", shenfenzhengMaxNum);

        // 选择模式(单选和多选模式)
        intent.putExtra("select_count_mode", 1);

        if (null != shenfenzhengSelectPath && shenfenzhengSelectPath.size() > 0) {
            //保留上次选择记录
            intent.putExtra("default_list", shenfenzhengSelectPath);
        }

        // Request code 24 identifies the shenfenzheng slot in onActivityResult.
        startActivityForResult(intent, 24);
    }

    private void xieyiSelectGallery() {
        Intent intent = new Intent(DujiafangyuanActivity.this, MultiImageSelectorActivity.class);

        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);

        // 最大可选择图片数量
        intent.putExtra("max_select_count", xieyiMaxNum);

        // 选择模式(单选和多选模式)
        intent.putExtra("select_count_mode", 1);

        if (null != xieyiSelectPath && xieyiSelectPath.size() > 0) {
            //保留上次选择记录
            intent.putExtra("default_list", xieyiSelectPath);
        }

        // Request code 25 identifies the xieyi slot in onActivityResult.
        startActivityForResult(intent, 25);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 23){
            if(resultCode == RESULT_OK){
                // The selector returns the chosen paths under "select_result"; they replace the
                // previous selection.
                fangChanZhengSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : fangChanZhengSelectPath) {
                    Log.e("路径", p);
                    // Thumbnails are decoded with the 200 and 240 arguments; the upload reads the
                    // original path, not this bitmap.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(p, 200, 240);
                    fangChanZhengBitmapList.add(bitmap);
                }
                mFangchanzhengImgAdapterr = new FangchanzhengImgAdapter(this);
                // Hands the activity's own list to the adapter, so later removals in the adapter
                // change this same list.
                mFangchanzhengImgAdapterr.notifyDataSetChanged(fangChanZhengBitmapList);
                mFangchanzhengGvShow.setAdapter(mFangchanzhengImgAdapterr);
                // Once an image is chosen the add button is hidden and the grid's trailing cell
                // offers re-selection; the upload that follows sends no form fields, only the
                // paths, tagged with the slot name that onPostExecute uses to store the reply.
                mFangchanzhengImg.setVisibility(View.GONE);
                //上传文件
                new PostAsnycTask(null,fangChanZhengSelectPath,"fangchanzheng").execute();
            }
        }else if(requestCode == 24){
            if(resultCode == RESULT_OK) {
                shenfenzhengSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : shenfenzhengSelectPath) {
                    Log.e("路径", p);
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(p, 200, 240);
                    shenfenzhengBitmapList.add(bitmap);
                }
                mShenfenzhengImgAdapter = new ShenfenzhengImgAdapter(DujiafangyuanActivity.this);
                mShenfenzhengImgAdapter.notifyDataSetChanged(shenfenzhengBitmapList);
                mShenfenzhengGvShow.setAdapter(mShenfenzhengImgAdapter);
                mShenfenzhengImg.setVisibility(View.GONE);
                //上传文件
                new PostAsnycTask(null, shenfenzhengSelectPath,"shenfenzheng").execute();
            }

        }else if(requestCode == 25){
            if(resultCode == RESULT_OK){
                xieyiSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : xieyiSelectPath) {
                    Log.e("路径", p);
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(p, 200, 240);
                    xieyiBitmapList.add(bitmap);
                }
                mXieyiImgAdapter = new XieyiImgAdapter(DujiafangyuanActivity.this);
                mXieyiImgAdapter.notifyDataSetChanged(xieyiBitmapList);
                mXieyiGvShow.setAdapter(mXieyiImgAdapter);
                mXieyiImg.setVisibility(View.GONE);
                //上传文件
                new PostAsnycTask(null, xieyiSelectPath,"xieyi").execute();
            }

        }
    }

    /**
     * Builds the wheel sheet for the start date; each wheel writes its choice into nian3, yue3 or
     * ri3, and sure writes them as text such as 2018年3月3日. Month and day carry no leading zero,
     * which the strict parse in data() still accepts because each number is closed by a character.
     */
    private void selectStartTime() {
        mView = mLayout.inflate(R.layout.add_time_style, null);
        TextView mRentOutCancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mRentOutSure = (TextView) mView.findViewById(R.id.rent_out_sure);
        mRentOutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvStartTime.setText(nian3+"年"+yue3+"月"+ri3+"日");
                dialog.dismiss();
            }
        });
        mRentOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        PickerView nian = (PickerView) mView.findViewById(R.id.nian);
        List<String> nian2 = new ArrayList<>();
        PickerView yue = (PickerView) mView.findViewById(R.id.yue);
        List<String> yue2 = new ArrayList<>();
        PickerView ri = (PickerView) mView.findViewById(R.id.ri);
        List<String> ri2 = new ArrayList<>();


        // Ten years starting at the calendar's year, e.g. 2018 to 2027.
        for(int i=c.get(Calendar.YEAR);i<c.get(Calendar.YEAR)+10;i++ ){
            nian2.add(i+"");
        }
        // Reset to the calendar's values so a wheel the user never moves still contributes the
        // current year, month or day.
        nian3 = c.get(Calendar.YEAR)+"";
        nian.setData1(nian2, c.get(Calendar.YEAR),"nian");
        nian.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String time) {
                nian3 = time;
            }
        });

        for(int i=1; i<13;i++){
            yue2.add(i+"");
        }
        // Calendar months are 0-based, hence the +1 for the text value, e.g. MONTH 2 gives "3";
        // the wheel itself is given the raw 0-based value.
        yue3 = c.get(Calendar.MONTH) + 1+"";
        yue.setData1(yue2, c.get(Calendar.MONTH), "yue");
        yue.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String time) {
                yue3 = time;
            }
        });

        // Every month offers 31 days; impossible dates are caught later when data() rejects them.
        for(int i=1; i<32;i++){
            ri2.add(i+"");
        }
        ri3=c.get(Calendar.DAY_OF_MONTH)+"";
        ri.setData1(ri2,c.get(Calendar.DAY_OF_MONTH),"ri");
        ri.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String time) {
                ri3 = time;
            }
        });
        dialog();

    }

    /**
     * Same wheels as the start picker but writing into the end field; because both pickers share
     * nian3, yue3 and ri3 and reset them on opening, one picker's choice never carries into the
     * other.
     */
    private void selectEndTime() {
        mView = mLayout.inflate(R.layout.add_time_style, null);
        TextView mRentOutCancel  = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mRentOutSure = (TextView) mView.findViewById(R.id.rent_out_sure);
        mRentOutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvEndTime.setText(nian3+"年"+yue3+"月"+ri3+"日");
                dialog.dismiss();
            }
        });
        mRentOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        PickerView nian = (PickerView) mView.findViewById(R.id.nian);
        List<String> nian2 = new ArrayList<>();
        PickerView yue = (PickerView) mView.findViewById(R.id.yue);
        List<String> yue2 = new ArrayList<>();
        PickerView ri = (PickerView) mView.findViewById(R.id.ri);
        List<String> ri2 = new ArrayList<>();


        for(int i=c.get(Calendar.YEAR);i<c.get(Calendar.YEAR)+10;i++ ){
            nian2.add(i+"");
        }
        nian3 = c.get(Calendar.YEAR)+"";
        nian.setData1(nian2, c.get(Calendar.YEAR),"nian");
        nian.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String time) {
                nian3 = time;
            }
        });

        for(int i=1; i<13;i++){
            yue2.add(i+"");
        }
        yue3 = c.get(Calendar.MONTH) + 1+"";
        yue.setData1(yue2, c.get(Calendar.MONTH), "yue");
        yue.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String time) {
                yue3 = time;
            }
        });

        for(int i=1; i<32;i++){
            ri2.add(i+"");
        }
        ri3=c.get(Calendar.DAY_OF_MONTH)+"";
        ri.setData1(ri2,c.get(Calendar.DAY_OF_MONTH),"ri");
        ri.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String time) {
                ri3 = time;
            }
        });

        dialog();
    }
    /**
     * Wraps the last inflated mView in a bottom-anchored dialog; selectStartTime and selectEndTime
     * must set mView before calling it.
     */
    public void dialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0; // 新位置Y坐标
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕尺寸
        // Width is set to the default display's width so the sheet spans the screen.
        lp.width = (int) d.getWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Turns a date string in the picker's pattern into epoch seconds as a string, or null when it
     * does not parse; parsing uses the default time zone, so the value is local midnight.
     */
    public String  data(String time){
        String times = null;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // Non-lenient parsing makes values like month 13 or day 31 of April throw instead of
        // rolling into the next month or year, and the catch turns that into a null result.
        sdr.setLenient(false);

        Date date;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            // Keeping the first ten digits of a 13-digit millisecond value equals dividing by
            // 1000, e.g. 1520006400000 becomes "1520006400".
            times = String.valueOf(l).substring(0,10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * Formats today in the same pattern data() parses, so onClick can compare the start date with
     * midnight of today.
     */
    public String getCurrentDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String date = sDateFormat.format(new Date());
        return date;
    }



    /**
     * Grid adapter for the fangchanzheng slot: one cell per bitmap plus a trailing add cell, hence
     * size()+1. After notifyDataSetChanged(list) it holds the activity's list itself, so the
     * activity's clear() and the delete marker's remove() both act on the list shown here.
     */
    public class FangchanzhengImgAdapter extends BaseAdapter {
        private List<Bitmap> fangChanZhengBitmapList = new ArrayList<>();
        private Context context;

        public FangchanzhengImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return fangChanZhengBitmapList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return fangChanZhengBitmapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder stored in the cell's tag when convertView is recycled. The delete
         * listener is bound again on each call so it captures the current position; cells below
         * size() show their bitmap, and the final one shows only the add button.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_img, null);
                holder = new ViewHolder();
                holder.mRelative = (RelativeLayout) convertView.findViewById(R.id.relative);
                holder.mAddImgItem = (ImageView) convertView.findViewById(R.id.add_img_item);
                holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
                holder.img_marke = (ImageView) convertView.findViewById(R.id.img_marke);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing by the cell's position from both the path list and the bitmap list
                    // keeps them index-aligned; clearing fangchanzheng forces a new upload before
                    // the confirm check will pass.
                    fangChanZhengSelectPath.remove(position);
                    fangChanZhengBitmapList.remove(position);
                    mFangchanzhengImgAdapterr.notifyDataSetChanged(fangChanZhengBitmapList);
                    fangchanzheng =null;
                }
            });
            if (position < fangChanZhengBitmapList.size()) {
                holder.img_item.setImageBitmap(fangChanZhengBitmapList.get(position));
                holder.mAddImgItem.setVisibility(View.GONE);
                holder.mRelative.setVisibility(View.VISIBLE);


            } else {
                holder.mAddImgItem.setVisibility(View.VISIBLE);
                holder.mRelative.setVisibility(View.GONE);
                // The add cell opens the selector directly, without the permission check in
                // getPermissiom, after clearing the bitmaps so the new pick replaces them.
                holder.mAddImgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fangChanZhengBitmapList.clear();
                        fangChanZhengSelectGallery();
                    }
                });
            }

            return convertView;
        }

        /**
         * Takes the given list by reference and refreshes; the activity always passes its own list
         * for this slot.
         */
        public void notifyDataSetChanged(List<Bitmap> bitmapList) {
            this.fangChanZhengBitmapList = bitmapList;
            notifyDataSetChanged();
        }

        /**
         * Caches the cell's views so a recycled cell skips the findViewById lookups.
         */
        public class ViewHolder {
            private ImageView img_item;
            private ImageView mAddImgItem;
            private ImageView img_marke;
            private RelativeLayout mRelative;
        }
    }

    /**
     * Same structure as FangchanzhengImgAdapter, bound to the shenfenzheng lists and upload string
     * and reopening the selector with request code 24.
     */
    public class ShenfenzhengImgAdapter extends BaseAdapter {
        private List<Bitmap> shenfenzhengbitmapList = new ArrayList<>();
        private Context context;

        public ShenfenzhengImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return shenfenzhengbitmapList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return shenfenzhengbitmapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_img, null);
                holder = new ViewHolder();
                holder.mRelative = (RelativeLayout) convertView.findViewById(R.id.relative);
                holder.mAddImgItem = (ImageView) convertView.findViewById(R.id.add_img_item);
                holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
                holder.img_marke = (ImageView) convertView.findViewById(R.id.img_marke);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the path and bitmap lists aligned and clears shenfenzheng so the slot
                    // must be uploaded again before confirming.
                    shenfenzhengSelectPath.remove(position);
                    shenfenzhengbitmapList.remove(position);
                    mShenfenzhengImgAdapter.notifyDataSetChanged(shenfenzhengbitmapList);
                    shenfenzheng = null;
                }
            });
            if (position < shenfenzhengbitmapList.size()) {
                holder.img_item.setImageBitmap(shenfenzhengbitmapList.get(position));
                holder.mAddImgItem.setVisibility(View.GONE);
                holder.mRelative.setVisibility(View.VISIBLE);


            } else {
                holder.mAddImgItem.setVisibility(View.VISIBLE);
                holder.mRelative.setVisibility(View.GONE);
                holder.mAddImgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shenfenzhengbitmapList.clear();
                        shenfenzhengSelectGallery();
                    }
                });
            }

            return convertView;
        }

        public void notifyDataSetChanged(List<Bitmap> bitmapList) {
            this.shenfenzhengbitmapList = bitmapList;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            private ImageView img_item;
            private ImageView mAddImgItem;
            private ImageView img_marke;
            private RelativeLayout mRelative;
        }
    }

    /**
     * Same structure as FangchanzhengImgAdapter, bound to the xieyi lists and upload string and
     * reopening the selector with request code 25.
     */
    public class XieyiImgAdapter extends BaseAdapter {
        private List<Bitmap> xieyibitmapList = new ArrayList<>();
        private Context context;

        public XieyiImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return xieyibitmapList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return xieyibitmapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_img, null);
                holder = new ViewHolder();
                holder.mRelative = (RelativeLayout) convertView.findViewById(R.id.relative);
                holder.mAddImgItem = (ImageView) convertView.findViewById(R.id.add_img_item);
                holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
                holder.img_marke = (ImageView) convertView.findViewById(R.id.img_marke);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the path and bitmap lists aligned and clears xieyi so the slot must be
                    // uploaded again before confirming.
                    xieyiSelectPath.remove(position);
                    xieyibitmapList.remove(position);
                    mXieyiImgAdapter.notifyDataSetChanged(xieyibitmapList);
                    xieyi = null;
                }
            });
            if (position < xieyibitmapList.size()) {
                holder.img_item.setImageBitmap(xieyibitmapList.get(position));
                holder.mAddImgItem.setVisibility(View.GONE);
                holder.mRelative.setVisibility(View.VISIBLE);


            } else {
                holder.mAddImgItem.setVisibility(View.VISIBLE);
                holder.mRelative.setVisibility(View.GONE);
                holder.mAddImgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xieyibitmapList.clear();
                        xieyiSelectGallery();
                    }
                });
            }

            return convertView;
        }

        public void notifyDataSetChanged(List<Bitmap> bitmapList) {
            this.xieyibitmapList = bitmapList;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            private ImageView img_item;
            private ImageView mAddImgItem;
            private ImageView img_marke;
            private RelativeLayout mRelative;
        }
    }

    /**
     * Uploads the given paths and optional form fields as one multipart/form-data POST under a
     * progress dialog, then stores the reply's string in the activity field named by the type tag.
     * The type must be "fangchanzheng", "shenfenzheng" or "xieyi" for the result to be kept.
     */
    class PostAsnycTask extends AsyncTask<String, Void, String> {

        private Map<String, Object> map;
        private List<String> list;
        private LoadDialog loadDialog;
        private String type;

        public PostAsnycTask(Map<String, Object> params, List<String> list,String t) {
            this.map = params;
            this.list = list;
            type = t;
        }

        /*
         * 执行之前
         */
        @Override
        protected void onPreExecute() {
            // Not cancelable, so back cannot close it while the upload runs; it is dismissed in
            // onPostExecute.
            loadDialog = new LoadDialog(DujiafangyuanActivity.this, R.style.myDialog,
                    "正在提交");
            loadDialog.setCancelable(false);
            loadDialog.show();
        }

        protected String doInBackground(String... params) {
            HttpURLConnection httpConn = null;
            // A random UUID serves as the multipart boundary, so it is unlikely to appear inside
            // the image bytes.
            String BOUNDARY = UUID.randomUUID().toString();
            DataOutputStream dos = null;
            BufferedInputStream bis = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {

                URL urlObj = new URL("http://api.example/uploads/uploadsimgs.html");
                httpConn = (HttpURLConnection) urlObj.openConnection();
                httpConn.setDoInput(true);// 设置允许输入
                httpConn.setDoOutput(true);// 设置允许输出
                httpConn.setRequestMethod("POST");// 设置POST方式
                httpConn.setUseCaches(false);
                httpConn.setRequestProperty("Connection", "Keep-Alive");// 设置Keep-Alive方式，一直会话
                httpConn.setRequestProperty("Accept", "*/*");
                httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                httpConn.setRequestProperty("Cache-Control", "no-cache");
                // The boundary declared in this header must match the delimiter lines written
                // below, or the parts cannot be split.
                httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                httpConn.setRequestProperty("HOST", urlObj.getHost());
                httpConn.connect();

                dos = new DataOutputStream(httpConn.getOutputStream());
                // Each map entry becomes a text part: boundary line, a Content-Disposition header
                // naming the field, a blank line, the UTF-8 value and CRLF. Every caller here
                // passes null, so no text parts are sent.
                if (map != null && !map.isEmpty()) {// 参数

                    Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, Object> entry = iter.next();
                        String key = entry.getKey();
                        String value = map.get(key).toString();
                        dos.writeBytes("--" + BOUNDARY);
                        dos.writeBytes("\r\n");
                        dos.writeBytes("Content-Disposition: form-data; name=\"" + key
                                + "\"" + "\r\n");
                        dos.writeBytes("\r\n");
                        dos.write(value.getBytes("utf-8"));
                        dos.writeBytes("\r\n");
                    }
                }
                //图片
                if (list != null && !list.isEmpty()) {
                    // Parts are named UploadForm[file0], UploadForm[file1] and so on by this
                    // counter; with the one-image limit only file0 is sent.
                    int i = 0;
                    for (ListIterator<String> li = list.listIterator(); li.hasNext(); ) {
                        dos.writeBytes("--" + BOUNDARY);
                        dos.writeBytes("\r\n");
                        // The filename is the current time in milliseconds plus .jpg.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        dos.writeBytes("Content-Disposition: form-data; name=\"" + "UploadForm[file" + (i++) + "]" + "\"; filename=\"" + fileName
                                + "\"" + "\r\n");
                        dos.writeBytes("Content-Type:application/octet-stream\r\n");
                        dos.writeBytes("\r\n");
                        // PictureUtil.bitmapToByte receives the file path and supplies the bytes
                        // written as this part's body.
                        dos.write(PictureUtil.bitmapToByte(li.next()));
                        dos.writeBytes("\r\n");

                    }
                }
                // The closing delimiter is the boundary followed by --, ending the body.
                dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
                dos.flush();

                byte[] bytes = new byte[1024 * 8];
                int numReadByte = 0;
                int responseCode = 0;
                // Only a 200 response is read; any other status leaves the buffer empty, so an
                // empty string is returned.
                responseCode = httpConn.getResponseCode();
                if (responseCode == 200) {
                    // FileImageUpload.replyStream supplies the response stream, which is copied in
                    // 8 KB chunks into the buffer.
                    bis = new BufferedInputStream(FileImageUpload.replyStream(httpConn));

                    while ((numReadByte = bis.read(bytes)) != -1) {
                        baos.write(bytes, 0, numReadByte);
                        baos.flush();
                    }
                }
                // Decoded as UTF-8; returning from inside try still runs the finally block that
                // closes the streams and disconnects.
                return new String(baos.toByteArray(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                try {
                    if (dos != null) {
                        dos.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached only after an exception was caught, handing onPostExecute a null result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the dialog closes on failure as well as success.
            loadDialog.dismiss();

            Gson gson = new Gson();
            // Gson yields null for a null or empty reply, which, like a false state, is reported
            // as a failed upload.
            UploadImageEntity_PHP imageEntity = gson.fromJson(result, UploadImageEntity_PHP.class);
            if (imageEntity == null || !imageEntity.isState()) {
                Toast.shortToast(getApplicationContext(),"上传失败");
            }else {
                // The type tag chooses which field receives the reply's string; any other tag
                // stores nothing but still shows the success toast.
                if(type.equals("fangchanzheng")){
                    fangchanzheng = imageEntity.getStr();
                }else if(type.equals("shenfenzheng")){
                    shenfenzheng = imageEntity.getStr();
                }else if(type.equals("xieyi")){
                    xieyi = imageEntity.getStr();
                }
                Toast.shortToast(getApplicationContext(),"上传成功");
            }
        }
    }
}
