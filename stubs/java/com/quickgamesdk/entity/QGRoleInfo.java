/*
 * Setters store role fields; vip level, balance and party name have no getters here.
 */
package com.quickgamesdk.entity;

/**
 * Stand-in for the QuickGame SDK's role holder.
 */
public class QGRoleInfo {
    private String roleId, roleName, roleLevel, serverName, vipLevel, balance, partyName;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setBalance(String balance) { this.balance = balance; }
    public void setPartyName(String partyName) { this.partyName = partyName; }

    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
    public String getServerName() { return serverName; }
}
