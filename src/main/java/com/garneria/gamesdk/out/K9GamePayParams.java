/*
 * Parcelable bundle for a purchase request: order ID, product name, product ID and price,
 * quantity, balance, server and role details, VIP level, an extension string and a sandbox flag.
 * writeToParcel, the Parcel constructor and readFromParcel all use the same fixed order of
 * fourteen values (eleven strings, two ints and one byte), so the three must change together.
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.garneria.gamesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实现Paracelable序列化的支付参数类
 */
public class K9GamePayParams implements Parcelable {
    /**
     * 游戏商的订单号
     */
    private String gameOrderId;
    /**
     * 游戏商品名称
     */
    private String productName;
    /**
     * 游戏商品价格
     */
    private int price;
    /**
     * 购买商品的个数
     */
    private int buyNum = 1;
    /**
     * Balance is kept as a string and copied through unchanged; no numeric check is made on it.
     */
    private String balance;
    /**
     * 区服ID
     */
    private String serverId;
    /**
     * 区服名称
     */
    private String serverName;
    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * 角色等级
     */
    private String roleLevel;
    /**
     * vip等级
     */
    private String vip = "0";
    /**
     * Extra string carried through parceling and toString without any interpretation in this
     * class.
     */
    private String extension;
    /**
     * 购买道具标识符
     */
    private String product_id;

    /**
     * Parceled as a single byte, 1 for true and 0 for false; reading treats any nonzero byte as
     * true.
     */
    private boolean sandBox;

    /**
     * Fields keep their initializers: buyNum 1, vip "0", price 0, sandBox false, and every other
     * string null.
     */
    public K9GamePayParams() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; reading buyNum before price,
     * for example, would swap the two ints. A parceled null vip comes back null rather than the
     * "0" default, because the read overwrites the initializer.
     */
    public K9GamePayParams(Parcel in) {
        gameOrderId = in.readString();
        productName = in.readString();
        price = in.readInt();
        buyNum = in.readInt();
        balance = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        vip = in.readString();
        extension = in.readString();
        product_id = in.readString();
        sandBox = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR; Android calls createFromParcel when
     * unpacking an Intent extra or Bundle, and newArray to build typed arrays.
     */
    public static final Creator<K9GamePayParams> CREATOR = new Creator<K9GamePayParams>() {
        @Override
        public K9GamePayParams createFromParcel(Parcel in) {
            return new K9GamePayParams(in);
        }

        @Override
        public K9GamePayParams[] newArray(int size) {
            return new K9GamePayParams[size];
        }
    };

    public String getBalance() {
        return balance;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getExtension() {
        return extension;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public int getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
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

    public boolean isSandBox() {
        return sandBox;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSandBox(boolean sandBox) {
        this.sandBox = sandBox;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go through writeString, which accepts null, so unset fields survive a round trip as
     * null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameOrderId);
        dest.writeString(productName);
        dest.writeInt(price);
        dest.writeInt(buyNum);
        dest.writeString(balance);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(vip);
        dest.writeString(extension);
        dest.writeString(product_id);
        dest.writeByte((byte) (sandBox ? 1 : 0));
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("K9GamePayParams{");
        sb.append("gameOrderId='").append(gameOrderId).append('\'');
        sb.append(", productName='").append(productName).append('\'');
        sb.append(", price=").append(price);
        sb.append(", buyNum=").append(buyNum);
        sb.append(", balance='").append(balance).append('\'');
        sb.append(", serverId='").append(serverId).append('\'');
        sb.append(", serverName='").append(serverName).append('\'');
        sb.append(", roleId='").append(roleId).append('\'');
        sb.append(", roleName='").append(roleName).append('\'');
        sb.append(", roleLevel='").append(roleLevel).append('\'');
        sb.append(", vip='").append(vip).append('\'');
        sb.append(", extension='").append(extension).append('\'');
        sb.append(", product_id='").append(product_id).append('\'');
        sb.append(", sandBox=").append(sandBox);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor, overwriting every
     * field, defaults included.
     */
    public void readFromParcel(Parcel in) {
        gameOrderId = in.readString();
        productName = in.readString();
        price = in.readInt();
        buyNum = in.readInt();
        balance = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        vip = in.readString();
        extension = in.readString();
        product_id = in.readString();
        sandBox = in.readByte() != 0;
    }
}
