/*
 * Parcelable bundle of a player's role data for either a create or a level-change report. It holds
 * server and role identity, level, balance, two timestamps, VIP level and party name. The Parcel
 * constructor and writeToParcel share one fixed order of eleven values: an int, six strings, two
 * longs and two more strings. CREATOR rebuilds instances through that constructor.
 */
package com.garneria.gamesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

public class K9GameRoleParams implements Parcelable {

    /**
     * These are the values for dataType. A new instance has dataType 0, so it reads as CREATE
     * until setDataType is called.
     */
    public static final int CREATE = 0;
    public static final int CHANGE = 1;

    /**
     * 0 创建角色数据上传, 1 角色升级数据上传
     */
    private int dataType;
    /**
     * 区服编号
     */
    private String serverId;
    /**
     * 区服名称
     */
    private String serverName;
    /**
     * 玩家的角色ID
     */
    private String roleId;
    /**
     * 玩家的角色名称
     */
    private String roleName;
    /**
     * 角色等级
     */
    private String roleLevel = "0";
    /**
     * This field, roleLevel and vip all default to "0", so an unset balance, level or VIP level is
     * reported as "0", not null.
     */
    private String balance = "0";
    /**
     * 角色创建的时间戳
     */
    private long roleCreateTime;
    /**
     * 角色等级提升历史时间戳
     */
    private long roleLevelUpTime;

    /**
     * vip等级
     */
    private String vip = "0";

    /**
     * 帮派名称
     */
    private String partyName = "无帮派";

    /**
     * Besides the string defaults, partyName starts as a fixed placeholder, serverId, serverName,
     * roleId and roleName start null, and both timestamps start at 0.
     */
    public K9GameRoleParams() {

    }

    /**
     * Each read matches a write in writeToParcel. The two longs sit between balance and vip, so
     * adding a field in one method but not the other shifts every later value.
     */
    public K9GameRoleParams(Parcel in) {
        dataType = in.readInt();
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        balance = in.readString();
        roleCreateTime = in.readLong();
        roleLevelUpTime = in.readLong();
        vip = in.readString();
        partyName = in.readString();
    }

    public static final Creator<K9GameRoleParams> CREATOR = new Creator<K9GameRoleParams>() {
        @Override
        public K9GameRoleParams createFromParcel(Parcel in) {
            return new K9GameRoleParams(in);
        }

        @Override
        public K9GameRoleParams[] newArray(int size) {
            return new K9GameRoleParams[size];
        }
    };

    public String getBalance() {
        return balance;
    }

    public int getDataType() {
        return dataType;
    }

    public String getPartyName() {
        return partyName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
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

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * No check ties the value to CREATE or CHANGE; any int is stored and parceled.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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
     * Output is labelled K9RoleParams rather than the class name, and vip is printed without the
     * quotes used for the other strings.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("K9RoleParams{");
        sb.append("dataType=").append(dataType);
        sb.append(", serverId='").append(serverId).append('\'');
        sb.append(", serverName='").append(serverName).append('\'');
        sb.append(", roleId='").append(roleId).append('\'');
        sb.append(", roleName='").append(roleName).append('\'');
        sb.append(", roleLevel='").append(roleLevel).append('\'');
        sb.append(", balance='").append(balance).append('\'');
        sb.append(", roleCreateTime=").append(roleCreateTime);
        sb.append(", roleLevelUpTime=").append(roleLevelUpTime);
        sb.append(", vip=").append(vip);
        sb.append(", partyName='").append(partyName).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returning 0 means no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written as null and read back as null, so a vip or partyName explicitly set
     * to null does not return to its default after parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(balance);
        dest.writeLong(roleCreateTime);
        dest.writeLong(roleLevelUpTime);
        dest.writeString(vip);
        dest.writeString(partyName);
    }
}
