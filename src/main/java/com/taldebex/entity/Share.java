package com.taldebex.entity;

/**
 * A share target: id 1-短信, 2-新浪微博, 3-微信, 4-QQ, 5-朋友圈; platform is its label and
 * platform_id its icon resource.
 */
public class Share {

    private int id;
    private String platform;
    private int platform_id;

    public Share(int id) {
        this.id = id;
    }

    public Share(int id, String platform, int platform_id) {
        this.id = id;
        this.platform = platform;
        this.platform_id = platform_id;
    }

    public int getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPlatform_id() {
        return platform_id;
    }
}
