/*
 * Boots the app's process-wide libraries and acts as RongIM's group and user info provider and as
 * RongCallKit's group member provider. onCreate configures Dhroid, RongIM, preferences, the image
 * loader, the seal user store, maps, MobSDK and JPush, and registers this object with RongIM and
 * RongCallKit. Each provider method returns null at once and starts an encrypted HTTP request.
 * When that reply succeeds on the UI thread, the fetched group, user or member ids are pushed into
 * RongIM's caches or into the pending RongCallKit callback. Member lookups share the mlist buffer
 * and a single stored callback.
 */
package com.taldebex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.taldebex.activity.im.copyRY.db.SealUserInfoManager;
import com.taldebex.common.User;
import com.taldebex.entity.GroupListDetialEntity;
import com.taldebex.entity.GroupListPersonEntity;
import com.taldebex.entity.RYUserInfoEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;
import com.taldebex.utils.PreferencesUtils;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.Const;
import net.duohuo.dhroid.Dhroid;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class MyApplication extends Application implements RongIM.GroupInfoProvider, RongIM.UserInfoProvider,
        RongCallKit.GroupMembersProvider {
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        initDhroid();
        // RongIM is initialised before the providers further down are registered through its
        // static setters.
        RongIM.init(this);
        PreferencesUtils.init(this);
        initImageLoader();
        SealUserInfoManager.init(this);
        // The true flag asks RongIM to keep the info this provider later supplies in its own
        // cache.
        RongIM.setGroupInfoProvider(this,true);
        RongIM.setUserInfoProvider(this,true);
        RongCallKit.setGroupMemberProvider(this);
        SDKInitializer.initialize(getApplicationContext());
        MobSDK.init(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }


    private void initDhroid() {
        // These constants are assigned before Dhroid.init so they are already in place when it
        // runs: paging parameter "p", step parameter "step" with default 7, timeline key "pubdate"
        // and database version 20.
        Const.netadapter_page_no = "p";
        Const.netadapter_step = "step";
        Const.netadapter_step_default = 7;
        Const.netadapter_json_timeline = "pubdate";
        Const.DATABASE_VERSION = 20;
        Const.net_error_try = true;
        Dhroid.init(this);
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "xiaobang/referee/cache/image");
        // Downloads run through ImageDownLoader on 3 threads at NORM_PRIORITY - 1 (5 - 1 = 4).
        // Memory holds one size per image, at most 480x800, in a frequency-limited cache of 2 *
        // 1024 * 1024 = 2,097,152 bytes. The disk cache in cacheDir has no size limit and uses
        // hash-code file names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).imageDownloader(new ImageDownLoader(this)).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()
                )
                .build();
        imageLoader.init(config);
    }

    /**
     * It is an inner class so it can read the app's "referee" preferences; only network loads are
     * overridden, so other URI schemes go through the base downloader unchanged.
     */
    private class ImageDownLoader extends BaseImageDownloader {
        public ImageDownLoader(Context context) {
            super(context);

        }

        public ImageDownLoader(Context context, int connectTimeout, int readTimeout) {
            super(context, connectTimeout, readTimeout);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            SharedPreferences flagPreferences = getSharedPreferences("referee",
                    MODE_PRIVATE);
            // If the stored image_wifi flag is true, no connection is opened and null is returned
            // instead of a stream; an absent key defaults to false, so the image is fetched.
            if (flagPreferences.getBoolean("image_wifi", false)) {
                return null;
            } else {
                return super.getStreamFromNetwork(imageUri, extra);
            }
        }
    }

    /**
     * Returns null at once, and the group arrives later through getList. For group id "12" the
     * encrypted text is "id:12". If encryption throws, the error is only printed and no request is
     * made.
     */
    @Override
    public Group getGroupInfo(String s) {
        try {
            getList(Encrypt.encrypt("id:" + s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On success, builds a RongIM Group from the returned id (turned into a string), name and face
     * URL and refreshes RongIM's group cache; failures only reach NetTask's default onError.
     */
    private void getList(String encode) {
        HttpUtil.getGroupDetial(encode, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    GroupListDetialEntity res = response.model(GroupListDetialEntity.class);
                    RongIM.getInstance().refreshGroupInfoCache(new Group(res.getDatas().getId()+"",res.getDatas().getName(),
                            Uri.parse(res.getDatas().getFace())));
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }

    /**
     * Follows the same pattern as getGroupInfo: it returns null now, and getUserById refreshes
     * RongIM's user cache once the reply succeeds.
     */
    @Override
    public UserInfo getUserInfo(String s) {
        try {
            getUserById(Encrypt.encrypt("id:" + s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getUserById(String encode) {
        HttpUtil.getUserById(encode, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    RYUserInfoEntity res = response.model(RYUserInfoEntity.class);
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(res.getDatas().getId()+"",res.getDatas().getName(),
                            Uri.parse(res.getDatas().getFace())));
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }


    /**
     * This one instance is refilled from getGroupList callbacks on the UI thread, and a copy is
     * handed to the pending members result.
     */
    ArrayList<String> mlist = new ArrayList<>();
    /**
     * Each getMemberList call replaces this field, so whichever reply arrives next is delivered to
     * the most recent callback.
     */
    private RongCallKit.OnGroupMembersResult mMembersResult;

    @Override
    public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult result) {
        mMembersResult = result;
        try {
            // The encrypted text is "token:<current token>&groupId:<groupId>". Null is returned
            // because the members are delivered through result.
            getGroupList(Encrypt.encrypt("token:"+User.getToken()+"&groupId:" + groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getGroupList(String encode) {
        HttpUtil.getGroupList_person(encode, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    List<GroupListPersonEntity.DatasEntity> list_person = response.listData(GroupListPersonEntity.DatasEntity.class);
                    // Clearing first leaves only this reply's ids in mlist; an empty reply empties
                    // it and still reports an empty list to the callback.
                    mlist.clear();
                    for (int i = 0; i < list_person.size(); i++) {
                        mlist.add(list_person.get(i).getId()+"");
                    }
                    if (mMembersResult != null) {
                        mMembersResult.onGotMemberList(new ArrayList<>(mlist));
                    }
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }
}
