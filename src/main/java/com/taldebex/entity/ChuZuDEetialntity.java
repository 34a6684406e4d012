/*
 * Holds a parsed response as plain getters and setters with no logic: a message, a success flag
 * and one nested DatasEntity record. DatasEntity carries plot, rent, renter and landlord fields
 * plus a List of ListEntity entries, each with an amount and several ids and status codes. Callers
 * read top-down through getDatas and then getList; each level is null until set, so each step
 * needs a null check. Fields typed Object have no fixed type here and must be checked with
 * instanceof before casting.
 */
package com.taldebex.entity;

import java.util.List;

public class ChuZuDEetialntity {

    /**
     * Stays null until set; nothing in this class ties it to the success flag.
     */
    private String message;
    private DatasEntity datas;
    /**
     * Primitive boolean, so an unset value reads false, the same as an explicit failure.
     */
    private boolean success;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference itself, not a copy; changes made through it are seen by every
     * holder of this object.
     */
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

    /**
     * Static nested class, so it can be created without an outer instance, e.g. new
     * ChuZuDEetialntity.DatasEntity().
     */
    public static class DatasEntity {

        /**
         * Every int field in this class reads 0 when not set, so 0 cannot be told apart from a
         * missing value.
         */
        private int id;
        private String number;
        private String addtime;
        private String plotName;
        private int plotId;
        private String houseTokenId;
        private String plotAddress;
        private Object plotHouse;
        private Object plotNum;
        /**
         * Rent is kept as text while ListEntity.money is a double, so comparing the two needs a
         * parse: Double.parseDouble("1500") gives 1500.0, and a non-numeric string throws
         * NumberFormatException.
         */
        private String plotRent;
        /**
         * Numeric code stored apart from plotRentTypeStr; neither setter updates the other, so the
         * two can disagree if only one is set.
         */
        private int plotRentType;
        private Object plotRentUnit;
        /**
         * signedStar and signedOver are plain strings with no parsing here, and no check orders
         * the end value after the start.
         */
        private String signedStar;
        private String signedOver;
        private String renterName;
        private String renterPhone;
        /**
         * Stored exactly as given, with no format or length check in this class.
         */
        private String renterIdcard;
        private String renterTime;
        private int renterId;
        private String landlordName;
        private String landlordPhone;
        private String landlordIdcard;
        private String landlordTime;
        private int landlordId;
        /**
         * Object fields such as content, plotHouse and state have no declared type, so reading one
         * needs an instanceof test before a cast; a wrong cast throws ClassCastException.
         */
        private Object content;
        private int type;
        private String passtime;
        private int status;
        private String paytime;
        private int houseId;
        private Object transtime;
        private Object state;
        private String plotRentTypeStr;
        private Object payList;
        /**
         * Primitive, so an unset renewal status reads 0, while renewMonth, an Object, reads null.
         */
        private int renewStatus;
        private Object renewMonth;
        /**
         * Entries keep the List's own order; the field is null until set, so iterating without a
         * check throws NullPointerException.
         */
        private List<ListEntity> list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getPlotName() {
            return plotName;
        }

        public void setPlotName(String plotName) {
            this.plotName = plotName;
        }

        public int getPlotId() {
            return plotId;
        }

        public void setPlotId(int plotId) {
            this.plotId = plotId;
        }

        public String getHouseTokenId() {
            return houseTokenId;
        }

        public void setHouseTokenId(String houseTokenId) {
            this.houseTokenId = houseTokenId;
        }

        public String getPlotAddress() {
            return plotAddress;
        }

        public void setPlotAddress(String plotAddress) {
            this.plotAddress = plotAddress;
        }

        public Object getPlotHouse() {
            return plotHouse;
        }

        public void setPlotHouse(Object plotHouse) {
            this.plotHouse = plotHouse;
        }

        public Object getPlotNum() {
            return plotNum;
        }

        public void setPlotNum(Object plotNum) {
            this.plotNum = plotNum;
        }

        public String getPlotRent() {
            return plotRent;
        }

        public void setPlotRent(String plotRent) {
            this.plotRent = plotRent;
        }

        public int getPlotRentType() {
            return plotRentType;
        }

        public void setPlotRentType(int plotRentType) {
            this.plotRentType = plotRentType;
        }

        public Object getPlotRentUnit() {
            return plotRentUnit;
        }

        public void setPlotRentUnit(Object plotRentUnit) {
            this.plotRentUnit = plotRentUnit;
        }

        public String getSignedStar() {
            return signedStar;
        }

        public void setSignedStar(String signedStar) {
            this.signedStar = signedStar;
        }

        public String getSignedOver() {
            return signedOver;
        }

        public void setSignedOver(String signedOver) {
            this.signedOver = signedOver;
        }

        public String getRenterName() {
            return renterName;
        }

        public void setRenterName(String renterName) {
            this.renterName = renterName;
        }

        public String getRenterPhone() {
            return renterPhone;
        }

        public void setRenterPhone(String renterPhone) {
            this.renterPhone = renterPhone;
        }

        public String getRenterIdcard() {
            return renterIdcard;
        }

        public void setRenterIdcard(String renterIdcard) {
            this.renterIdcard = renterIdcard;
        }

        public String getRenterTime() {
            return renterTime;
        }

        public void setRenterTime(String renterTime) {
            this.renterTime = renterTime;
        }

        public int getRenterId() {
            return renterId;
        }

        public void setRenterId(int renterId) {
            this.renterId = renterId;
        }

        public String getLandlordName() {
            return landlordName;
        }

        public void setLandlordName(String landlordName) {
            this.landlordName = landlordName;
        }

        public String getLandlordPhone() {
            return landlordPhone;
        }

        public void setLandlordPhone(String landlordPhone) {
            this.landlordPhone = landlordPhone;
        }

        public String getLandlordIdcard() {
            return landlordIdcard;
        }

        public void setLandlordIdcard(String landlordIdcard) {
            this.landlordIdcard = landlordIdcard;
        }

        public String getLandlordTime() {
            return landlordTime;
        }

        public void setLandlordTime(String landlordTime) {
            this.landlordTime = landlordTime;
        }

        public int getLandlordId() {
            return landlordId;
        }

        public void setLandlordId(int landlordId) {
            this.landlordId = landlordId;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPasstime() {
            return passtime;
        }

        public void setPasstime(String passtime) {
            this.passtime = passtime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public Object getTranstime() {
            return transtime;
        }

        public void setTranstime(Object transtime) {
            this.transtime = transtime;
        }

        public Object getState() {
            return state;
        }

        public void setState(Object state) {
            this.state = state;
        }

        /**
         * Returns only the stored text; it is not derived from getPlotRentType.
         */
        public String getPlotRentTypeStr() {
            return plotRentTypeStr;
        }

        public void setPlotRentTypeStr(String plotRentTypeStr) {
            this.plotRentTypeStr = plotRentTypeStr;
        }

        public Object getPayList() {
            return payList;
        }

        public void setPayList(Object payList) {
            this.payList = payList;
        }

        public int getRenewStatus() {
            return renewStatus;
        }

        public void setRenewStatus(int renewStatus) {
            this.renewStatus = renewStatus;
        }

        public Object getRenewMonth() {
            return renewMonth;
        }

        public void setRenewMonth(Object renewMonth) {
            this.renewMonth = renewMonth;
        }

        /**
         * Returns the live List reference; adding or removing entries through it changes this
         * record's contents.
         */
        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Keeps the caller's list object as given, so later changes the caller makes to it show up
         * here too.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * One amount entry inside DatasEntity.list; like its parent, a static nested class with
         * only stored fields.
         */
        public static class ListEntity {

            private int id;
            /**
             * Held as a double, so sums carry binary rounding: adding 0.1 and 0.2 gives
             * 0.30000000000000004, and String.format("%.2f", 0.30000000000000004) gives "0.30" for
             * display.
             */
            private double money;
            /**
             * status and state are separate int codes with no mapping defined here; both read 0
             * when unset.
             */
            private int status;
            private int userId;
            private String addtime;
            private int state;
            /**
             * Plain int; no link to the parent DatasEntity.id is enforced in this class.
             */
            private int contractId;
            /**
             * starttime and overtime are Object, unlike the parent's String date fields, so they
             * cannot be passed to string parsing without a type check.
             */
            private Object starttime;
            private Object overtime;
            private Object withdrawId;
            private int payType;
            private Object serviceApplyId;
            /**
             * Object here while DatasEntity.type is an int, so the two cannot be compared directly
             * with ==.
             */
            private Object type;
            /**
             * Primitive int reading 0 when unset, while payList in DatasEntity is an untyped
             * Object.
             */
            private int payListId;
            private Object text;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns the raw double without rounding.
             */
            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getContractId() {
                return contractId;
            }

            public void setContractId(int contractId) {
                this.contractId = contractId;
            }

            public Object getStarttime() {
                return starttime;
            }

            public void setStarttime(Object starttime) {
                this.starttime = starttime;
            }

            public Object getOvertime() {
                return overtime;
            }

            public void setOvertime(Object overtime) {
                this.overtime = overtime;
            }

            public Object getWithdrawId() {
                return withdrawId;
            }

            public void setWithdrawId(Object withdrawId) {
                this.withdrawId = withdrawId;
            }

            /**
             * Returns 0 when unset; nothing in this class names what each payType value means.
             */
            public int getPayType() {
                return payType;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public Object getServiceApplyId() {
                return serviceApplyId;
            }

            public void setServiceApplyId(Object serviceApplyId) {
                this.serviceApplyId = serviceApplyId;
            }

            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public int getPayListId() {
                return payListId;
            }

            public void setPayListId(int payListId) {
                this.payListId = payListId;
            }

            /**
             * May return null or an object of any type.
             */
            public Object getText() {
                return text;
            }

            public void setText(Object text) {
                this.text = text;
            }
        }
    }
}
