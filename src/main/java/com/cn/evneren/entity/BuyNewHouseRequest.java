/*
 * Holds a success flag, an error code, a message and a list of nested BuyNewHouseResult entries,
 * each entry a flat set of property values. Both classes are mutable serializable beans with only
 * the implicit no-argument constructor. A new instance starts with every primitive at zero or
 * false and every reference at null, and is filled through its setters. No method validates,
 * copies or derives anything, so getters return exactly what was last stored. The two toString
 * methods chain: the outer one appends the result list, whose string form renders each entry
 * through the inner toString.
 */
package com.cn.evneren.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so Java serialization derives the version id
 * from the class structure. Adding, removing or retyping a field changes that id, and instances
 * serialized before the change then fail to deserialize with InvalidClassException.
 */
public class BuyNewHouseRequest implements Serializable {
    /**
     * A primitive boolean, so an instance whose setSuccess was never called reports false. An
     * unset flag cannot be told apart from an explicit false.
     */
    private boolean success;
    private String errorCode;
    private String message;
    /**
     * May be null, which differs from an empty list: toString prints result=null for the first and
     * result=[] for an empty ArrayList.
     */
    private List<BuyNewHouseResult> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * errorCode and message are stored unchecked and are independent of success, so nothing ties a
     * false success to a non-null errorCode or message.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the
     * returned reference changes this object's contents.
     */
    public List<BuyNewHouseResult> getResult() {
        return result;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show up here and in toString. A null argument is accepted and stored as null.
     */
    public void setResult(List<BuyNewHouseResult> result) {
        this.result = result;
    }

    /**
     * Declared static, so an entry holds no hidden reference to an enclosing BuyNewHouseRequest
     * and can be built, kept or serialized on its own. It also lacks a serialVersionUID, so the
     * same structure-based versioning applies when its fields change.
     */
    public static class BuyNewHouseResult implements Serializable {
        /**
         * id is a long while userId is an int, so values above Integer.MAX_VALUE fit here but not
         * in userId.
         */
        private long id;
        private int userId;
        private String houseLabel;
        private String headline;
        private String alias;
        private int sellType;
        private String openingNew;
        private String rail;
        private String looplineConf;
        private String housesSite;
        private String negotiable;
        /**
         * housingPrice is a String, not a number, so numeric comparison or sorting needs parsing
         * first. As plain strings, "900" sorts after "1000".
         */
        private String housingPrice;
        /**
         * minLayout and maxLayout are stored independently, and nothing keeps minLayout at or
         * below maxLayout, so code comparing them must handle either order.
         */
        private int minLayout;
        private int maxLayout;
        private String sellSite;
        private String presellLicence;
        private String buildingTypes;
        private String propertyRight;
        private String decorationStandard;
        private String propertyDevelopers;
        private String investors;
        private String plotRatio;
        /**
         * The double fields greeningRate, floorSpace and coveredArea default to 0.0, so an unset
         * value reads the same as a real zero.
         */
        private double greeningRate;
        private String projectUser;
        private String floorStatus;
        private double floorSpace;
        private double coveredArea;
        private String worksProgramme;
        private String propertyCompany;
        private int carport;
        private String carportRatio;
        /**
         * Typed as Object, so any value can be stored here, and callers must cast what
         * getHouseImage returns. updateTime and remark work the same way; toString prints all
         * three unquoted, through their own toString, or as null.
         */
        private Object houseImage;
        /**
         * createTime is a String but updateTime is an Object, so the two time fields behave
         * differently: toString quotes the first but not the second, and code reading updateTime
         * has to check its runtime type.
         */
        private String createTime;
        private Object updateTime;
        /**
         * Both coordinates default to 0.0 when never set, and 0.0, 0.0 is itself a valid point, so
         * a missing pair cannot be told apart from a real one by value alone.
         */
        private double longitude;
        private double latitude;
        /**
         * isRecommend and hasElevator are ints rather than booleans, and their setters accept and
         * keep any int value.
         */
        private int isRecommend;
        private int hasElevator;
        private String houseType;
        private String area;
        private Object remark;

        /**
         * Each accessor below reads or writes exactly one field, with no validation, conversion or
         * side effect, so the value set is the value returned.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getHouseLabel() {
            return houseLabel;
        }

        public void setHouseLabel(String houseLabel) {
            this.houseLabel = houseLabel;
        }

        public String getHeadline() {
            return headline;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getSellType() {
            return sellType;
        }

        public void setSellType(int sellType) {
            this.sellType = sellType;
        }

        public String getOpeningNew() {
            return openingNew;
        }

        public void setOpeningNew(String openingNew) {
            this.openingNew = openingNew;
        }

        public String getRail() {
            return rail;
        }

        public void setRail(String rail) {
            this.rail = rail;
        }

        public String getLooplineConf() {
            return looplineConf;
        }

        public void setLooplineConf(String looplineConf) {
            this.looplineConf = looplineConf;
        }

        public String getHousesSite() {
            return housesSite;
        }

        public void setHousesSite(String housesSite) {
            this.housesSite = housesSite;
        }

        public String getNegotiable() {
            return negotiable;
        }

        public void setNegotiable(String negotiable) {
            this.negotiable = negotiable;
        }

        public String getHousingPrice() {
            return housingPrice;
        }

        public void setHousingPrice(String housingPrice) {
            this.housingPrice = housingPrice;
        }

        public int getMinLayout() {
            return minLayout;
        }

        public void setMinLayout(int minLayout) {
            this.minLayout = minLayout;
        }

        public int getMaxLayout() {
            return maxLayout;
        }

        public void setMaxLayout(int maxLayout) {
            this.maxLayout = maxLayout;
        }

        public String getSellSite() {
            return sellSite;
        }

        public void setSellSite(String sellSite) {
            this.sellSite = sellSite;
        }

        public String getPresellLicence() {
            return presellLicence;
        }

        public void setPresellLicence(String presellLicence) {
            this.presellLicence = presellLicence;
        }

        public String getBuildingTypes() {
            return buildingTypes;
        }

        public void setBuildingTypes(String buildingTypes) {
            this.buildingTypes = buildingTypes;
        }

        public String getPropertyRight() {
            return propertyRight;
        }

        public void setPropertyRight(String propertyRight) {
            this.propertyRight = propertyRight;
        }

        public String getDecorationStandard() {
            return decorationStandard;
        }

        public void setDecorationStandard(String decorationStandard) {
            this.decorationStandard = decorationStandard;
        }

        public String getPropertyDevelopers() {
            return propertyDevelopers;
        }

        public void setPropertyDevelopers(String propertyDevelopers) {
            this.propertyDevelopers = propertyDevelopers;
        }

        public String getInvestors() {
            return investors;
        }

        public void setInvestors(String investors) {
            this.investors = investors;
        }

        public String getPlotRatio() {
            return plotRatio;
        }

        public void setPlotRatio(String plotRatio) {
            this.plotRatio = plotRatio;
        }

        public double getGreeningRate() {
            return greeningRate;
        }

        public void setGreeningRate(double greeningRate) {
            this.greeningRate = greeningRate;
        }

        public String getProjectUser() {
            return projectUser;
        }

        public void setProjectUser(String projectUser) {
            this.projectUser = projectUser;
        }

        public String getFloorStatus() {
            return floorStatus;
        }

        public void setFloorStatus(String floorStatus) {
            this.floorStatus = floorStatus;
        }

        public double getFloorSpace() {
            return floorSpace;
        }

        public void setFloorSpace(double floorSpace) {
            this.floorSpace = floorSpace;
        }

        public double getCoveredArea() {
            return coveredArea;
        }

        public void setCoveredArea(double coveredArea) {
            this.coveredArea = coveredArea;
        }

        public String getWorksProgramme() {
            return worksProgramme;
        }

        public void setWorksProgramme(String worksProgramme) {
            this.worksProgramme = worksProgramme;
        }

        public String getPropertyCompany() {
            return propertyCompany;
        }

        public void setPropertyCompany(String propertyCompany) {
            this.propertyCompany = propertyCompany;
        }

        public int getCarport() {
            return carport;
        }

        public void setCarport(int carport) {
            this.carport = carport;
        }

        public String getCarportRatio() {
            return carportRatio;
        }

        public void setCarportRatio(String carportRatio) {
            this.carportRatio = carportRatio;
        }

        public Object getHouseImage() {
            return houseImage;
        }

        public void setHouseImage(Object houseImage) {
            this.houseImage = houseImage;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getHasElevator() {
            return hasElevator;
        }

        public void setHasElevator(int hasElevator) {
            this.hasElevator = hasElevator;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        @Override
        public String toString() {
            // Concatenates every field in declaration order. String fields are wrapped in single
            // quotes while numeric and Object fields are not, so a null headline prints
            // headline='null' but a null remark prints remark=null. A headline holding the text
            // "null" looks the same as a null one. A fresh entry with only id set to 7 begins
            // BuyNewHouseResult{id=7, userId=0, houseLabel='null', ….
            return "BuyNewHouseResult{" +
                    "id=" + id +
                    ", userId=" + userId +
                    ", houseLabel='" + houseLabel + '\'' +
                    ", headline='" + headline + '\'' +
                    ", alias='" + alias + '\'' +
                    ", sellType=" + sellType +
                    ", openingNew='" + openingNew + '\'' +
                    ", rail='" + rail + '\'' +
                    ", looplineConf='" + looplineConf + '\'' +
                    ", housesSite='" + housesSite + '\'' +
                    ", negotiable='" + negotiable + '\'' +
                    ", housingPrice='" + housingPrice + '\'' +
                    ", minLayout=" + minLayout +
                    ", maxLayout=" + maxLayout +
                    ", sellSite='" + sellSite + '\'' +
                    ", presellLicence='" + presellLicence + '\'' +
                    ", buildingTypes='" + buildingTypes + '\'' +
                    ", propertyRight='" + propertyRight + '\'' +
                    ", decorationStandard='" + decorationStandard + '\'' +
                    ", propertyDevelopers='" + propertyDevelopers + '\'' +
                    ", investors='" + investors + '\'' +
                    ", plotRatio='" + plotRatio + '\'' +
                    ", greeningRate=" + greeningRate +
                    ", projectUser='" + projectUser + '\'' +
                    ", floorStatus='" + floorStatus + '\'' +
                    ", floorSpace=" + floorSpace +
                    ", coveredArea=" + coveredArea +
                    ", worksProgramme='" + worksProgramme + '\'' +
                    ", propertyCompany='" + propertyCompany + '\'' +
                    ", carport=" + carport +
                    ", carportRatio='" + carportRatio + '\'' +
                    ", houseImage=" + houseImage +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime=" + updateTime +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", isRecommend=" + isRecommend +
                    ", hasElevator=" + hasElevator +
                    ", houseType='" + houseType + '\'' +
                    ", area='" + area + '\'' +
                    ", remark=" + remark +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Embeds the result list's own string form. An ArrayList holding one entry with id 7
        // yields result=[BuyNewHouseResult{id=7, …}], and each added entry lengthens the output
        // because nothing is truncated. A null errorCode prints errorCode='null', and success
        // prints false until set.
        return "BuyNewHouseRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
