/*
 * Receives the host's role JSON through Gson: each key fills the field of the same name, and
 * absent keys stay null. There are no setters, so only the parser fills it.
 */
package com.torsatro.gamesdk.channel;

/**
 * The host's role JSON, filled by Gson.
 */
public class RoleInfoJsonBean {

    /**
     * In the test, s1 here reaches the pay URL as serverid=s1.
     */
    private String serverId;
    private String serverName;
    /**
     * In the test, r9 here reaches the pay URL as roleid=r9.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Kept as text, like the level, power and VIP fields, with no number check.
     */
    private String roleBalance;
    private String partyRoleId;
    private String rolePower;
    private String vipLevel;
    private String roleGender;
    private String partyName;
    private String professionId;
    private String profession;
    private String friendList;
    /**
     * Unlike GameRoleData, this has no partyId or partyRoleName, so JSON keys with those names are
     * not read.
     */
    private String eventName;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfession() {
        return profession;
    }

    public String getFriendList() {
        return friendList;
    }

    public String getEventName() {
        return eventName;
    }
}
