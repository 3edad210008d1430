/*
 * Holds one payment order as a Serializable bean: product, price, quantity, ratio, role, server,
 * order and callback fields, plus pay type, platform, model and a new-pay flag. Fields change only
 * through plain setters, and nothing checks ranges or relations between them, so zero or negative
 * ints are kept as given. Every String setter except setCpOrderId first calls returnNull, which
 * logs through SdkLogger when the value is null and then lets the setter store it anyway. info
 * renders all fields into one string for logging.
 */
package com.valtevio.netsdk;

import com.common.decrypt_string;

import java.io.Serializable;

public class YDPayParams implements Serializable {
    /**
     * Changing this constant makes instances serialized under the old value fail to deserialize
     * with InvalidClassException; adding fields alone does not require changing it.
     */
    private static final long serialVersionUID = 12L;

    /**
     * Until a setter runs, fields hold Java defaults: null for Strings, 0 for ints and false for
     * isNewPay. Getters return them unchanged.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price, buyNum and ratio are separate ints that this class never combines. For example, price
     * 600 with buyNum 2 stays 600 and 2, with no total computed.
     */
    private int price;
    private int buyNum;
    private int ratio;
    private String remark;

    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;

    /**
     * orderID and cpOrderId are independent fields with their own setters; setting one never
     * changes the other.
     */
    private String orderID;
    private String payNotifyUrl;

    private String extension;
    /**
     * payType, payPlatform and payModel are bare ints with no constants or checks here, so any int
     * is accepted.
     */
    private int payType;
    private int payPlatform;

    private int coinNum;
    private String serverId;
    private String serverName;

    private String cpOrderId;
    private int payModel;
    /**
     * Exposed through isNewPay and setNewPay, which JavaBeans introspection reads as a property
     * named newPay.
     */
    private boolean isNewPay;

    /**
     * 不能为空参数打印异常
     */
    private void returnNull(String con, String name) {
        // Only null triggers the log; an empty string passes through as a present value.
        if (con == null) {
            Throwable t;
            // The logged text is this prefix followed directly by name, with no separator added
            // here.
            String prefix = decrypt_string.decrypt(new int[]{55643, 62, 41, 41, 52, 41, 97});
            // The Throwable is thrown and caught in place, so t is the object just built. Nothing
            // escapes this method, and the calling setter still goes on to assign the value.
            try {
                throw new Throwable(prefix + name);
            } catch (Throwable e) {
                t = e;
            }
            // Only the message is logged; the Throwable's stack trace is not passed to SdkLogger.
            SdkLogger.getInstance().error(t.getMessage());
        }
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public int getPayModel() {
        return payModel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public int getPayPlatform() {
        return payPlatform;
    }

    public int getPayType() {
        return payType;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public String info() {
        // Builds the text by concatenation in a fixed order ending with cpOrderId. Null Strings
        // appear as the word null, ints in decimal and isNewPay as true or false, so calling this
        // on a partly filled object does not throw.
        return decrypt_string.decrypt(new int[]{27987, 67708, 74635, 81553, 67619, 102985, 89, 115, 35, 33, 60, 55, 38, 48, 39, 26, 55, 110}) + productId + decrypt_string.decrypt(new int[]{64959, 181, 159, 207, 205, 208, 219, 202, 220, 203, 241, 222, 210, 218, 130}) + productName + decrypt_string.decrypt(new int[]{37379, 9, 35, 115, 113, 108, 103, 118, 96, 119, 71, 102, 112, 96, 62}) + productDesc + decrypt_string.decrypt(new int[]{11085, 71, 109, 61, 63, 36, 46, 40, 112}) + price + decrypt_string.decrypt(new int[]{16316, 182, 156, 206, 221, 200, 213, 211, 129}) + ratio + decrypt_string.decrypt(new int[]{17020, 118, 92, 30, 9, 5, 50, 9, 17, 65}) + buyNum + decrypt_string.decrypt(new int[]{33111, 93, 119, 52, 56, 62, 57, 25, 34, 58, 106}) + coinNum + decrypt_string.decrypt(new int[]{14409, 67, 105, 58, 44, 59, 63, 44, 59, 0, 45, 116}) + serverId + decrypt_string.decrypt(new int[]{10578, 88, 114, 33, 55, 32, 36, 55, 32, 28, 51, 63, 55, 111}) + serverName +
                decrypt_string.decrypt(new int[]{59322, 176, 154, 200, 213, 214, 223, 243, 222, 135}) + roleId + decrypt_string.decrypt(new int[]{29651, 217, 243, 161, 188, 191, 182, 157, 178, 190, 182, 238}) + roleName + decrypt_string.decrypt(new int[]{26417, 59, 17, 67, 94, 93, 84, 125, 84, 71, 84, 93, 12}) + roleLevel + decrypt_string.decrypt(new int[]{16801, 171, 129, 209, 192, 216, 239, 206, 213, 200, 199, 216, 244, 211, 205, 156}) + payNotifyUrl + decrypt_string.decrypt(new int[]{34145, 107, 65, 23, 8, 17, 92}) + vip + decrypt_string.decrypt(new int[]{44649, 99, 73, 6, 27, 13, 12, 27, 32, 45, 84}) + orderID + decrypt_string.decrypt(new int[]{26861, 231, 205, 136, 149, 153, 136, 131, 158, 132, 130, 131, 208}) + extension + decrypt_string.decrypt(new int[]{33096, 66, 104, 56, 41, 49, 28, 49, 56, 45, 117}) + payType + decrypt_string.decrypt(new int[]{36279, 189, 151, 199, 214, 206, 231, 219, 214, 195, 209, 216, 197, 218, 138}) + payPlatform + decrypt_string.decrypt(new int[]{6584, 178, 152, 200, 217, 193, 245, 215, 220, 221, 212, 133}) + payModel + decrypt_string.decrypt(new int[]{37619, 249, 211, 154, 128, 189, 150, 132, 163, 146, 138, 206}) + isNewPay + decrypt_string.decrypt(new int[]{28045, 135, 173, 238, 253, 194, 255, 233, 232, 255, 196, 233, 176}) + cpOrderId;
    }

    public boolean isNewPay() {
        return isNewPay;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    /**
     * Unlike the other String setters, this one does not call returnNull, so a null cpOrderId is
     * stored with no log entry.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtension(String extension) {
        // The second argument is only the name text used in the log; the value is assigned whether
        // or not it was null.
        returnNull(extension, decrypt_string.decrypt(new int[]{38764, 9, 20, 24, 9, 2, 31, 5, 3, 2, 76, 5, 31, 76, 2, 25, 0, 0}));
        this.extension = extension;
    }

    public void setNewPay(boolean newPay) {
        // Writes the isNewPay flag; no other field in this class depends on it.
        isNewPay = newPay;
    }

    public void setOrderID(String orderID) {
        returnNull(orderID, decrypt_string.decrypt(new int[]{35103, 112, 109, 123, 122, 109, 86, 91, 63, 118, 108, 63, 113, 106, 115, 115}));
        this.orderID = orderID;
    }

    public void setPayModel(int payModel) {
        this.payModel = payModel;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        returnNull(payNotifyUrl, decrypt_string.decrypt(new int[]{64451, 179, 162, 186, 141, 172, 183, 170, 165, 186, 150, 177, 175, 227, 170, 176, 227, 173, 182, 175, 175}));
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        returnNull(productDesc, decrypt_string.decrypt(new int[]{55186, 226, 224, 253, 246, 231, 241, 230, 214, 247, 225, 241, 178, 251, 225, 178, 252, 231, 254, 254}));
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        returnNull(productId, decrypt_string.decrypt(new int[]{6248, 24, 26, 7, 12, 29, 11, 28, 33, 12, 72, 1, 27, 72, 6, 29, 4, 4}));
        this.productId = productId;
    }

    public void setProductName(String productName) {
        returnNull(productName, decrypt_string.decrypt(new int[]{29436, 140, 142, 147, 152, 137, 159, 136, 178, 157, 145, 153, 220, 149, 143, 220, 146, 137, 144, 144}));
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRemark(String remark) {
        returnNull(remark, decrypt_string.decrypt(new int[]{40461, 127, 104, 96, 108, 127, 102, 45, 100, 126, 45, 99, 120, 97, 97}));
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        returnNull(roleId, decrypt_string.decrypt(new int[]{52144, 194, 223, 220, 213, 249, 212, 144, 217, 195, 144, 222, 197, 220, 220}));
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        returnNull(roleName, decrypt_string.decrypt(new int[]{593, 35, 62, 61, 52, 31, 48, 60, 52, 113, 56, 34, 113, 63, 36, 61, 61}));
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        returnNull(serverId, decrypt_string.decrypt(new int[]{35831, 132, 146, 133, 129, 146, 133, 190, 147, 215, 158, 132, 215, 153, 130, 155, 155}));
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        returnNull(serverName, decrypt_string.decrypt(new int[]{19552, 19, 5, 18, 22, 5, 18, 46, 1, 13, 5, 64, 9, 19, 64, 14, 21, 12, 12}));
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        returnNull(vip, decrypt_string.decrypt(new int[]{15363, 117, 106, 115, 35, 106, 112, 35, 109, 118, 111, 111}));
        this.vip = vip;
    }
}
