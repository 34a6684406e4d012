/*
 * Startup hook: init accepts a context and has an empty body.
 */
package com.taldebex.activity.im.copyRY.db;

import android.content.Context;

/**
 * 融云用户信息管理：应用启动时初始化
 */
public class SealUserInfoManager {

    public static void init(Context context) {
    }
}
