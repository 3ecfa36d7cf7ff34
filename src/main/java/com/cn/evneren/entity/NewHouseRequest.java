/*
 * Holds a response-shaped record for one new-house listing: a success flag, an error code and
 * message, and one NewHouseResult with the listing's details. NewHouseResult in turn holds a list
 * of NewHouseResultData rows. All three types are plain mutable holders with a getter and setter
 * per field and no validation or derived values. NewHouseResult is a non-static inner class of
 * NewHouseRequest, and NewHouseResultData is an inner class of NewHouseResult, so each level can
 * only be created through an instance of the level above. Each toString includes the next level's
 * toString, so printing the top object prints the whole tree on one line.
 */
package com.cn.evneren.entity;

import java.util.List;

/**
 * Top of the holder tree. Default construction leaves success false and errorCode, message and
 * result null, so a caller reading result must handle null until setResult runs.
 */
public class NewHouseRequest {

    /**
     * A primitive boolean, so an unset value reads as false rather than null; its getter uses the
     * isSuccess form instead of getSuccess.
     */
    private boolean success;
    private String errorCode;
    private String message;
    /**
     * A single nested record, where the order holder uses a list. Its type is an inner class, so a
     * value must be built as request.new NewHouseResult() from some NewHouseRequest instance.
     */
    private NewHouseResult result;

    /**
     * Returns the stored flag as is; nothing here ties it to errorCode or message, so callers that
     * want them consistent must set them together.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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
     * Returns the held reference itself, so changes made through it show up in this object; it is
     * null until setResult has been called.
     */
    public NewHouseResult getResult() {
        return result;
    }

    /**
     * Stores the given reference without copying or checking it; passing null clears the result,
     * and toString then prints result=null.
     */
    public void setResult(NewHouseResult result) {
        this.result = result;
    }

    /**
     * Builds a one-line text form by string concatenation. String fields are wrapped in single
     * quotes, so a null errorCode prints as errorCode='null', while result is printed through its
     * own toString. For example, success=true, no errorCode, message ok and no result give
     * NewHouseRequest{success=true, errorCode='null', message='ok', result=null}.
     */
    @Override
    public String toString() {
        // Concatenating a null reference yields the text null instead of throwing, so this method
        // does not fail on unset fields; a non-null result expands here into its full field list.
        return "NewHouseRequest{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Inner class holding one listing's attributes. Because it is non-static, every instance keeps
     * a hidden reference to the NewHouseRequest it was created from, and code outside that
     * instance must create it with outerInstance.new NewHouseResult().
     */
    public class NewHouseResult {

        /**
         * A primitive int, so an unset id reads as 0; the nested NewHouseResultData declares its
         * own id, which hides this one inside that class.
         */
        private int id;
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
         * Kept as text rather than a number, so no arithmetic or range check happens here; any
         * parsing is left to the caller.
         */
        private String housingPrice;
        /**
         * minLayout and maxLayout are plain ints with no check that minLayout is at most
         * maxLayout; their setters accept any values in any order.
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
         * A primitive double that defaults to 0.0 when never set, whereas plotRatio above is held
         * as a String.
         */
        private double greeningRate;
        private String projectUser;
        private String floorStatus;
        /**
         * Declared double here, but the field of the same name in NewHouseResultData is a String,
         * so values cannot move between the two without conversion.
         */
        private double floorSpace;
        private double coveredArea;
        private String worksProgramme;
        private String propertyCompany;
        private int carport;
        private String carportRatio;
        private String houseImage;
        private String createTime;
        /**
         * Typed Object while createTime is a String, so it can hold any value; toString prints it
         * through its own toString without quotes, and a null prints as updateTime=null.
         */
        private Object updateTime;
        /**
         * Longitude and latitude are separate doubles with no range check, and both default to 0.0
         * when unset.
         */
        private double longitude;
        private double latitude;
        /**
         * Stored as an int rather than a boolean, so any integer is accepted and toString prints
         * the raw number; the same holds for hasElevator and isLike.
         */
        private int isRecommend;
        private int hasElevator;
        private String houseType;
        private String area;
        /**
         * This field and the three after it are typed Object, so any value fits and callers must
         * check the runtime type before casting.
         */
        private Object dynamicCondition;
        private Object dynamicTitles;
        private Object dynamicContent;
        private Object dynamicDate;
        private String buildingInfo;
        /**
         * Named with an underscore, unlike the other fields, and its accessors keep that spelling
         * as getSpecial_label and setSpecial_label.
         */
        private Object special_label;
        private int isLike;
        private String remark;
        /**
         * Holds the per-row records and is null until setExtList runs; an empty list is also
         * accepted. Its element type is an inner class of this one, so each element must be built
         * from a NewHouseResult instance.
         */
        private List<NewHouseResultData> extList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getHouseImage() {
            return houseImage;
        }

        public void setHouseImage(String houseImage) {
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

        public Object getDynamicCondition() {
            return dynamicCondition;
        }

        public void setDynamicCondition(Object dynamicCondition) {
            this.dynamicCondition = dynamicCondition;
        }

        public Object getDynamicTitles() {
            return dynamicTitles;
        }

        public void setDynamicTitles(Object dynamicTitles) {
            this.dynamicTitles = dynamicTitles;
        }

        public Object getDynamicContent() {
            return dynamicContent;
        }

        public void setDynamicContent(Object dynamicContent) {
            this.dynamicContent = dynamicContent;
        }

        public Object getDynamicDate() {
            return dynamicDate;
        }

        public void setDynamicDate(Object dynamicDate) {
            this.dynamicDate = dynamicDate;
        }

        public String getBuildingInfo() {
            return buildingInfo;
        }

        public void setBuildingInfo(String buildingInfo) {
            this.buildingInfo = buildingInfo;
        }

        public Object getSpecial_label() {
            return special_label;
        }

        public void setSpecial_label(Object special_label) {
            this.special_label = special_label;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the field's list itself, so adding or removing elements through the returned
         * list changes this object's contents.
         */
        public List<NewHouseResultData> getExtList() {
            return extList;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes the caller makes
         * to that list appear here too.
         */
        public void setExtList(List<NewHouseResultData> extList) {
            this.extList = extList;
        }

        /**
         * Lists every field in declaration order, quoting String fields and printing Object and
         * numeric fields bare. extList prints through the List's own toString, which calls each
         * NewHouseResultData's toString. Two rows appear as extList=[NewHouseResultData{...},
         * NewHouseResultData{...}], and an unset list as extList=null.
         */
        @Override
        public String toString() {
            return "NewHouseResult{" +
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
                    ", houseImage='" + houseImage + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime=" + updateTime +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", isRecommend=" + isRecommend +
                    ", hasElevator=" + hasElevator +
                    ", houseType='" + houseType + '\'' +
                    ", area='" + area + '\'' +
                    ", dynamicCondition=" + dynamicCondition +
                    ", dynamicTitles=" + dynamicTitles +
                    ", dynamicContent=" + dynamicContent +
                    ", dynamicDate=" + dynamicDate +
                    ", buildingInfo='" + buildingInfo + '\'' +
                    ", special_label=" + special_label +
                    ", isLike=" + isLike +
                    ", remark='" + remark + '\'' +
                    ", extList=" + extList +
                    '}';
        }

        /**
         * Inner class of NewHouseResult for one row of extList. Its id, floorSpace and remark
         * fields hide the outer fields of the same names, so inside this class those names mean
         * the row's own values; the outer ones are reachable only as NewHouseResult.this.id and so
         * on.
         */
        public class NewHouseResultData {

            private int id;
            /**
             * A plain int; nothing here links it to the enclosing NewHouseResult's id or checks
             * that the two match.
             */
            private int houseId;
            private String floorPlan;
            private String floor;
            private String floorSpace;
            /**
             * Held as text, like housingPrice in the enclosing class, so no numeric parsing or
             * validation happens here.
             */
            private String price;
            private String salesStatus;
            /**
             * Typed Object here while the enclosing class's remark is a String, so toString prints
             * this one without quotes.
             */
            private Object remark;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getHouseId() {
                return houseId;
            }

            public void setHouseId(int houseId) {
                this.houseId = houseId;
            }

            public String getFloorPlan() {
                return floorPlan;
            }

            public void setFloorPlan(String floorPlan) {
                this.floorPlan = floorPlan;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public String getFloorSpace() {
                return floorSpace;
            }

            public void setFloorSpace(String floorSpace) {
                this.floorSpace = floorSpace;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSalesStatus() {
                return salesStatus;
            }

            public void setSalesStatus(String salesStatus) {
                this.salesStatus = salesStatus;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            /**
             * Quotes the String fields and prints remark unquoted. A row with id 3, houseId 7 and
             * nothing else set prints NewHouseResultData{id=3, houseId=7, floorPlan='null',
             * floor='null', floorSpace='null', price='null', salesStatus='null', remark=null}.
             */
            @Override
            public String toString() {
                return "NewHouseResultData{" +
                        "id=" + id +
                        ", houseId=" + houseId +
                        ", floorPlan='" + floorPlan + '\'' +
                        ", floor='" + floor + '\'' +
                        ", floorSpace='" + floorSpace + '\'' +
                        ", price='" + price + '\'' +
                        ", salesStatus='" + salesStatus + '\'' +
                        ", remark=" + remark +
                        '}';
            }
        }
    }
}
