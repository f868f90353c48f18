/*
 * Mutable holder for invite data: user, role and server IDs, a base URL and two extra strings, all
 * public and unchecked. toString wraps each value in single quotes, so a null field prints as
 * 'null'.
 */
package com.garneria.gamesdk.out;

public class InviteInfo {
    public String userId;
    public String roleId;
    public String serverId;
    public String baseUrl;
    public String ext1;
    public String ext2;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InviteInfo{");
        sb.append("userId='").append(userId).append('\'');
        sb.append(", roleId='").append(roleId).append('\'');
        sb.append(", serverId='").append(serverId).append('\'');
        sb.append(", baseUrl='").append(baseUrl).append('\'');
        sb.append(", ext1='").append(ext1).append('\'');
        sb.append(", ext2='").append(ext2).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
