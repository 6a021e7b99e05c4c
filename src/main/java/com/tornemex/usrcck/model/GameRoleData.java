/*
 * Holds the game's role as plain string fields with getters and setters. It carries the same
 * fields as RoleInfoJsonBean under the same camel-case names, where ProxyRole uses lower case,
 * such as serverId against serverid.
 */
package com.tornemex.usrcck.model;

/**
 * The game's role, as ChannelImpl reports it to BstSDKManager.
 */
public class GameRoleData {

    /**
     * In the test, s1 given as serverId in the host's role JSON appears in the pay URL as
     * serverid=s1.
     */
    private String serverId;
    private String serverName;
    /**
     * In the test, r9 given as roleId appears as roleid=r9 in the pay URL and as updateRole:r9 in
     * RecordingManager's log.
     */
    private String roleId;
    private String roleName;
    /**
     * Level, balance, power and VIP level are kept as text, so the host's values pass through
     * unchanged, with no number parsing or range check.
     */
    private String roleLevel;
    private String roleBalance;
    private String partyRoleId;
    private String rolePower;
    private String vipLevel;
    /**
     * Gender is free text too; no set of allowed values is checked.
     */
    private String roleGender;
    private String partyName;
    private String professionId;
    private String profession;
    /**
     * One string rather than a list; any separator inside it is up to whoever sets it.
     */
    private String friendList;
    private String eventName;
    private String partyId;
    private String partyRoleName;

    /**
     * All fields start null, and the test's role JSON sets only serverId, serverName, roleId and
     * roleName, so the rest stay null there.
     */
    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendList() {
        return friendList;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }
}
