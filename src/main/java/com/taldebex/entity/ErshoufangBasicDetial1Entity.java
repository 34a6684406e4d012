/*
 * Holds a parsed response with message and success plus plot name, address, floor text, info, area
 * and a maintenance flag, along with one nested DatasEntity holding room counts, areas,
 * orientation and floor numbers. Both the outer and nested classes have ceng and totalCeng, but
 * outside they are Strings and inside they are ints, so the two levels are read and converted
 * separately. All members are getters and setters with no logic, and some fields are declared
 * after their accessors, which Java allows.
 */
package com.taldebex.entity;

public class ErshoufangBasicDetial1Entity {

    private String message;
    private DatasEntity datas;
    private boolean success;
    private String plotName;
    private String address;
    private String ceng;
    private String info;
    /**
     * Primitive flag that reads 0 when unset; no value is given a meaning in this class.
     */
    private int isMaintain;
    /**
     * Whole number only: a fractional area such as 89.5 cannot be stored, and (int) 89.5 gives 89.
     */
    private int area;

    public String getTotalCeng() {
        return totalCeng;
    }

    public void setTotalCeng(String totalCeng) {
        this.totalCeng = totalCeng;
    }

    /**
     * A String here, while DatasEntity.totalCeng is an int.
     */
    private String totalCeng;

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getIsMaintain() {
        return isMaintain;
    }

    public void setIsMaintain(int isMaintain) {
        this.isMaintain = isMaintain;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns text, unlike DatasEntity.getCeng, which returns an int; Integer.parseInt("12") gives
     * 12, but text like "12F" throws NumberFormatException.
     */
    public String getCeng() {
        return ceng;
    }

    public void setCeng(String ceng) {
        this.ceng = ceng;
    }

    public DatasEntity getDatas() {
        return datas;
    }

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPlotName() {
        return plotName;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public static class DatasEntity {

        private int id;
        /**
         * Object, so the stored value must be type-checked before use as a path string.
         */
        private Object path;
        private int type;
        private int plotId;
        private int state;
        private int userId;
        private Object number;
        private Object addtime;
        /**
         * shi, wei and ting are three separate int counts; combining them into one label, e.g. 3,
         * 2, 1, is left to callers.
         */
        private int shi;
        private int wei;
        private int ting;
        /**
         * Floor number as int; with totalCeng it can form a pair such as floor 5 of 18, but no
         * check keeps ceng at or below totalCeng.
         */
        private int ceng;
        /**
         * builtArea and usingArea are ints, so fractional areas are cut off, and nothing here
         * checks usingArea against builtArea.
         */
        private int builtArea;
        private int usingArea;
        /**
         * Numeric code kept beside orientationStr, an Object; neither setter updates the other.
         */
        private int orientation;
        private Object orientationStr;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getPath() {
            return path;
        }

        public void setPath(Object path) {
            this.path = path;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getShi() {
            return shi;
        }

        public void setShi(int shi) {
            this.shi = shi;
        }

        public int getWei() {
            return wei;
        }

        public void setWei(int wei) {
            this.wei = wei;
        }

        public int getTing() {
            return ting;
        }

        public void setTing(int ting) {
            this.ting = ting;
        }

        public int getBuiltArea() {
            return builtArea;
        }

        public void setBuiltArea(int builtArea) {
            this.builtArea = builtArea;
        }

        public int getUsingArea() {
            return usingArea;
        }

        public void setUsingArea(int usingArea) {
            this.usingArea = usingArea;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public Object getOrientationStr() {
            return orientationStr;
        }

        public void setOrientationStr(Object orientationStr) {
            this.orientationStr = orientationStr;
        }

        public int getPlotId() {
            return plotId;
        }

        public void setPlotId(int plotId) {
            this.plotId = plotId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public Object getNumber() {
            return number;
        }

        public void setNumber(Object number) {
            this.number = number;
        }

        public Object getAddtime() {
            return addtime;
        }

        public void setAddtime(Object addtime) {
            this.addtime = addtime;
        }

        public int getCeng() {
            return ceng;
        }

        public void setCeng(int ceng) {
            this.ceng = ceng;
        }

        public int getTotalCeng() {
            return totalCeng;
        }

        public void setTotalCeng(int totalCeng) {
            this.totalCeng = totalCeng;
        }

        /**
         * Shares its name with the outer String field but is a separate int, declared after its
         * accessors.
         */
        private int totalCeng;
    }
}
