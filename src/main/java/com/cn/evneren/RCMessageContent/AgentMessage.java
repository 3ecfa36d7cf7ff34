/*
 * Defines a custom chat message that carries one agent order request as twelve string fields,
 * registered under the tag "msg:AgentMessage" with the counted and persisted flags. It has two
 * serialized forms that must stay in step. The first is a UTF-8 JSON body, produced by encode and
 * read back by the byte[] constructor. The second is a Parcel form, written by writeToParcel and
 * read by the private Parcel constructor through CREATOR. Outgoing messages are built with obtain,
 * and the getters feed both encode and AgentProvider's display.
 */
package com.cn.evneren.RCMessageContent;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc    : 委托的消息类
 */
@MessageTag(value = "msg:AgentMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AgentMessage extends MessageContent {
    /**
     * Every field is a plain string, including prices, times and codes, and nothing here parses or
     * validates them. Unset fields stay null. AgentProvider compares status against "0", "1" and
     * "2".
     */
    private String status;
    private String agentId;
    private String demandId;
    private String demandTime;
    private String demandType;
    private String demandAddress;
    private String demandPrice;
    private String servicePrice;
    private String serviceTime;
    private String demandRemarks;
    private String demandDiscount;
    private String demandDiscountPrice;
    private AgentMessage() {
    }  //空的构造函数，供 obtain 使用

    /**
     * Decodes the body produced by encode by reading the bytes as UTF-8 JSON and copying each key
     * it finds into the field of the same name. A key absent from the JSON leaves its field null.
     * This mirrors encode dropping null fields, so a null survives the round trip as null.
     */
    public AgentMessage(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // has is checked before optString because optString returns "" for a missing key,
            // which would turn an absent value into an empty string instead of leaving it null.
            if (jsonObject.has("status")) {
                status = jsonObject.optString("status");
            }
            if (jsonObject.has("agentId")) {
                agentId = jsonObject.optString("agentId");
            }
            if (jsonObject.has("demandId")) {
                demandId = jsonObject.optString("demandId");
            }
            if (jsonObject.has("demandTime")) {
                demandTime = jsonObject.optString("demandTime");
            }
            if (jsonObject.has("demandType")) {
                demandType = jsonObject.optString("demandType");
            }
            if (jsonObject.has("demandAddress")) {
                demandAddress = jsonObject.optString("demandAddress");
            }
            if (jsonObject.has("demandPrice")) {
                demandPrice = jsonObject.optString("demandPrice");
            }
            if (jsonObject.has("servicePrice")) {
                servicePrice = jsonObject.optString("servicePrice");
            }
            if (jsonObject.has("serviceTime")) {
                serviceTime = jsonObject.optString("serviceTime");
            }
            if (jsonObject.has("demandRemarks")) {
                demandRemarks = jsonObject.optString("demandRemarks");
            }
            if (jsonObject.has("demandDiscount")) {
                demandDiscount = jsonObject.optString("demandDiscount");
            }
            if (jsonObject.has("demandDiscountPrice")) {
                demandDiscountPrice = jsonObject.optString("demandDiscountPrice");
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed JSON is just printed
            // and the object is still built with every field null.
            e.printStackTrace();
        }

    }

    @Override
    public byte[] encode() {
        // Keys must match the names read by the byte[] constructor; renaming one on only one side
        // silently loses that field.
        JSONObject jsonObj = new JSONObject();
        try {
            // put with a null value removes the key rather than storing it, so null fields are
            // simply absent from the JSON.
            jsonObj.put("status", getStatus());
            jsonObj.put("agentId", getAgentId());
            jsonObj.put("demandId", getDemandId());
            jsonObj.put("demandTime", getDemandTime());
            jsonObj.put("demandType", getDemandType());
            jsonObj.put("demandAddress", getDemandAddress());
            jsonObj.put("demandPrice", getDemandPrice());
            jsonObj.put("servicePrice", getServicePrice());
            jsonObj.put("serviceTime", getServiceTime());
            jsonObj.put("demandRemarks", getDemandRemarks());
            jsonObj.put("demandDiscount", getDemandDiscount());
            jsonObj.put("demandDiscountPrice", getDemandDiscountPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // UTF-8 matches the charset the byte[] constructor decodes with, which keeps the Chinese
        // text intact across the round trip.
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back by position.
     * Adding, removing or reordering a field must be done in both places, or values shift into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, agentId);
        ParcelUtils.writeToParcel(dest, demandId);
        ParcelUtils.writeToParcel(dest, demandTime);
        ParcelUtils.writeToParcel(dest, demandType);
        ParcelUtils.writeToParcel(dest, demandAddress);
        ParcelUtils.writeToParcel(dest, demandPrice);
        ParcelUtils.writeToParcel(dest, servicePrice);
        ParcelUtils.writeToParcel(dest, serviceTime);
        ParcelUtils.writeToParcel(dest, demandRemarks);
        ParcelUtils.writeToParcel(dest, demandDiscount);
        ParcelUtils.writeToParcel(dest, demandDiscountPrice);
    }

    /**
     * 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reached only through CREATOR; its read order mirrors writeToParcel exactly.
     */
    private AgentMessage(Parcel in) {
        status = ParcelUtils.readFromParcel(in);
        agentId = ParcelUtils.readFromParcel(in);
        demandId = ParcelUtils.readFromParcel(in);
        demandTime = ParcelUtils.readFromParcel(in);
        demandType = ParcelUtils.readFromParcel(in);
        demandAddress = ParcelUtils.readFromParcel(in);
        demandPrice = ParcelUtils.readFromParcel(in);
        servicePrice = ParcelUtils.readFromParcel(in);
        serviceTime = ParcelUtils.readFromParcel(in);
        demandRemarks = ParcelUtils.readFromParcel(in);
        demandDiscount = ParcelUtils.readFromParcel(in);
        demandDiscountPrice = ParcelUtils.readFromParcel(in);
    }

    /**
     * Assigns each argument straight to its field with no checks, so null arguments become null
     * fields that encode later leaves out. The parameters are all strings in field order, which
     * makes swapped arguments easy to miss.
     */
    public static AgentMessage obtain(String status
                                      ,String agentId
                                      ,String demandId
                                      ,String demandTime
                                      ,String demandType
                                      ,String demandAddress
                                      ,String demandPrice
                                      ,String servicePrice
                                      ,String serviceTime
                                      ,String demandRemarks
                                      ,String demandDiscount
                                      ,String demandDiscountPrice) {
        AgentMessage model = new AgentMessage();
        model.status = status;
        model.agentId = agentId;
        model.demandId = demandId;
        model.demandTime = demandTime;
        model.demandType = demandType;
        model.demandAddress = demandAddress;
        model.demandPrice = demandPrice;
        model.servicePrice = servicePrice;
        model.serviceTime = serviceTime;
        model.demandRemarks = demandRemarks;
        model.demandDiscount = demandDiscount;
        model.demandDiscountPrice = demandDiscountPrice;
        return model;
    }

    /**
     * Required by Parcelable so the platform can rebuild an AgentMessage from a parcel; it
     * delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<AgentMessage> CREATOR = new Parcelable.Creator<AgentMessage>() {

        @Override
        public AgentMessage createFromParcel(Parcel source) {
            return new AgentMessage(source);
        }

        @Override
        public AgentMessage[] newArray(int size) {
            return new AgentMessage[size];
        }
    };

    /**
     * Getters return the stored strings as they are, and encode reads through them, so a setter
     * call made before encode is reflected in the JSON.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public String getDemandTime() {
        return demandTime;
    }

    public void setDemandTime(String demandTime) {
        this.demandTime = demandTime;
    }

    public String getDemandType() {
        return demandType;
    }

    public void setDemandType(String demandType) {
        this.demandType = demandType;
    }

    public String getDemandAddress() {
        return demandAddress;
    }

    public void setDemandAddress(String demandAddress) {
        this.demandAddress = demandAddress;
    }

    public String getDemandPrice() {
        return demandPrice;
    }

    public void setDemandPrice(String demandPrice) {
        this.demandPrice = demandPrice;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getDemandRemarks() {
        return demandRemarks;
    }

    public void setDemandRemarks(String demandRemarks) {
        this.demandRemarks = demandRemarks;
    }

    public String getDemandDiscount() {
        return demandDiscount;
    }

    public void setDemandDiscount(String demandDiscount) {
        this.demandDiscount = demandDiscount;
    }

    public String getDemandDiscountPrice() {
        return demandDiscountPrice;
    }

    public void setDemandDiscountPrice(String demandDiscountPrice) {
        this.demandDiscountPrice = demandDiscountPrice;
    }
}
