/*
 * Collects a property survey for one house and submits it. The user adds selling-point rows, each
 * a feature name picked from a server-supplied list plus typed text, and picks photos for three
 * groups: floor plan, indoor and surroundings. For each photo group the flow runs through a camera
 * and storage permission check, then a selector activity told apart by request code, then a
 * thumbnail grid adapter, then an AsyncTask. That task posts the files as multipart form data and
 * stores the server's returned string in huxing, shinei or huanjing. The sure button submits only
 * once a selling-point entry and all three strings exist, sending them with the house id from the
 * launching intent.
 */
package com.taldebex.activity.ershoufang;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telveza.salehelper.R;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.KanfangConditionEntity;
import com.taldebex.entity.UploadImageEntity_PHP;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.BitmapUtils;
import com.taldebex.utils.FileImageUpload;
import com.taldebex.utils.PictureUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.GridViewForScrollView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity1;
import me.nereo.multi_image_selector.MultiImageSelectorActivity2;

import net.duohuo.dhroid.dialog.LoadDialog;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * 二手房勘房页面
 */
public class ErshoufangKanfangActivity extends Activity implements View.OnClickListener{
    /**
     * Which photo group the permission flow serves: 1 floor plan, 2 indoor, any other value
     * (onClick sets 3) surroundings. It is set in onClick before getPermissiom and read again in
     * onRequestPermissionsResult after the system dialog returns, so it must be set before the
     * request starts.
     */
    private int status = 0;
    /**
     * Decoded floor-plan thumbnails. The list is cleared before each selection and filled in
     * onActivityResult, and the same list object is handed to HuxingImgAdapter, so removals there
     * change this list too.
     */
    private List<Bitmap> huXingBitmapList = new ArrayList<>();

    private final int huXingMaxNum = 1; //户型选择空间最大图片个数
    private List<Bitmap> shiNeiBitmapList = new ArrayList<>();
    /**
     * Passed as max_select_count to the indoor selector; the surroundings limit below works the
     * same way.
     */
    private final int shiNeiMaxNum = 10;
    private List<Bitmap> huanJingBitmapList = new ArrayList<>();
    private final int huanJingMaxNum = 10;
    private GridViewForScrollView mHuxingGvShow;
    private LinearLayout mLlHeadRight;
    private TextView mTvHeadRight;
    private ImageView mIvMenuShare;
    private GridViewForScrollView mGvShow;
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHOTO = 1;
    private ImageView mHuanjingImg;
    private GridViewForScrollView mShineiGvShow;
    private ImageView mShineiImg;
    private ImageView mHuxingImg;
    /**
     * Paths returned by the floor-plan selector. They are passed back as default_list so earlier
     * picks stay selected, and they are uploaded by PostAsnycTask. The adapter's delete marker
     * removes entries at the same index as the bitmap list, so the two lists must stay aligned.
     */
    private ArrayList<String> huXingSelectPath;
    private HuxingImgAdapter mHuXingImgAdapter;
    private ArrayList<String> shiNeiSelectPath;
    private ShineiImgAdapter mShineiImgAdapter;
    private ArrayList<String> huanJingSelectPath;
    private HuanJingImgAdapter mHuanJingImgAdapter;
    private LinearLayout mAdd;
    private ImageView mImageView;
    private LinearLayout mLinear;
    private LinearLayout mLinear3;
    private LayoutInflater mLayout;
    /**
     * Text of the most recently added selling-point row. addView resets it to "", so while a row
     * exists the add button refuses another row until the newest one has text.
     */
    private String neirong;
    /**
     * Reused for each submit; onClick clears it with setLength(0) before building the content
     * string.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Server result strings for the floor-plan, indoor and surroundings uploads, set in
     * onPostExecute. Deleting a photo sets its string back to null, so the sure button blocks
     * submission until a new upload finishes.
     */
    private String huxing;
    private String shinei;
    private String huanjing;
    /**
     * The feature-selection bottom sheet currently shown; its cancel button and each list item
     * click dismiss it.
     */
    private Dialog dialog;
    private View mView;
    /**
     * 0 while no feature row exists, otherwise 1.
     */
    private int type = 0;
    /**
     * Feature rows keyed by itemId, so a row's delete button can find its own view to remove from
     * mLinear3. When the map becomes empty, type returns to 0.
     */
    HashMap<Integer,LinearLayout> conditions = new HashMap<>();//定义一个Map集合存放所创建的控件
    /**
     * One JSON fragment of the form "name":"text" per row, keyed by itemId. Only afterTextChanged
     * writes entries, so a row whose editor was never touched adds nothing. Submission joins the
     * values in HashMap iteration order, not on-screen order.
     */
    HashMap<Integer,String> mContentList = new HashMap<>();
    /**
     * Id for the next row. It only ever increases, so ids are not reused after deletions and tags
     * stay unique.
     */
    int itemId = 0;
    /**
     * Index in mLinear3 where the next row is inserted; it rises by one on add and falls by one on
     * delete.
     */
    private int position = 0;
    /**
     * Stays null until getCondition's request succeeds; yongtu checks for null before filling the
     * list.
     */
    private List<KanfangConditionEntity.DatasEntity> mEntityList;//用途选择列表数据
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadTitle;
    private TextView mSure;
    /**
     * House id from the intent extra "id", or 0 when absent; sent as houseId on submit.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = LayoutInflater.from(this);
        id = getIntent().getIntExtra("id",0);
        setContentView(R.layout.activity_ershoufang_kanfang);
        // Starts the feature-list request before the views are bound; its result arrives later
        // through NetTask.doInUI.
        getCondition();
        initView();
    }

    private void initView() {
        mHuxingGvShow = (GridViewForScrollView) findViewById(R.id.huxing_gv_show);
        mGvShow = (GridViewForScrollView) findViewById(R.id.gv_show);
        //环境添加图片
        mHuanjingImg = (ImageView) findViewById(R.id.huanjing_img);
        mHuanjingImg.setOnClickListener(this);
        //室内添加图片
        mShineiImg = (ImageView) findViewById(R.id.shinei_img);
        mShineiImg.setOnClickListener(this);
        mShineiGvShow = (GridViewForScrollView) findViewById(R.id.shinei_gv_show);
        //户型添加图片
        mHuxingImg = (ImageView) findViewById(R.id.huxing_img);
        mHuxingImg.setOnClickListener(this);
        mLinear3 = (LinearLayout) findViewById(R.id.linear3);
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mTvHeadLeft = (TextView) findViewById(R.id.tv_head_left);
        mLlHeadTitle = (LinearLayout) findViewById(R.id.ll_head_title);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("房屋勘查");
        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        // INVISIBLE keeps the right header's space in the layout while hiding it.
        mLlHeadRight.setVisibility(View.INVISIBLE);
        mIvMenuShare = (ImageView) findViewById(R.id.iv_menu_share);
        mTvHeadRight = (TextView) findViewById(R.id.tv_head_right);
        //特色选择
        mAdd = (LinearLayout) findViewById(R.id.add);
        mAdd.setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mLinear = (LinearLayout) findViewById(R.id.linear);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_head_left:
                this.onBackPressed();
                break;
            case R.id.add:
                // The first row can be added at once; later rows need text in the newest row,
                // tracked through neirong.
                if(type == 0){
                    yongtu();
                }else{
                    if(TextUtils.isEmpty(neirong)){
                        Toast.shortToast(this,"请先输入卖点内容");
                    }else{
                        yongtu();
                    }
                }
                break;
            case R.id.sure:
                //确定提交保存
                if(mContentList.size() == 0){
                    Toast.shortToast(this,"请至少添加一个房屋卖点");
                } else if(TextUtils.isEmpty(huxing)){
                    Toast.shortToast(this,"请添加户型图");
                }else if(TextUtils.isEmpty(shinei)){
                    Toast.shortToast(this,"请至少添加一张室内图");
                }else if(TextUtils.isEmpty(huanjing)){
                    Toast.shortToast(this,"请至少添加一张环境图");
                }else{
                    // Example: entries "A":"x" and "B":"y" become "A":"x","B":"y", after the
                    // trailing comma is deleted, and then {"A":"x","B":"y"} once wrapped. The size
                    // check above ensures at least one entry, so there is always a trailing comma
                    // to delete.
                    mStringBuilder.setLength(0);
                    for (String s : mContentList.values()) {
                        mStringBuilder.append(s + ",");
                    }
                    mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
                    System.out.println("{"+mStringBuilder.toString()+"}");
                    savekanfang("{"+mStringBuilder.toString()+"}",id,huxing,shinei,huanjing);
                }
                break;
            case R.id.huxing_img: //    1:户型选择空间
                // status must be set before getPermissiom, because the permission callback may run
                // later and uses it to choose the group.
                status = 1;
                getPermissiom();
                break;
            case R.id.shinei_img: //    2:室内选择空间
                status = 2;
                getPermissiom();
                break;
            case R.id.huanjing_img: //    3:环境选择空间
                status = 3;
                getPermissiom();
                break;
        }
    }

    private void savekanfang(String content,int houseId,String modelPath,String indoorPath,String enviromentPath) {
        // On success, posts an EventBusEntity under the tag "ErshoufangGenjinFragment" for
        // subscribers registered on that tag, then closes the page. On failure it shows the
        // server's message and keeps the page open.
        HttpUtil.kanfangSave(content,houseId,modelPath,indoorPath,enviromentPath,new NetTask(this){
            @Override
            public void doInUI(Response response, Integer transfers) {
                if(response.isSuccess()){
                    Toast.shortToast(ErshoufangKanfangActivity.this,"堪房成功");
                    EventBus.getDefault().post(new EventBusEntity(),"ErshoufangGenjinFragment");
                    finish();
                }else{
                    Toast.shortToast(ErshoufangKanfangActivity.this,response.getMsg());
                }
            }
        });
    }


    /**
     * Needs both CAMERA and WRITE_EXTERNAL_STORAGE. If both are granted, it opens the selector for
     * the current status directly. Otherwise it requests both, and the flow continues in
     * onRequestPermissionsResult.
     */
    public void getPermissiom(){
        //获取相机权限
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED&&readPermission == PackageManager.PERMISSION_GRANTED) {
            if (status == 1){ //户型选择
                // Cleared first because onActivityResult appends a bitmap for every returned path,
                // and the returned list includes the default selections passed in; without
                // clearing, earlier thumbnails would appear twice.
                huXingBitmapList.clear();
                huXingSelectGallery();
            } else if (status == 2){ //室内选择
                shiNeiBitmapList.clear();
                shineiSelectGallery();
            } else { //环境选择
                huanJingBitmapList.clear();
                huanJingSelectGallery();
            }
        } else {
            //请求获取相机权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHOTO) { //摄像头权限的请求结果
            //判断权限是否开启
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (status == 1){ //户型选择
                    huXingBitmapList.clear();
                    huXingSelectGallery();
                } else if (status == 2){ //室内选择
                    shiNeiBitmapList.clear();
                    shineiSelectGallery();
                } else { //环境选择
                    huanJingBitmapList.clear();
                    huanJingSelectGallery();
                }
            } else {
                Toast.shortToast(this, "拒绝相关权限");
            }
        } else {
            // Other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 户型选择空间
     */
    private void huXingSelectGallery() {
        // Floor-plan selector: at most huXingMaxNum (1) image, request code 11. The indoor and
        // surroundings selectors below use codes 10 and 9; onActivityResult branches on these
        // three codes.
        Intent intent = new Intent(this, MultiImageSelectorActivity2.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", huXingMaxNum);
        // 设置模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (huXingSelectPath != null && huXingSelectPath.size() > 0) {
            intent.putExtra("default_list", huXingSelectPath);
        }
        startActivityForResult(intent,11);
    }

    /**
     *  室内选择空间
     */
    private void shineiSelectGallery() {
        Intent intent = new Intent(this, MultiImageSelectorActivity1.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", shiNeiMaxNum);
        // 设置模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (shiNeiSelectPath != null && shiNeiSelectPath.size() > 0) {
            intent.putExtra("default_list", shiNeiSelectPath);
        }
        startActivityForResult(intent,10);
    }

    /**
     * 环境选择空间
     */
    private void huanJingSelectGallery() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", huanJingMaxNum);
        // 设置模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (huanJingSelectPath != null && huanJingSelectPath.size() > 0) {
            intent.putExtra("default_list", huanJingSelectPath);
        }
        startActivityForResult(intent,9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any resultCode other than RESULT_OK leaves paths, thumbnails and upload strings
        // unchanged.
        if (requestCode == 11){
            if (resultCode == RESULT_OK){
                // 获取返回的图片列表
                huXingSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : huXingSelectPath) {
                    Log.e("路径", p);
                    // Decodes a downsampled bitmap sized for 200 by 240 for the thumbnail only;
                    // the upload task reads the files from their paths.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(p, 200, 240);
                    huXingBitmapList.add(bitmap);
                }
                // A new adapter is created on each result and given the activity's own list
                // object, so its delete handler edits the same list the activity holds.
                mHuXingImgAdapter = new HuxingImgAdapter(this);
                mHuXingImgAdapter.notifyDataSetChanged(huXingBitmapList);
                mHuxingGvShow.setAdapter(mHuXingImgAdapter);
                // The floor-plan grid has no add cell, so this button is the only way to add; it
                // reappears when the image is deleted.
                mHuxingImg.setVisibility(View.GONE); //隐藏添加按钮
                // The upload starts right after selection with no text fields (null map). huxing
                // is set only when the task finishes, so pressing sure earlier shows the
                // floor-plan toast.
                new PostAsnycTask(null, huXingSelectPath, "huxing").execute();
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK){
                // 获取返回的图片列表
                shiNeiSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : shiNeiSelectPath) {
                    Log.e("路径", p);
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(p, 200, 240);
                    shiNeiBitmapList.add(bitmap);
                }
                mShineiImgAdapter = new ShineiImgAdapter(this);
                mShineiImgAdapter.notifyDataSetChanged(shiNeiBitmapList);
                mShineiGvShow.setAdapter(mShineiImgAdapter);
                mShineiImg.setVisibility(View.GONE); //隐藏添加按钮
                new PostAsnycTask(null, shiNeiSelectPath, "shinei").execute();
            }
        } else if (requestCode == 9) {
            if (resultCode == RESULT_OK){
                // 获取返回的图片列表
                huanJingSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : huanJingSelectPath) {
                    Log.e("路径", p);
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(p, 200, 240);
                    huanJingBitmapList.add(bitmap);
                }
                mHuanJingImgAdapter = new HuanJingImgAdapter(this);
                mHuanJingImgAdapter.notifyDataSetChanged(huanJingBitmapList);
                mGvShow.setAdapter(mHuanJingImgAdapter);
                mHuanjingImg.setVisibility(View.GONE); //隐藏添加按钮
                new PostAsnycTask(null, huanJingSelectPath, "huanjing").execute();
            }
        }
    }

    /**
     * 获取卖点列表
     */
    private void getCondition() {
        // Fetches the selling-point feature list. On failure mEntityList stays null, and yongtu
        // then reports a network problem.
        HttpUtil.ershoufangKanfangCondition(new NetTask(this){
            @Override
            public void doInUI(Response response, Integer transfers) {
                if(response.isSuccess()){
                    mEntityList = response.listData(KanfangConditionEntity.DatasEntity.class);
                }
            }
        });
    }

    /**
     * 用途弹框
     */
    private void yongtu() {
        // A fresh sheet is inflated and shown on each call, and the list is filled after the
        // dialog appears. When no feature data exists, the empty sheet stays open alongside the
        // toast.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView sex_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mTextView = (TextView) mView.findViewById(R.id.king_select);
        mTextView.setText("特色选择");
        sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView sexListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if(mEntityList == null ){
            Toast.shortToast(this,"未获取到数据，请查看网络");
        } else{
            sexListView.setAdapter(new YongtuAdapter(mEntityList, this));
            sexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped feature name becomes a new row, and the sheet closes.
                    addView(mEntityList.get(position).getName().toString());
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 动态添加卖点控件
     * @param tese
     */
    private void addView(final String tese) {
        // Marks that at least one row exists, which makes the add button require text in the
        // newest row.
        type = 1;
        final LinearLayout ll_limit = (LinearLayout) View.inflate(this, R.layout.add_tese, null);//填充控件文件夹
        LinearLayout iv_del_item = (LinearLayout) ll_limit.findViewById(R.id.delete);//获取删除按钮控件
        LinearLayout layout = (LinearLayout) ll_limit.findViewById(R.id.linear1);
        final TextView mTextTese = (TextView) ll_limit.findViewById(R.id.text_tese);
        mTextTese.setText(tese);
        final EditText mContent = (EditText) ll_limit.findViewById(R.id.content);//获取编辑内容的EditText
        // Both views carry the row id, so their listeners read the id when the event fires instead
        // of the current value of the itemId field.
        iv_del_item.setTag(itemId);//为删除按钮设置ID
        mContent.setTag(itemId);//为编辑框设置ID
        iv_del_item.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // This local shadows the field; it is the clicked row's own id taken from the tag.
                int itemId = (Integer) v.getTag();
                //从Map集合中移除相应Id的控件对象
                mLinear3.removeView(conditions.get(itemId));
                conditions.remove(itemId);
                mContentList.remove(itemId);
                position--;
                if (conditions.isEmpty()) {
                    type = 0;
                }
            }

        });
        conditions.put(itemId, ll_limit);
        // Starts empty so the add button waits for this new row to get text.
        neirong = "";
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                neirong = s.toString();
                // 转义引号和反斜杠，保证拼接出的JSON有效
                String escaped = s.toString().replace("\\", "\\\\").replace("\"", "\\\"");
                // Example: feature name Garden and typed text say "big" give the entry
                // "Garden":"say \"big\"". Erasing all the text leaves "Garden":"" in the map, so
                // the row still counts for the size check on submit.
                mContentList.put(Integer.parseInt(mContent.getTag().toString()),"\""+mTextTese.getText()+"\":\""+escaped+"\"");
            }
        });
        // Inserts at position, so rows keep the order they were added in.
        mLinear3.addView(ll_limit,position);//添加新创建的View对象
        position++;
        itemId++; //更新ID值
    }


    /**
     * 设置弹框
     */
    public void dialog() {
        // Anchored to the bottom with no vertical offset and as wide as the default display, so it
        // looks like a bottom action sheet.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        lp.width = (int) d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Lists the feature names for the selection sheet, reusing row views through ViewHolder tags.
     */
    private class YongtuAdapter extends BaseAdapter {
        private List<KanfangConditionEntity.DatasEntity> mList;
        private Context context;

        public YongtuAdapter(List<KanfangConditionEntity.DatasEntity> sexList, Context context) {
            this.context = context;
            this.mList = sexList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(mList.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }

    // 压缩图片，并上传到服务器
    class PostAsnycTask extends AsyncTask<String, Void, String> {
        /**
         * Non-cancelable progress dialog shown in onPreExecute and dismissed in onPostExecute,
         * which blocks input while an upload runs.
         */
        private LoadDialog loadDialog;
        private Map<String, Object> map;
        private List<String> list;
        /**
         * Group tag: "huxing", "shinei" or "huanjing". onPostExecute uses it to decide which
         * activity field receives the server string.
         */
        private String type;

        public PostAsnycTask(Map<String, Object> map, List<String> list, String type) {
            super();
            this.map = map;
            this.list = list;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            loadDialog = new LoadDialog(ErshoufangKanfangActivity.this, R.style.myDialog, "正在提交");
            loadDialog.setCancelable(false);
            loadDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A random UUID is used as the multipart boundary, so it is very unlikely to occur
            // inside image bytes.
            String BOUNDARY = UUID.randomUUID().toString();
            HttpURLConnection httpConn = null;
            BufferedInputStream bis = null;
            DataOutputStream dos = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                URL urlObj = new URL("https://api.upload-host.example/uploads/uploadsimgs.html");
                httpConn = (HttpURLConnection) urlObj.openConnection();
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setRequestMethod("POST");
                httpConn.setUseCaches(false);
                httpConn.setRequestProperty("Connection", "Keep-Alive");
                httpConn.setRequestProperty("Accept", "*/*");
                httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                httpConn.setRequestProperty("Cache-Control", "no-cache");
                httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                httpConn.setRequestProperty("HOST", urlObj.getHost());
                httpConn.connect();
                dos = new DataOutputStream(httpConn.getOutputStream());

                // 把键值对的数据封装成二进制流
                if (map != null && !map.isEmpty()) {
                    Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> en = it.next();
                        String key = en.getKey();
                        String value = map.get(key).toString();
                        dos.writeBytes("--" + BOUNDARY + "\r\n");
                        dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                        dos.writeBytes("\r\n");
                        dos.write(value.getBytes("utf-8"));
                        dos.writeBytes("\r\n");
                    }
                }

                // Each path becomes one file part named UploadForm[file0], UploadForm[file1] and
                // so on. The filename comes from the current millisecond, so two parts written
                // within the same millisecond share a name. The part body is the byte array
                // PictureUtil.bitmapToByte returns for that path.
                if (list != null && !list.isEmpty()) {
                    ListIterator<String> li = list.listIterator();
                    int i = 0;
                    while (li.hasNext()) {
                        dos.writeBytes("--" + BOUNDARY + "\r\n");
                        long timemillis = System.currentTimeMillis();
                        String fileImgName = timemillis + ".jpg";
                        dos.writeBytes("Content-Disposition: form-data; name=\"UploadForm[file" + i + "]\"; filename=\"" + fileImgName + "\"" + "\r\n");
                        i++;
                        dos.writeBytes("Content-Type:application/octet-stream" + "\r\n");
                        dos.writeBytes("\r\n");
                        byte[] bitmapToByte = PictureUtil.bitmapToByte(li.next());
                        dos.write(bitmapToByte);
                        dos.writeBytes("\r\n");
                    }
                }

                // The closing boundary has a trailing "--" to end the multipart body.
                dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
                dos.flush();

                byte[] buffer = new byte[8 * 1024];
                int c = 0;
                // Only a 200 response body is read. For any other status baos stays empty, the
                // method returns "", and onPostExecute treats that as a failed upload.
                if (httpConn.getResponseCode() == 200) {
                    bis = new BufferedInputStream(FileImageUpload.replyStream(httpConn));
                    while ((c = bis.read(buffer)) != -1) {
                        baos.write(buffer, 0, c);
                        baos.flush();
                    }
                }

                // 服务器返回的内容
                return new String(baos.toByteArray(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (dos != null) dos.close();
                    if (bis != null) bis.close();
                    baos.close();
                    if (httpConn != null) httpConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only after an exception; a null result is also reported as a failed upload.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            loadDialog.dismiss();
            if (TextUtils.isEmpty(result)) {
                Toast.shortToast(getApplicationContext(), "上传失败");
            } else {
                UploadImageEntity_PHP mUploadImageEntity_PHP;
                Gson gson = new Gson();
                // The returned JSON is parsed, and its str value is stored in the field chosen by
                // type below.
                mUploadImageEntity_PHP = gson.fromJson(result, UploadImageEntity_PHP.class);
                if (type.equals("huxing")) {
                    huxing = mUploadImageEntity_PHP.getStr();
                } else if (type.equals("shinei")) {
                    shinei = mUploadImageEntity_PHP.getStr();
                } else if (type.equals("huanjing")) {
                    huanjing = mUploadImageEntity_PHP.getStr();
                }
                System.out.println("---------huxing----"+huxing);
                System.out.println("-----------shinei--"+shinei);
                System.out.println("-----------huanjing--"+huanjing);
                Toast.shortToast(getApplicationContext(), "上传成功");
            }

        }

    }


    /**
     * 户型适配器
     */
    public class HuxingImgAdapter extends BaseAdapter{
        /**
         * Replaced by the activity's list through notifyDataSetChanged(List). Unlike the indoor
         * and surroundings adapters, getCount adds no add cell.
         */
        private List<Bitmap> huXingBitmapList = new ArrayList<>();
        private Context context;

        public HuxingImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return huXingBitmapList.size() ;
        }

        @Override
        public Object getItem(int position) {
            return huXingBitmapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){
                convertView = View.inflate(context,R.layout.item_img_huxing,null);
                holder = new ViewHolder();
                holder.mRelative = (RelativeLayout) convertView.findViewById(R.id.relative);
                holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
                holder.img_marke = (ImageView) convertView.findViewById(R.id.img_marke);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            //设置图片
            holder.img_item.setImageBitmap(huXingBitmapList.get(position));

            // The listener is rebound on every getView, so the captured position matches the row
            // shown. It removes the same index from paths and bitmaps, clears huxing and brings
            // back the add button.
            holder.img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    huXingSelectPath.remove(position);
                    huXingBitmapList.remove(position);
                    mHuXingImgAdapter.notifyDataSetChanged(huXingBitmapList);
                    huxing = null;
                    mHuxingImg.setVisibility(View.VISIBLE); //显示表添家按钮
                }
            });

            return convertView;
        }

        public class ViewHolder{
            private RelativeLayout mRelative;
            private ImageView img_item;
            private ImageView img_marke;
        }

        /**
         * Swaps in the given list, then refreshes the grid through
         * BaseAdapter.notifyDataSetChanged().
         */
        public void notifyDataSetChanged(List<Bitmap> bitmapList){
            this.huXingBitmapList = bitmapList;
            notifyDataSetChanged();
        }
    }



    /**
     * 室内适配器
     */
    public class ShineiImgAdapter extends BaseAdapter{
        private List<Bitmap> shiNeiBitmapList = new ArrayList<>();
        private Context context;

        public ShineiImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The extra cell is the trailing add button, so an empty list still shows one cell.
            return shiNeiBitmapList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return shiNeiBitmapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){
                convertView = View.inflate(context,R.layout.item_img,null);
                holder = new ViewHolder();
                holder.mRelative = (RelativeLayout) convertView.findViewById(R.id.relative);
                holder.mAddImgItem = (ImageView) convertView.findViewById(R.id.add_img_item);
                holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
                holder.img_marke = (ImageView) convertView.findViewById(R.id.img_marke);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Removes the same index from paths and thumbnails. Clearing shinei blocks submission
            // until a new selection has been uploaded.
            holder.img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shiNeiSelectPath.remove(position);
                    shiNeiBitmapList.remove(position);
                    mShineiImgAdapter.notifyDataSetChanged(shiNeiBitmapList);
                    shinei = null;
                }
            });

            // Cells before the end show a thumbnail; the last cell (position equal to the list
            // size) shows only the add button.
            if (position < shiNeiBitmapList.size()){
                //设置图片
                holder.img_item.setImageBitmap(shiNeiBitmapList.get(position));
                holder.mAddImgItem.setVisibility(View.GONE);
                holder.mRelative.setVisibility(View.VISIBLE);
            } else{
                holder.mAddImgItem.setVisibility(View.VISIBLE);
                holder.mRelative.setVisibility(View.GONE);
                holder.mAddImgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared because the selector returns the full list again, default picks
                        // included, and every returned path is decoded anew.
                        shiNeiBitmapList.clear();
                        shineiSelectGallery();
                    }
                });
            }

            return convertView;
        }

        public class ViewHolder{
            private RelativeLayout mRelative;
            private ImageView mAddImgItem;
            private ImageView img_item;
            private ImageView img_marke;
        }

        public void notifyDataSetChanged(List<Bitmap> bitmapList){
            this.shiNeiBitmapList = bitmapList;
            notifyDataSetChanged();
        }
    }



    /**
     * 环境适配器
     */
    public class HuanJingImgAdapter extends BaseAdapter{
        private List<Bitmap> huanJingbitmapList = new ArrayList<>();
        private Context context;

        public HuanJingImgAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The extra cell is the trailing add button, as in the indoor adapter.
            return huanJingbitmapList.size() + 1 ;
        }

        @Override
        public Object getItem(int position) {
            return huanJingbitmapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){
                convertView = View.inflate(context,R.layout.item_img,null);
                holder = new ViewHolder();
                holder.mRelative = (RelativeLayout) convertView.findViewById(R.id.relative);
                holder.mAddImgItem = (ImageView) convertView.findViewById(R.id.add_img_item);
                holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
                holder.img_marke = (ImageView) convertView.findViewById(R.id.img_marke);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Keeps path and thumbnail indexes aligned. Clearing huanjing blocks submission until
            // the group is uploaded again.
            holder.img_marke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    huanJingSelectPath.remove(position);
                    huanJingbitmapList.remove(position);
                    mHuanJingImgAdapter.notifyDataSetChanged(huanJingbitmapList);
                    huanjing = null;
                }
            });
            // Positions inside the list show thumbnails; the final position shows the add cell,
            // whose click clears the thumbnails and reopens the surroundings selector.
            if (position < huanJingbitmapList.size()){
                //设置图片
                holder.img_item.setImageBitmap(huanJingbitmapList.get(position));
                holder.mAddImgItem.setVisibility(View.GONE);
                holder.mRelative.setVisibility(View.VISIBLE);
            } else{
                holder.mAddImgItem.setVisibility(View.VISIBLE);
                holder.mRelative.setVisibility(View.GONE);
                holder.mAddImgItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        huanJingbitmapList.clear();
                        huanJingSelectGallery();
                    }
                });
            }

            return convertView;
        }

        public class ViewHolder{
            private RelativeLayout mRelative;
            private ImageView mAddImgItem;
            private ImageView img_item;
            private ImageView img_marke;
        }

        /**
         * Swaps in the activity's surroundings list, then refreshes the grid.
         */
        public void notifyDataSetChanged(List<Bitmap> bitmapList){
            this.huanJingbitmapList = bitmapList;
            notifyDataSetChanged();
        }
    }
}
