/*
 * A plain holder that AccountCache fills from one server_login row or writes into one. Any field
 * may be null.
 */
package com.welvaren.base.plugin.base.login.user.data;

/**
 * The last server an account logged in to, for one client id.
 */
public class ServerLoginRecord {
    public String suid;
    public String username;
    public String clientId;
    public String serverId;
    // seconds since the epoch of the last login to this server
    public String lastLogin;
}
