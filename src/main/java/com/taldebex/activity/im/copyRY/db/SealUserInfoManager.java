package com.taldebex.activity.im.copyRY.db;

import android.content.Context;

/**
 * 融云用户信息管理：应用启动时初始化，保存应用的 Context
 */
public class SealUserInfoManager {
    private static SealUserInfoManager sInstance;
    private final Context mContext;

    private SealUserInfoManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        sInstance = new SealUserInfoManager(context.getApplicationContext());
    }
}
