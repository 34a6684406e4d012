/*
 * Creates a group chat from members chosen earlier. Department ids (mdpList) and person ids
 * (mIdList) arrive as intent extras; the confirm button joins them into comma-terminated strings,
 * encrypts a token/name/ids parameter string and posts it through HttpUtil.CreateGroup. Tapping
 * the avatar checks camera and storage permissions, then offers the camera or the album; results
 * come back to onActivityResult under request codes 2, 3 and 4. Code 4's cropped bitmap is saved
 * to filePath and uploaded on a background thread, which writes the returned address into face.
 * Once the group exists, face, if set by then, is sent as the group's head image, an EventBus
 * event is posted and the group chat opens.
 */
package com.taldebex.activity.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telveza.salehelper.R;
import com.taldebex.common.User;
import com.taldebex.entity.CreateGroupSuccessEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.UploadImageEntity_PHP;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;
import com.taldebex.utils.Environments;
import com.taldebex.utils.FileImageUpload;
import com.taldebex.utils.JDialog;
import com.taldebex.utils.Toast;
import com.taldebex.utils.UpadateImage;
import com.taldebex.view.CircleImageView;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class CreateGroupChatActivity extends Activity implements View.OnClickListener {
    private RelativeLayout mActivityAddGroupChat;
    private RelativeLayout mTitRelative;
    private TextView mCreateGroupBack;
    private RelativeLayout mRelative;
    private CircleImageView mCreateGroupTitle;
    private EditText mGroupName;
    private TextView mCreateGroupSure;
    /**
     * These defaults are replaced in onCreate by the intent extras, which are null when the caller
     * did not pass them; later code checks for null for that reason.
     */
    private ArrayList<Integer> mdpList = new ArrayList<>();
    private ArrayList<Integer> mIdList = new ArrayList<>();
    /**
     * Both builders are reused across taps on the confirm button and are reset at the start of
     * each tap.
     */
    private StringBuilder mDPStringBuilder = new StringBuilder();
    private StringBuilder mIDStringBuilder = new StringBuilder();
    /**
     * Local JPEG that uploadAvatar overwrites with each cropped avatar and that the upload thread
     * then reads.
     */
    private String filePath = Environments.getSDPath() + "/uploadimg.jpg";
    /**
     * Address of the uploaded avatar, sent as the new group's face once the group is created.
     */
    private volatile String face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_chat);
        // getIntegerArrayListExtra returns null when the extra is missing, so either list can be
        // null from here on.
        mdpList = getIntent().getIntegerArrayListExtra("mdpList");
        mIdList = getIntent().getIntegerArrayListExtra("midList");
        initview();
    }

    private void initview() {
        mActivityAddGroupChat = (RelativeLayout) findViewById(R.id.activity_add_group_chat);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mCreateGroupBack = (TextView) findViewById(R.id.create_group_back);
        mCreateGroupBack.setOnClickListener(this);
        mRelative = (RelativeLayout) findViewById(R.id.relative);
        mCreateGroupTitle = (CircleImageView) findViewById(R.id.create_group_title);
        mCreateGroupTitle.setOnClickListener(this);
        mGroupName = (EditText) findViewById(R.id.group_name);
        mCreateGroupSure = (TextView) findViewById(R.id.create_group_sure);
        mCreateGroupSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_group_back:
                this.onBackPressed();
                break;
            case R.id.create_group_title:
                takePhoto();
                break;
            case R.id.create_group_sure:

                // Resetting first keeps repeated taps, for example after a failed request, from
                // piling up duplicate ids.
                mDPStringBuilder.setLength(0);
                mIDStringBuilder.setLength(0);
                if (mdpList != null) {
                    for (int i = 0; i < mdpList.size(); i++) {
                        // Each id is followed by a comma, so [3, 7] becomes "3,7,".
                        mDPStringBuilder.append(String.valueOf(mdpList.get(i)) + ",");
                    }
                }
                if (mIdList != null) {
                    for (int i = 0; i < mIdList.size(); i++) {
                        mIDStringBuilder.append(String.valueOf(mIdList.get(i)) + ",");
                    }
                }
                if (mGroupName.getText() != null && !TextUtils.isEmpty(mGroupName.getText().toString().trim())) {
                    // Without a person list, the ids field holds only the current user's id; dpIds
                    // is empty when mdpList is null too.
                    if (mIdList == null) {
                        try {
                            createGroup(Encrypt.encrypt("token:" + User.getToken() + "&groupName:" + mGroupName.getText().toString().trim() + "&dpIds:" + mDPStringBuilder + "&ids:" + User.getID()));
                        } catch (Exception e) {
                            // If encryption throws, the exception is only logged and no create
                            // request is sent.
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            // The current user's id is appended after the trailing comma, so
                            // person ids [5, 9] and user 12 give "5,9,12", which always includes
                            // the creator.
                            createGroup(Encrypt.encrypt("token:" + User.getToken() + "&groupName:" + mGroupName.getText().toString().trim() + "&dpIds:" + mDPStringBuilder + "&ids:" + mIDStringBuilder + User.getID()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.shortToast(CreateGroupChatActivity.this, "请输入群名称");
                }
                break;

            default:
                break;
        }
    }

    private void createGroup(String params) {
        HttpUtil.CreateGroup(params, new NetTask(CreateGroupChatActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    // The created group's id is read from this model and reused for the head-image
                    // update and for opening the chat.
                    CreateGroupSuccessEntity mDate = (CreateGroupSuccessEntity) response.model(CreateGroupSuccessEntity.class);
                    // face is filled only if the upload thread has already finished; otherwise the
                    // group keeps no avatar. The head-image request's response is ignored.
                    if (face != null) {
                        HttpUtil.ChangeGroupInformation(mDate.getGroupId(), face, "", "", new NetTask(CreateGroupChatActivity.this) {
                            @Override
                            public void doInUI(Response response, Integer transfer) {
                            }
                        });
                    }
                    if (RongIM.getInstance() != null) {
                        // Subscribers must match this tag exactly as spelled. Nothing else
                        // happens on success if the RongIM instance is null.
                        EventBus.getDefault().post(new EventBusEntity(), "CreateGroupChatActity");//发送消息
                        // The chat opens with the group id as a string and the trimmed name as its
                        // title.
                        RongIM.getInstance().startGroupChat(CreateGroupChatActivity.this, mDate.getGroupId() + "", mGroupName.getText().toString().trim());
                        CreateGroupChatActivity.this.finish();
                        // This still runs after finish(), because finish() only schedules the
                        // teardown. mIdList is null when only departments were picked.
                        if (mIdList != null) {
                            mIdList.clear();
                        }
                        if (mdpList != null) {
                            mdpList.clear();
                        }
                        mIDStringBuilder.delete(0, mIDStringBuilder.length());
                        mDPStringBuilder.delete(0, mDPStringBuilder.length());
                    }
                }
            }

            @Override
            public void onError(Response e) {
                super.onError(e);
            }
        });
    }

    /**
     * Request code that ties the permission request to its answer in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHOTO = 1;

    public void takePhoto() {
        // Both permissions are needed; if either is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_TAKE_PHOTO);

        } else {
            takePhotoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHOTO) {
            // Results come in the order requested, so index 0 is the camera and index 1 is
            // storage; both must be granted, otherwise only a refusal toast appears.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                takePhotoDialog();
            } else {
                Toast.shortToast(this, "拒绝相关权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    public void takePhotoDialog() {
        JDialog dialog = new JDialog();

        // The confirm callback compares the chosen label to these same literals, so the option
        // labels and the checks below must stay identical.
        String[] camerOrAblum = {"拍照", "相册"};
        dialog.ShowDialog(CreateGroupChatActivity.this, "上传头像", camerOrAblum, new JDialog.DialogItemClickListener() {
            @Override
            public void confirm(String ss) {
                if (ss.equals("拍照")) {
                    UpadateImage.takePhoto(CreateGroupChatActivity.this);
                } else if (ss.equals("相册")) {
                    UpadateImage.chooseAblum(CreateGroupChatActivity.this);
                }
            }
        });


    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Camera result: the photo path comes from UpadateImage.path. When that path is set,
            // its folder is created if needed and a crop of the file starts.
            case 2:
                //拍照
                String mTempPhotoPath = UpadateImage.path;
                if (!TextUtils.isEmpty(mTempPhotoPath)) {
                    //截取
                    File imageFile = new File(mTempPhotoPath);
                    File imageedePath = imageFile.getParentFile();
                    imageedePath.mkdirs();
                    //crop
                    UpadateImage.startPhotoZoom(imageFile, CreateGroupChatActivity.this);
                }

                // The preview is decoded from the same path even when it is empty; a path that
                // cannot be decoded yields null, which clears the avatar view.
                Bitmap bitmap = BitmapFactory.decodeFile(mTempPhotoPath, null);
                mCreateGroupTitle.setImageBitmap(bitmap);


                break;
            // Album result: the chosen image's Uri feeds both a crop and a MediaStore lookup of
            // its file path for the preview.
            case 3:
                //crop
                    /*
                     * if don't have this judge " NullPointerException "
					 */
                if (data != null) {
                    Uri uri = data.getData();
                    UpadateImage.startPhotoZoom1(uri, CreateGroupChatActivity.this);

                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = this.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    // The finally block closes the cursor even if moving to the first row or
                    // reading the path column throws.
                    try {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    String imagePath = c.getString(columnIndex);
                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                    mCreateGroupTitle.setImageBitmap(bm);
                    } finally {
                    c.close();//把之前打开的对象关闭
                    }
                }

                break;

            // Crop result: only this path uploads an avatar, so the camera or album preview alone
            // never sets face.
            case 4:
                //crop
                if (data != null) {
                    uploadAvatar(data);
                }

                break;

            default:
                break;
        }
    }

    private void uploadAvatar(Intent data) {
        Bundle extras = data.getExtras();
        // The cropped image is read from the "data" extra as a Bitmap.
        Bitmap bitmap = (Bitmap) extras.get("data");
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            //向文件中写入信息
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // The upload runs off the main thread because Android does not allow network calls
            // there; its only output is the volatile face field, which the UI thread reads later
            // in createGroup.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    FileImageUpload imageUpload = new FileImageUpload();
                    //建立链接
                    String url = "http://api.upload-service.example/uploads/uploadsimgs.html";
                    List<String> paths = new ArrayList<String>();
                    paths.add(filePath);
                    // The map stays empty, so the upload sends no extra form fields besides the
                    // file.
                    Map<String, String> map = new HashMap<String, String>();
                    //你上传文件时所需的参数你只需传到map里，到服务器那儿通过不同的key值取出来

                    String[] msg = imageUpload.multiParts(paths, url, map);

                    // A null result, for example when the upload failed, leaves face unchanged.
                    if (msg != null) {
                        UploadImageEntity_PHP upload = new Gson().fromJson(msg[1], UploadImageEntity_PHP.class);
                        // msg[0] is read as the numeric status code and msg[1] as the response
                        // body, {state, str}.
                        int code = Integer.valueOf(msg[0]);
                        // face changes only when the status is 200 and the parsed body reports
                        // state true; any other outcome keeps the earlier value.
                        if (code == 200) {
                            if (upload != null && upload.isState()) {
                                face = upload.getStr();
                            }
                        }
                    }
                }

                ;
            }.start();
        } catch (IOException e1) {
            // If writing the file fails, the exception is logged and no upload thread starts.
            e1.printStackTrace();
        }
    }



}
