/*
 * Carries an appointment chat message as eighteen string fields and converts them between three
 * forms: a UTF-8 JSON payload (encode and the byte[] constructor), an Android Parcel
 * (writeToParcel and the Parcel constructor reached through CREATOR), and direct construction
 * through obtain. The JSON keys match the field names one for one, so a field written by encode
 * comes back under the same name when the bytes are decoded. The Parcel pair has no keys and
 * depends only on writing and reading the fields in one shared order. Encode reads through the
 * getters, so a setter change shows up in the next encoding.
 */
package com.cn.evneren.RCMessageContent;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the type under the tag string that travels with each message; ISCOUNTED and
 * ISPERSISTED are combined with a bitwise OR so both flags apply at once. A receiver needs the
 * same tag registered to map the payload back to this class.
 */
@MessageTag(value = "msg:AppointmentHeaderMessage",flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AppointmentHeaderMessage extends MessageContent {

    /**
     * Every field is a String, including times, money and ids, so no numeric parsing or formatting
     * happens here; any field may be null when it was never set or was absent from the decoded
     * JSON.
     */
    private String content;
    private String appointmentState;
    private String msgSenderId;
    private String megReceiveId;

    private String payFromOrderId;
    private String payFromPhone;
    private String payToOrderId;
    private String payToPhone;
    private String houseId;
    private String houseReleaseType;
    private String appointmentTime;
    private String payMoney;
    private String payTime;
    private String houseImage;
    private String houseTitle;
    private String houseAddress;
    private String houseTime;
    private String housePrice;


    /**
     * Only obtain uses this constructor; every field stays null until obtain assigns it.
     */
    private AppointmentHeaderMessage() {

    }

    /**
     * 构造函数<p/>
     *
     * @param data 消息体内容
     */
    public AppointmentHeaderMessage(byte[] data) {
        // Decodes as UTF-8 to mirror encode; bytes in another charset would give garbled keys or a
        // parse failure.
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key is read only when present, so a missing key leaves its field null rather
            // than an empty string. For example, a payload of {"content":"a"} yields content "a"
            // and the other seventeen fields null.
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }
            if (jsonObj.has("appointmentState")) {
                this.appointmentState = jsonObj.optString("appointmentState");
            }
            if (jsonObj.has("msgSenderId")) {
                this.msgSenderId = jsonObj.optString("msgSenderId");
            }
            if (jsonObj.has("megReceiveId")) {
                this.megReceiveId = jsonObj.optString("megReceiveId");
            }
            if (jsonObj.has("payFromOrderId")) {
                this.payFromOrderId = jsonObj.optString("payFromOrderId");
            }
            if (jsonObj.has("payFromPhone")) {
                this.payFromPhone = jsonObj.optString("payFromPhone");
            }
            if (jsonObj.has("payToOrderId")) {
                this.payToOrderId = jsonObj.optString("payToOrderId");
            }
            if (jsonObj.has("payToPhone")) {
                this.payToPhone = jsonObj.optString("payToPhone");
            }
            if (jsonObj.has("houseId")) {
                this.houseId = jsonObj.optString("houseId");
            }
            if (jsonObj.has("houseReleaseType")) {
                this.houseReleaseType = jsonObj.optString("houseReleaseType");
            }
            if (jsonObj.has("appointmentTime")) {
                this.appointmentTime = jsonObj.optString("appointmentTime");
            }
            if (jsonObj.has("payMoney")) {
                this.payMoney = jsonObj.optString("payMoney");
            }
            if (jsonObj.has("payTime")) {
                this.payTime = jsonObj.optString("payTime");
            }
            if (jsonObj.has("houseImage")) {
                this.houseImage = jsonObj.optString("houseImage");
            }
            if (jsonObj.has("houseTitle")) {
                this.houseTitle = jsonObj.optString("houseTitle");
            }
            if (jsonObj.has("houseAddress")) {
                this.houseAddress = jsonObj.optString("houseAddress");
            }
            if (jsonObj.has("houseTime")) {
                this.houseTime = jsonObj.optString("houseTime");
            }
            if (jsonObj.has("housePrice")) {
                this.housePrice = jsonObj.optString("housePrice");
            }

        } catch (JSONException e) {
            // The JSONObject constructor is the only call in the try block that throws, so on
            // invalid JSON every field stays null; the error is printed and logged, not rethrown,
            // so the caller still gets an object.
            e.printStackTrace();

            Log.i("test","自定义消息的错误日志-----------"+e.getMessage());

        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Android's JSONObject.put drops the key when the value is null instead of writing a
            // JSON null, which lets the decoding constructor restore the field as null through its
            // has checks.
            jsonObj.put("content", getContent());
            jsonObj.put("appointmentState", getAppointmentState());
            jsonObj.put("msgSenderId", getMsgSenderId());
            jsonObj.put("megReceiveId", getMegReceiveId());
            jsonObj.put("payFromOrderId", getPayFromOrderId());
            jsonObj.put("payFromPhone", getPayFromPhone());
            jsonObj.put("payToOrderId", getPayToOrderId());
            jsonObj.put("payToPhone", getPayToPhone());
            jsonObj.put("houseId", getHouseId());
            jsonObj.put("houseReleaseType", getHouseReleaseType());
            jsonObj.put("appointmentTime", getAppointmentTime());
            jsonObj.put("payMoney", getPayMoney());
            jsonObj.put("payTime", getPayTime());
            jsonObj.put("houseImage", getHouseImage());
            jsonObj.put("houseTitle", getHouseTitle());
            jsonObj.put("houseAddress", getHouseAddress());
            jsonObj.put("houseTime", getHouseTime());
            jsonObj.put("housePrice", getHousePrice());



        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The UTF-8 charset here must match the one the byte[] constructor decodes with.
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParcelUtils writes the strings one after another with no field names, so the Parcel
        // constructor must read them back in exactly this order. Adding, removing or reordering a
        // field needs the same change in both places. For example, skipping msgSenderId here would
        // make the reader load megReceiveId's value into msgSenderId and shift every later field
        // by one.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, appointmentState);
        ParcelUtils.writeToParcel(dest, msgSenderId);
        ParcelUtils.writeToParcel(dest, megReceiveId);
        ParcelUtils.writeToParcel(dest, payFromOrderId);
        ParcelUtils.writeToParcel(dest, payFromPhone);
        ParcelUtils.writeToParcel(dest, payToOrderId);
        ParcelUtils.writeToParcel(dest, payToPhone);
        ParcelUtils.writeToParcel(dest, houseId);
        ParcelUtils.writeToParcel(dest, houseReleaseType);
        ParcelUtils.writeToParcel(dest, appointmentTime);
        ParcelUtils.writeToParcel(dest, payMoney);
        ParcelUtils.writeToParcel(dest, payTime);
        ParcelUtils.writeToParcel(dest, houseImage);
        ParcelUtils.writeToParcel(dest, houseTitle);
        ParcelUtils.writeToParcel(dest, houseAddress);
        ParcelUtils.writeToParcel(dest, houseTime);
        ParcelUtils.writeToParcel(dest, housePrice);

    }

    /**
     * Android finds this public static CREATOR by name to rebuild instances from a Parcel;
     * createFromParcel delegates to the private Parcel constructor, and newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<AppointmentHeaderMessage> CREATOR = new Creator<AppointmentHeaderMessage>() {

        @Override
        public AppointmentHeaderMessage createFromParcel(Parcel source) {
            return new AppointmentHeaderMessage(source);
        }

        @Override
        public AppointmentHeaderMessage[] newArray(int size) {
            return new AppointmentHeaderMessage[size];
        }
    };

    /**
     * Reads the eighteen strings in the same order writeToParcel wrote them, following the
     * ordering rule noted there.
     */
    private AppointmentHeaderMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
        this.appointmentState = ParcelUtils.readFromParcel(in);
        this.msgSenderId = ParcelUtils.readFromParcel(in);
        this.megReceiveId = ParcelUtils.readFromParcel(in);
        this.payFromOrderId = ParcelUtils.readFromParcel(in);
        this.payFromPhone = ParcelUtils.readFromParcel(in);
        this.payToOrderId = ParcelUtils.readFromParcel(in);
        this.payToPhone = ParcelUtils.readFromParcel(in);
        this.houseId = ParcelUtils.readFromParcel(in);
        this.houseReleaseType = ParcelUtils.readFromParcel(in);
        this.appointmentTime = ParcelUtils.readFromParcel(in);
        this.payMoney = ParcelUtils.readFromParcel(in);
        this.payTime = ParcelUtils.readFromParcel(in);
        this.houseImage = ParcelUtils.readFromParcel(in);
        this.houseTitle = ParcelUtils.readFromParcel(in);
        this.houseAddress = ParcelUtils.readFromParcel(in);
        this.houseTime = ParcelUtils.readFromParcel(in);
        this.housePrice = ParcelUtils.readFromParcel(in);

    }

    /**
     * Builds an instance directly from values, with no JSON or Parcel step. Arguments map by
     * position to the fields of the same name, so swapping two adjacent String arguments still
     * compiles and silently swaps those fields.
     */
    public static AppointmentHeaderMessage obtain(String content, String appointmentState,
                                           String msgSenderId, String megReceiveId,
                                           String payFromOrderId, String payFromPhone,
                                           String payToOrderId, String payToPhone,
                                           String houseId, String houseReleaseType,
                                           String appointmentTime, String payMoney,
                                           String payTime, String houseImage,
                                           String houseTitle,String houseAddress,
                                           String houseTime,String housePrice) {
        AppointmentHeaderMessage model = new AppointmentHeaderMessage();

        model.content = content;
        model.appointmentState = appointmentState;
        model.msgSenderId = msgSenderId;
        model.megReceiveId = megReceiveId;
        model.payFromOrderId = payFromOrderId;
        model.payFromPhone = payFromPhone;
        model.payToOrderId = payToOrderId;
        model.payToPhone = payToPhone;
        model.houseId = houseId;
        model.houseReleaseType = houseReleaseType;
        model.appointmentTime = appointmentTime;
        model.payMoney = payMoney;
        model.payTime = payTime;
        model.houseImage = houseImage;
        model.houseTitle = houseTitle;
        model.houseAddress = houseAddress;
        model.houseTime = houseTime;
        model.housePrice = housePrice;




        return model;
    }

    /**
     * Encode reads through these getters, so the value returned here is exactly what appears under
     * the matching JSON key.
     */
    public String getContent() {
        return content;
    }

    /**
     * Setters change only this object; the payload reflects a change only if encode or
     * writeToParcel runs after it.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getAppointmentState() {
        return appointmentState;
    }

    public void setAppointmentState(String appointmentState) {
        this.appointmentState = appointmentState;
    }

    public String getMsgSenderId() {
        return msgSenderId;
    }

    public void setMsgSenderId(String msgSenderId) {
        this.msgSenderId = msgSenderId;
    }

    public String getMegReceiveId() {
        return megReceiveId;
    }

    public void setMegReceiveId(String megReceiveId) {
        this.megReceiveId = megReceiveId;
    }

    public String getPayFromOrderId() {
        return payFromOrderId;
    }

    public void setPayFromOrderId(String payFromOrderId) {
        this.payFromOrderId = payFromOrderId;
    }

    public String getPayFromPhone() {
        return payFromPhone;
    }

    public void setPayFromPhone(String payFromPhone) {
        this.payFromPhone = payFromPhone;
    }

    public String getPayToOrderId() {
        return payToOrderId;
    }

    public void setPayToOrderId(String payToOrderId) {
        this.payToOrderId = payToOrderId;
    }

    public String getPayToPhone() {
        return payToPhone;
    }

    public void setPayToPhone(String payToPhone) {
        this.payToPhone = payToPhone;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseReleaseType() {
        return houseReleaseType;
    }

    public void setHouseReleaseType(String houseReleaseType) {
        this.houseReleaseType = houseReleaseType;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getHouseImage() {
        return houseImage;
    }

    public void setHouseImage(String houseImage) {
        this.houseImage = houseImage;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getHouseTime() {
        return houseTime;
    }

    public void setHouseTime(String houseTime) {
        this.houseTime = houseTime;
    }

    public String getHousePrice() {
        return housePrice;
    }

    /**
     * housePrice is the last field in the JSON, Parcel and obtain sequences; a new field must be
     * added to encode, the byte[] constructor, writeToParcel and the Parcel constructor together,
     * keeping the two Parcel methods in the same order.
     */
    public void setHousePrice(String housePrice) {
        this.housePrice = housePrice;
    }
}
