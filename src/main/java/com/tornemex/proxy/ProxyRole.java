/*
 * Holds the player's role as plain string fields, passed to ProxyManager.updateRole and
 * createOrder. Only serverid and roleid can be read back, and BstProxyManager.createOrder sends
 * exactly those two as the serverid and roleid query values of the pay page.
 */
package com.tornemex.proxy;

/**
 * The role handed to a ProxyManager.
 */
public class ProxyRole {

    /**
     * Sent as serverid in the pay URL; in the test, serverId s1 in the host's role JSON arrives
     * there as serverid=s1.
     */
    private String serverid;
    private String servername;
    /**
     * Sent as roleid in the pay URL, and logged by the test's RecordingManager on updateRole,
     * where r9 from the role JSON shows as updateRole:r9.
     */
    private String roleid;
    private String rolename;
    /**
     * Balance, levels, power and gender are all strings, so no number parsing or range check
     * happens here, whatever text is given.
     */
    private String rolebalance;
    private String viplevel;
    private String rolelevel;
    private String partyid;
    private String partyname;
    private String rolegender;
    private String rolepower;
    private String partyroleid;
    private String partyrolename;
    private String professionid;
    private String profession;
    /**
     * A single string rather than a list; any format inside it is whatever the setter was given.
     */
    private String friendlist;
    private String eventname;

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolebalance(String rolebalance) {
        this.rolebalance = rolebalance;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setRolegender(String rolegender) {
        this.rolegender = rolegender;
    }

    public void setRolepower(String rolepower) {
        this.rolepower = rolepower;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }
}
