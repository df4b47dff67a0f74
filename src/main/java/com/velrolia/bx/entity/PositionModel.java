/*
 * Enumerates ad placement kinds, each with an integer code and a Chinese description. The static
 * `of` method maps a code back to its constant.
 */
package com.velrolia.bx.entity;

public enum  PositionModel {
    SPLASH(1, "开屏"),
    FULL_SCREEN_VIDEO(2, "全屏视频"),
    REWARD_VIDEO(3, "激励视频"),
    NATIVE_EXPRESS(4, "插屏广告"),
    NEW_NATIVE_EXPRESS(5, "新插屏视频");

    private Integer value;
    private String desc;

    PositionModel(Integer value, String desc){
        this.value=value;
        this.desc=desc;
    }

    /**
     * Scans all constants comparing codes with equals. For example, of(3) gives REWARD_VIDEO. A
     * null or unmatched code, such as 9, returns null.
     */
    public static PositionModel of(Integer value){
        for (PositionModel p:PositionModel.values()){
            if (p.getValue().equals(value)){
                return p;
            }
        }
        return null;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
