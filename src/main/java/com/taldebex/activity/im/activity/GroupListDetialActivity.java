/*
 * Shows and edits one group chat's settings screen. It loads the group's details from the server
 * by the id in the launching intent. It then fills in the name, member count, avatar and a grid of
 * member faces, and changes the layout depending on whether the current user owns the group. The
 * pin and do-not-disturb switches read and write the conversation state through RongIM. Clicks
 * open the rename, member, add, remove and history-search screens, or quit or dismiss the group.
 * Tapping the avatar runs a permission check, a camera-or-album choice, a crop and an upload, and
 * EventBus events under four tags trigger a reload.
 */
package com.taldebex.activity.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telveza.salehelper.R;
import com.taldebex.activity.im.copyRY.OperationRong;
import com.taldebex.activity.im.copyRY.SealSearchChattingDetailActivity;
import com.taldebex.activity.im.copyRY.SealSearchConversationResult;
import com.taldebex.activity.other.MainFragmentActivity;
import com.taldebex.common.User;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.GroupListDetialEntity;
import com.taldebex.entity.UploadImageEntity_PHP;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;
import com.taldebex.utils.Environments;
import com.taldebex.utils.FileImageUpload;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.JDialog;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.utils.Toast;
import com.taldebex.utils.UpadateImage;
import com.taldebex.view.CircleImageView;
import com.taldebex.view.ToggleButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 群聊天信息
 */
public class GroupListDetialActivity extends Activity implements View.OnClickListener {

    private TextView mGroupDetialBack;
    private TextView mGroupName1;
    private RelativeLayout mCheckGroupNumber;
    private LinearLayout mLishijilu;
    private TextView mTuichu;
    /**
     * Group id from the launching intent. It is used as the RongIM target id, as the groupId extra
     * for child screens, and as the plain text inside each encrypted request.
     */
    private String id;
    /**
     * Server value for the newly uploaded avatar, taken from the upload response on the upload
     * thread just before it is sent to ChangeGroupInformation.
     */
    private String face;
    /**
     * Last successful group-detail response. It stays null until getList succeeds, and each reload
     * replaces it.
     */
    GroupListDetialEntity entity;

    /**
     * Request code sent with the camera and storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHOTO = 1;

    /**
     * Fixed scratch file that each cropped avatar is written to before upload, so every new upload
     * overwrites the previous one.
     */
    private String filePath = Environments.getSDPath() + "/uploadimg.jpg";
    private ImageView mGroupHead;
    private TextView mGroupName;
    private ToggleButton mTopSwitch;
    private ToggleButton mNoDisturbSwitch;
    private TextView mGroupNum;
    private CircleImageView mAddGroupNum;
    private CircleImageView mDeleteGroupNum;
    private CircleImageView mGroupNumImg1;
    private CircleImageView mGroupNumImg2;
    private CircleImageView mGroupNumImg3;
    private CircleImageView mGroupNumImg4;
    private CircleImageView mGroupNumImg5;
    private CircleImageView mGroupNumImg6;
    /**
     * Conversation type from the launching intent. Only the history search uses it; the pin,
     * notification and lookup calls pass GROUP directly.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Passed unchanged to the search screen as its flag extra.
     */
    private static final int SEARCH_TYPE_FLAG = 1;
    /**
     * Built fresh on each history click and handed to the search screen.
     */
    private SealSearchConversationResult mResult;

    /**
     * The order of steps matters: initview must bind the views before getList's callback writes to
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list_detial);
        // Registered before the first load so that reload events posted while this screen exists
        // are received; onDestroy undoes this.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("mConversationType");
        initview();
        try {
            // The query is the encrypted text "id:<groupId>", so group 42 is sent as the
            // encryption of "id:42". If encryption throws, the stack trace is printed and the
            // screen keeps its layout defaults.
            getList(Encrypt.encrypt("id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds views and click listeners, then asks RongIM for the group's current pin and
     * notification state and shows them on the switches. Both lookups are asynchronous, so the
     * switches may change after this method returns.
     */
    private void initview() {
        mGroupDetialBack = (TextView) findViewById(R.id.group_detial_back);
        mGroupDetialBack.setOnClickListener(this);
        mGroupHead = (ImageView) findViewById(R.id.group_head);
        mGroupHead.setOnClickListener(this);
        mGroupName = (TextView) findViewById(R.id.group_name);
        mGroupName1 = (TextView) findViewById(R.id.group_name1);
        mGroupName1.setOnClickListener(this);
        mTopSwitch = (ToggleButton) findViewById(R.id.top_switch);
        mNoDisturbSwitch = (ToggleButton) findViewById(R.id.no_disturb_switch);
        mGroupNum = (TextView) findViewById(R.id.group_num);
        mAddGroupNum = (CircleImageView) findViewById(R.id.add_group_num);
        mAddGroupNum.setOnClickListener(this);
        mDeleteGroupNum = (CircleImageView) findViewById(R.id.delete_group_num);
        mDeleteGroupNum.setOnClickListener(this);
        mGroupNumImg1 = (CircleImageView) findViewById(R.id.group_num_img1);
        mGroupNumImg2 = (CircleImageView) findViewById(R.id.group_num_img2);
        mGroupNumImg3 = (CircleImageView) findViewById(R.id.group_num_img3);
        mGroupNumImg4 = (CircleImageView) findViewById(R.id.group_num_img4);
        mGroupNumImg5 = (CircleImageView) findViewById(R.id.group_num_img5);
        mGroupNumImg6 = (CircleImageView) findViewById(R.id.group_num_img6);
        mCheckGroupNumber = (RelativeLayout) findViewById(R.id.check_group_number);
        mCheckGroupNumber.setOnClickListener(this);
        // Without a RongIM instance the switches keep their layout defaults, but their toggle
        // listeners are still attached below.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, id, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation != null) {
                        // A null conversation leaves the pin switch as it is; otherwise it mirrors
                        // isTop().
                        if (conversation.isTop()) {
                            mTopSwitch.setToggleOn();
                        } else {
                            mTopSwitch.setToggleOff();
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, id, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // Only DO_NOT_DISTURB turns the switch on; any other status turns it off.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        mNoDisturbSwitch.setToggleOn();
                    } else {
                        mNoDisturbSwitch.setToggleOff();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
        // Each flip writes the new pin state straight to RongIM, and setConversationTop reports
        // the result with a toast.
        mTopSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    setConversationTop(GroupListDetialActivity.this, Conversation.ConversationType.GROUP, id, true);
                } else {
                    setConversationTop(GroupListDetialActivity.this, Conversation.ConversationType.GROUP, id, false);
                }
            }
        });
        // Each flip sets or clears do-not-disturb for this group through OperationRong.
        mNoDisturbSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    OperationRong.setConverstionNotif(GroupListDetialActivity.this, Conversation.ConversationType.GROUP, id, true);
                } else {
                    OperationRong.setConverstionNotif(GroupListDetialActivity.this, Conversation.ConversationType.GROUP, id, false);
                }
            }
        });
        mLishijilu = (LinearLayout) findViewById(R.id.lishijilu);
        mLishijilu.setOnClickListener(this);
        mTuichu = (TextView) findViewById(R.id.tuichu);
        mTuichu.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case starts one action. group_name1, lishijilu and tuichu read entity; the
        // member-list, add, remove and avatar actions need only the id.
        switch (v.getId()) {
            case R.id.group_detial_back:
                onBackPressed();
                break;
            // Branches that read entity do nothing until getList has succeeded at least once,
            // because entity is only assigned in its success callback.
            case R.id.group_name1:
                if (entity == null) break;
                // Only the owner, whose user id matches the group's uid, may open the rename
                // screen; anyone else gets a no-permission toast.
                if (User.getID() == entity.getDatas().getUid()) {
                    Intent intent = new Intent(this, ChangeGroupNameActivity.class);
                    intent.putExtra("groupId", id);
                    startActivity(intent);
                } else {
                    Toast.shortToast(this, "您不是群主，没有权限修改群名");
                }
                break;
            case R.id.lishijilu:
                if (entity == null) break;
                // The search screen is opened with an empty filter string and an empty message
                // list.
                Intent searchIntent = new Intent(this, SealSearchChattingDetailActivity.class);
                searchIntent.putExtra("filterString", "");
                ArrayList<Message> mList = new ArrayList<Message>();
                searchIntent.putParcelableArrayListExtra("filterMessages", mList);
                // A conversation record is built from the id and the intent's conversation type so
                // the search screen knows which chat to search.
                mResult = new SealSearchConversationResult();

                Conversation conversation = new Conversation();
                conversation.setTargetId(id);
                conversation.setConversationType(mConversationType);
                mResult.setConversation(conversation);
                mResult.setId(id);
                // The portrait is set only when the face exists and its text is non-empty.
                if (entity.getDatas().getFace() != null && !TextUtils.isEmpty(entity.getDatas().getFace().toString())) {
                    mResult.setPortraitUri(entity.getDatas().getFace().toString());
                }
                // The title falls back to the numeric group id when the name is empty; for
                // example, id 42 with a blank name gives the title "42".
                if (!TextUtils.isEmpty(entity.getDatas().getName().toString())) {
                    mResult.setTitle(entity.getDatas().getName().toString());
                } else {
                    mResult.setTitle(entity.getDatas().getId() + "");
                }

                searchIntent.putExtra("searchConversationResult", mResult);
                searchIntent.putExtra("flag", SEARCH_TYPE_FLAG);
                startActivity(searchIntent);
                break;
            case R.id.check_group_number:
                Intent intent1 = new Intent(this, GroupMemberActivity.class);
                intent1.putExtra("groupId", id);
                startActivity(intent1);
                break;
            case R.id.delete_group_num:
                Intent intent2 = new Intent(this, OutGroupActivity.class);
                intent2.putExtra("groupId", id);
                startActivity(intent2);
                break;
            case R.id.add_group_num:
                Intent intent3 = new Intent(this, AddGroupListActivity.class);
                intent3.putExtra("groupId", id);
                startActivity(intent3);
                break;
            // The same button dismisses the group for the owner and quits it for anyone else,
            // matching the label getList gave it.
            case R.id.tuichu:
                if (entity == null) break;
                if (User.getID() == entity.getDatas().getUid()) {
                    try {
                        // The payload is the encrypted text "token:<token>&groupId:<id>"; dismiss
                        // and quit use the same format.
                        DismissGroup(Encrypt.encrypt("token:" + User.getToken() + "&groupId:" + id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        QuitGroup(Encrypt.encrypt("token:" + User.getToken() + "&groupId:" + id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Starts the avatar flow: takePhoto checks permissions, then the camera-or-album
            // dialog follows.
            case R.id.group_head:
                takePhoto();
                break;
            default:
                break;
        }
    }


    /**
     * The parameter is the already-encrypted query and shadows the id field. On success it stores
     * entity and redraws the names, member count, avatar and face grid; on a failed response the
     * previous display stays.
     */
    private void getList(String id) {
        HttpUtil.getGroupDetial(id, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    // Replacing entity here means later clicks always read the most recent load.
                    entity = response.model(GroupListDetialEntity.class);
                    mGroupName.setText(entity.getDatas().getName());
                    mGroupName1.setText(entity.getDatas().getName());
                    mGroupNum.setText(entity.getDatas().getUserNum() + "");
                    if (entity.getDatas().getFace() != null) {
                        ShowImageUtils.show(entity.getDatas().getFace().toString(), mGroupHead, ImageUtil.getCircleFace());
                    }
                    // userFaces is a comma-separated list of face image sources; "a,b,c" gives
                    // three items. String.split returns at least one element, so the list is never
                    // empty.
                    List<String> items = Arrays.asList(entity.getDatas().getUserFaces().split(","));
                    // The owner sees the dismiss label, the add and remove buttons and at most
                    // four faces. Other members see the quit label, no edit buttons and up to six
                    // faces.
                    if (User.getID() == entity.getDatas().getUid()) {
                        mTuichu.setText("解散组群");
                        mAddGroupNum.setVisibility(View.VISIBLE);
                        mDeleteGroupNum.setVisibility(View.VISIBLE);
                        // Slots 5 and 6 are GONE for the owner, so they take no space in the
                        // layout at all.
                        mGroupNumImg5.setVisibility(View.GONE);
                        mGroupNumImg6.setVisibility(View.GONE);
                        //之间进行图片映射设置
                        if (items.size() == 1) {
                            // Unused slots are set INVISIBLE rather than GONE, so they keep their
                            // space and the shown faces stay in fixed positions. With one face,
                            // only slot 1 is visible.
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.INVISIBLE);
                            mGroupNumImg3.setVisibility(View.INVISIBLE);
                            mGroupNumImg4.setVisibility(View.INVISIBLE);
                        } else if (items.size() == 2) {
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(1), mGroupNumImg2, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.VISIBLE);
                            mGroupNumImg3.setVisibility(View.INVISIBLE);
                            mGroupNumImg4.setVisibility(View.INVISIBLE);
                        } else if (items.size() == 3) {
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(1), mGroupNumImg2, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(2), mGroupNumImg3, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.VISIBLE);
                            mGroupNumImg3.setVisibility(View.VISIBLE);
                            mGroupNumImg4.setVisibility(View.INVISIBLE);
                        } else {
                            // With four or more faces, the first four fill slots 1 to 4; the owner
                            // never sees any faces beyond those four.
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(1), mGroupNumImg2, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(2), mGroupNumImg3, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(3), mGroupNumImg4, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.VISIBLE);
                            mGroupNumImg3.setVisibility(View.VISIBLE);
                            mGroupNumImg4.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Every branch below sets all six slots, so after a reload the grid always
                        // matches the current face count.
                        mTuichu.setText("退出组群");
                        mAddGroupNum.setVisibility(View.GONE);
                        mDeleteGroupNum.setVisibility(View.GONE);
                        //之间进行图片映射设置
                        if (items.size() == 1) {
                            // Counts from 1 to 5 show that many faces and hide the rest. For
                            // example, three faces show slots 1 to 3 and make slots 4 to 6
                            // invisible.
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.INVISIBLE);
                            mGroupNumImg3.setVisibility(View.INVISIBLE);
                            mGroupNumImg4.setVisibility(View.INVISIBLE);
                            mGroupNumImg5.setVisibility(View.INVISIBLE);
                            mGroupNumImg6.setVisibility(View.INVISIBLE);

                        } else if (items.size() == 2) {
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(1), mGroupNumImg2, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.VISIBLE);
                            mGroupNumImg3.setVisibility(View.INVISIBLE);
                            mGroupNumImg4.setVisibility(View.INVISIBLE);
                            mGroupNumImg5.setVisibility(View.INVISIBLE);
                            mGroupNumImg6.setVisibility(View.INVISIBLE);

                        } else if (items.size() == 3) {
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(1), mGroupNumImg2, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(2), mGroupNumImg3, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.VISIBLE);
                            mGroupNumImg3.setVisibility(View.VISIBLE);
                            mGroupNumImg4.setVisibility(View.INVISIBLE);
                            mGroupNumImg5.setVisibility(View.INVISIBLE);
                            mGroupNumImg6.setVisibility(View.INVISIBLE);
                        } else if (items.size() == 4) {
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(1), mGroupNumImg2, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(2), mGroupNumImg3, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(3), mGroupNumImg4, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.VISIBLE);
                            mGroupNumImg3.setVisibility(View.VISIBLE);
                            mGroupNumImg4.setVisibility(View.VISIBLE);
                            mGroupNumImg5.setVisibility(View.INVISIBLE);
                            mGroupNumImg6.setVisibility(View.INVISIBLE);
                        } else if (items.size() == 5) {
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(1), mGroupNumImg2, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(2), mGroupNumImg3, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(3), mGroupNumImg4, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(4), mGroupNumImg5, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.VISIBLE);
                            mGroupNumImg3.setVisibility(View.VISIBLE);
                            mGroupNumImg4.setVisibility(View.VISIBLE);
                            mGroupNumImg5.setVisibility(View.VISIBLE);
                            mGroupNumImg6.setVisibility(View.INVISIBLE);
                        } else {
                            // Six or more faces fill every slot with the first six; ten faces
                            // still show only the first six.
                            ShowImageUtils.show(items.get(0), mGroupNumImg1, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(1), mGroupNumImg2, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(2), mGroupNumImg3, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(3), mGroupNumImg4, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(4), mGroupNumImg5, ImageUtil.getCircleFace());
                            ShowImageUtils.show(items.get(5), mGroupNumImg6, ImageUtil.getCircleFace());
                            mGroupNumImg1.setVisibility(View.VISIBLE);
                            mGroupNumImg2.setVisibility(View.VISIBLE);
                            mGroupNumImg3.setVisibility(View.VISIBLE);
                            mGroupNumImg4.setVisibility(View.VISIBLE);
                            mGroupNumImg5.setVisibility(View.VISIBLE);
                            mGroupNumImg6.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Errors go to NetTask's default handling; entity and the display are left as they
            // were.
            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }


    /**
     * Sends the encrypted quit request. On success it shows a toast and starts
     * MainFragmentActivity; a failed response produces nothing beyond NetTask's default onError.
     */
    private void QuitGroup(String id) {
        HttpUtil.QuitGroup(id, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    Toast.shortToast(GroupListDetialActivity.this, "退出组群成功");
                    Intent intent = new Intent(GroupListDetialActivity.this, MainFragmentActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }


    /**
     * Same flow as QuitGroup but calls the dismiss endpoint. From this screen only the owner
     * reaches it, through the tuichu click.
     */
    private void DismissGroup(String id) {
        HttpUtil.DismissGroup(id, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    Toast.shortToast(GroupListDetialActivity.this, "解散组群成功");
                    Intent intent = new Intent(GroupListDetialActivity.this, MainFragmentActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }


    /**
     * 动态申请获取摄像机的权限
     */
    public void takePhoto() {
        // If both CAMERA and WRITE_EXTERNAL_STORAGE are already granted, the dialog opens at once.
        // If either is missing, both are requested together and the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            takePhotoDialog();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_TAKE_PHOTO);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The grant array follows the order of the requested array, so index 0 is CAMERA and index
        // 1 is storage, and both must be granted. Empty or partial answers fall into the denial
        // toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_TAKE_PHOTO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                    takePhotoDialog();

                } else {
                    Toast.shortToast(this, "拒绝相关权限");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 上传头像弹窗
     */
    public void takePhotoDialog() {
        JDialog dialog = new JDialog();
        String[] items = {"拍照", "相册"};
        // The chosen label is compared against the same two items to pick camera or album. Both
        // hand control to UpadateImage, and its result returns through onActivityResult.
        JDialog.ShowDialog(this, "上传头像", items, new JDialog.DialogItemClickListener() {
            @Override
            public void confirm(String result) {
                if (result.equals("拍照")) {
                    UpadateImage.takePhoto(GroupListDetialActivity.this);
                } else if (result.equals("相册")) {
                    UpadateImage.chooseAblum(GroupListDetialActivity.this);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are chosen by requestCode alone: 2 leads into the crop, 3 does the same from
        // the album, and 4 carries the cropped image to the upload.
        switch (requestCode) {
            //拍照完成
            case 2:
                // The camera photo is read from the path stored in UpadateImage.path. Its parent
                // folders are created before the crop starts on that file, and the uncropped photo
                // is shown in the header in the meantime.
                String path = UpadateImage.path;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    file.getParentFile().mkdirs();
                    UpadateImage.startPhotoZoom(file, this);
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path, null);
                mGroupHead.setImageBitmap(bitmap);
                break;
            //相册选图完成
            case 3:
                if (data != null) {
                    // The album Uri is sent to the crop screen. The same Uri is then resolved
                    // through MediaStore's DATA column to a file path, so the uncropped image can
                    // be shown right away.
                    UpadateImage.startPhotoZoom1(data.getData(), this);
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = this.getContentResolver()
                            .query(selectedImage,
                                    filePathColumns, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    String imagePath = c.getString(columnIndex);
                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                    mGroupHead.setImageBitmap(bm);
                    c.close();
                }
                break;
            //头像裁剪完成
            case 4:
                // The crop result carries the cropped bitmap in its extras under "data", which
                // uploadAvatar reads.
                if (null != data) {
                    uploadAvatar(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     *
     * @param data
     */
    private void uploadAvatar(final Intent data) {
        // Writes the cropped bitmap as a JPEG at quality 100 to filePath on the calling thread,
        // then uploads that file on a new thread so the network call does not block the UI.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // compress has already returned when this thread starts, so the upload reads the
            // written file. The finally block closes the stream right after the thread is
            // launched.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileImageUpload fileUp = new FileImageUpload();
                    List<String> filePath1 = new ArrayList<>();
                    filePath1.add(filePath);
                    Map<String, String> params = new HashMap<String, String>();
                    // results[0] holds the status code and results[1] the response body, read as
                    // {state, str} like the other uploads to this service; the new face is sent only
                    // after a successful upload.
                    String[] results = FileImageUpload.multiParts(filePath1, "http://api.app.example/uploads/uploadsimgs.html", params);
                    // A null results array ends the thread without updating the group or showing
                    // any message.
                    if (results != null) {
                        UploadImageEntity_PHP upload = new Gson().fromJson(results[1], UploadImageEntity_PHP.class);
                        if (Integer.valueOf(results[0]) == 200 && upload != null && upload.isState()) {
                            face = upload.getStr();
                            try {
                                // The group id must parse as an int. A non-numeric id throws here
                                // and is caught, so the file is uploaded but the group face is not
                                // changed.
                                ChangeGroupInformation(Integer.parseInt(id), face);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 修改群资料
     *
     * @param face
     */
    private void ChangeGroupInformation(int Id, String face) {
        // Only the face is sent; empty strings fill the two other group fields. On success a
        // tagged EventBus post tells subscribers elsewhere to refresh.
        HttpUtil.ChangeGroupInformation(Id, face, "", "", new NetTask(this) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    // This post uses the tag "GroupListDetialActivity". This class subscribes only
                    // to other tags, so it does not reload itself from this post.
                    EventBus.getDefault().post(new EventBusEntity(), "GroupListDetialActivity");
                    Toast.shortToast(GroupListDetialActivity.this, "修改头像成功");
                } else {
                    Toast.shortToast(GroupListDetialActivity.this, "修改头像失败");
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);

            }

        });

    }


    /**
     * Pins or unpins a conversation in RongIM and shows a success or failure toast when the
     * callback arrives. It does nothing when targetId is empty or RongIM is unavailable, and it
     * returns before the result comes back.
     */
    public void setConversationTop(Context context, Conversation.ConversationType conversationType, String targetId, final boolean state) {
        if (!TextUtils.isEmpty(targetId) && RongIM.getInstance() != null) {
            RongIM.getInstance().setConversationToTop(conversationType, targetId, state, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    android.widget.Toast.makeText(GroupListDetialActivity.this, "设置成功", android.widget.Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    android.widget.Toast.makeText(GroupListDetialActivity.this, "设置失败", android.widget.Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Reloads the group details when an event under the ChangeGroupNameActivity tag arrives, so a
     * new name appears in both name views. Like the other subscribers, it only runs between
     * onCreate's register and onDestroy's unregister.
     */
    @Subscriber(tag = "ChangeGroupNameActivity")
    private void refresh(EventBusEntity push) {
        try {
            getList(Encrypt.encrypt("id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads after an event under the OutGroupActivity tag, so the member count and face grid
     * reflect the change.
     */
    @Subscriber(tag = "OutGroupActivity")
    private void refresh1(EventBusEntity push) {
        try {
            getList(Encrypt.encrypt("id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads after an event under the AddGroupListMemberActivity tag, using the same encrypted
     * "id:<groupId>" query as onCreate.
     */
    @Subscriber(tag = "AddGroupListMemberActivity")
    private void refresh2(EventBusEntity push) {
        try {
            getList(Encrypt.encrypt("id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads after an event under the AddGroupListActivity tag. Each reload replaces entity and
     * redraws the whole screen.
     */
    @Subscriber(tag = "AddGroupListActivity")
    private void refresh3(EventBusEntity push) {
        try {
            getList(Encrypt.encrypt("id:" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen no longer receives
        // EventBus posts and no reload touches its views.
        EventBus.getDefault().unregister(this);
    }
}
