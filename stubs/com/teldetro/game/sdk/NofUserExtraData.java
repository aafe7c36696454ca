// Stand-in for the game SDK framework's role data, filled by the game.
package com.teldetro.game.sdk;

public class NofUserExtraData {
    private final int dataType;
    private final String roleID;
    private final String roleName;
    private final String roleLevel;
    private final String serverID;
    private final String serverName;

    public NofUserExtraData(int dataType, String roleID, String roleName, String roleLevel, String serverID, String serverName) {
        this.dataType = dataType;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverID = serverID;
        this.serverName = serverName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }
}
