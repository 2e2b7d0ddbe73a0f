/*
 * Holds one maintenance notice as strings and works out how far it has progressed as a ratio.
 * getScale parses lastValue and setValue, picks one of three formulas by ntype and mId, clamps the
 * result to 0..0.8, and caches it as text in the scale field, which setScale can also overwrite
 * directly.
 */
package cn.velnorex.mobile.owner.model;

import cn.velnorex.mobile.chat.utils.StringUtil;

/**
 * 检修通知
 */
public class NoticeVO {
    private String mId;
    private String maintainName;
    private String mtype;
    private String lastValue;
    private String setValue;
    private String ntype;
    private String descriptions;
    private String status;
    private String scale;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getMaintainName() {
        return maintainName;
    }

    public void setMaintainName(String maintainName) {
        this.maintainName = maintainName;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getSetValue() {
        return setValue;
    }

    public void setSetValue(String setValue) {
        this.setValue = setValue;
    }

    public String getNtype() {
        return ntype;
    }

    public void setNtype(String ntype) {
        this.ntype = ntype;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The caller's mileage is used only in the ntype "1" branch; that branch is tested first, so
     * it wins even when mId is "25".
     */
    public String getScale(float mileage) {
        float last = StringUtil.getFloat(this.lastValue);
        float set = StringUtil.getFloat(this.setValue);
        float scale = 0;
        if ("1".equals(ntype)) {//按里程
            // Example: mileage 1500, last 1000 and set 5000 give driven 500 and scale 0.1.
            float driven = mileage - last;
            scale = driven / set;

        } else if ("25".equals(mId)) {
            // Example: set 100 and last 40 give order 60 and scale 1 - 0.6 = 0.4.
            float order = set - last;
            scale = 1 - order / set;
        } else {
            // When last exceeds set this branch leaves scale at 0; otherwise last 30 and set 100
            // give 0.7.
            if (last <= set) {
                float order = set - last;
                scale = order / set;
                if (scale > 1) {
                    scale = 1;
                }
            }
        }

        if (scale > 0.8F) {//超过0.8显示0.8
            scale = 0.8F;
        } else if (scale < 0) {
            scale = 0;
        }
        this.scale = String.valueOf(scale);
        return this.scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
