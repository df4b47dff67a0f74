/*
 * Serializable holder for one ad event's ids, placement, user, interaction kind and error text,
 * all kept as strings. Callers fill it through the setters, and toMap flattens the same seven
 * fields into a map keyed by field name.
 */
package com.velrolia.bx.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ZJAdInfo implements Serializable {
    private String pid;//广告id
    /**
     * Stored as text rather than as a PositionModel constant. No conversion happens here.
     */
    private String positionModel;//广告类型
    private String adId;
    private String adTaskId;
    private String uid;
    /**
     * Stored as text rather than as an InteractiveType constant. No conversion happens here.
     */
    private String interactiveType;//交互类型
    private String errorMsg;//错误消息


    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPositionModel() {
        return positionModel;
    }

    public void setPositionModel(String positionModel) {
        this.positionModel = positionModel;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdTaskId() {
        return adTaskId;
    }

    public void setAdTaskId(String adTaskId) {
        this.adTaskId = adTaskId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getInteractiveType() {
        return interactiveType;
    }

    public void setInteractiveType(String interactiveType) {
        this.interactiveType = interactiveType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Builds a new HashMap on each call, with one entry per field and keys matching the field
     * names. Unset fields appear as null values, which HashMap accepts.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        map.put("positionModel", positionModel);
        map.put("adId", adId);
        map.put("adTaskId", adTaskId);
        map.put("uid", uid);
        map.put("interactiveType", interactiveType);
        map.put("errorMsg", errorMsg);
        return map;
    }
}
