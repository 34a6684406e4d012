/*
 * Collects shared string keys and integer codes as static final fields, so callers compare against
 * one definition instead of repeating literals. User reads stored values from preferences under
 * the TOKEN, RYTOKEN, ID and NAME keys defined here. Renaming any of those strings leaves values
 * stored under the old key unreadable by those getters.
 */
package com.taldebex.common;

/**
 * 常量类
 */
public class Constants {

    /**
     * Preference key read by User.getRYToken; it differs from TOKEN only in its prefix, so the two
     * values are stored separately.
     */
    public static final String RYTOKEN = "ryToken";
    public static final String USER = "user";
    public static final String TOKEN = "token";
    public static final String IS_NEED_UPDATE = "103";

    public static final String REGISTRATIONID = "registrationId";
    public static final String DEPARTTMENTID = "departmentId";

    public static final String PHONE = "phone";
    /**
     * Key "id" differs from Constant.ID ("_id"); User.getID reads its value under this key.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String FACE = "face";
    public static final String PWD = "pwd";
    public static final String NUM = "num";
    public static final String ISZHUCHANG = "iszhuchang";
    public static final String SHARE_PREF = "referee";
    public static final String ENTITY = "entity";
    public static final String DES = "DES";
    public static final String SEX = "sex";
    public static final String AGE = "age";
    public static final String ADDTIME = "addtime";
    public static final String TYPE = "type";
    public static final String defaultKey = "YOUR_DES_KEY_PLACEHOLDER";
    /**
     * Charset name in lowercase; Java charset lookup ignores case, so "UTF-8" and "utf-8" name the
     * same charset.
     */
    public static final String ENCODE = "utf-8";


    /**
     * Integer codes from here start at 0x02 and are not declared in numeric order: CHOOSE_ALBUM
     * (0x03) comes after UPLOAD_IMAGE (0x04).
     */
    public static final int TAKE_PHOTO = 0x02;

    public static final int UPLOAD_IMAGE = 0x04;
    public static final int CHOOSE_ALBUM = 0x03;
    public static final int SELECT_XIAOQU = 0x05;

    public static final int Organization = 0x06;

    public static final int SELECT_XIAOQU1 = 0x07;

    public static final int JIUCUO = 0x08;

    public static final int REQUEST_IMAGE = 0x09;

    public static final int REQUEST_IMAGE1 = 10;

    public static final int REQUEST_IMAGE2 = 11;

    public static final int FANGWUPEITAO = 12;

    public static final int ADD_DAIKAN_ERSHOUFANG=13;

    public static final int ADD_DAIKAN_ERSHOUFANG_CUSTOM=14;
    //租房带看
    public static final int ADD_DAIKAN_ZUFANG=15;

    //租房自定义
    public static final int ADD_DAIKAN_ZUFANG_CUSTOM=16;

    public static final int ADD_DAIKAN_XINFANG=17;

    public static final int ADD_DAIKAN_XINFANG_CUSTOM=18;

    public static final int ADD_ZIKAN_ERSHOUFANG=19;

    public static final int ADD_ZIKAN_ZUFANG=20;

    public static final int SHINEITU=21;

    public static final int HUANJING=22;

    public static final int DJ_FCZ=23;

    public static final int DJ_SFZ=24;

    public static final int DJ_XY=25;
    public static final int REMARKS=101;

    public static final int BAOBEIDETIAL=101;
    public static final int ERSHOUFANGDETIAL=102;

    public static final int XIANGGUAN=23;

}
