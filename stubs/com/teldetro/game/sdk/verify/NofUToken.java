// Stand-in for the game SDK framework's verification result, built by the framework after a login.
package com.teldetro.game.sdk.verify;

public class NofUToken {
    private final boolean suc;
    private final int userID;
    private final String username;
    private final String sdkUserID;
    private final String sdkUsername;

    public NofUToken(boolean suc, int userID, String username, String sdkUserID, String sdkUsername) {
        this.suc = suc;
        this.userID = userID;
        this.username = username;
        this.sdkUserID = sdkUserID;
        this.sdkUsername = sdkUsername;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }
}
