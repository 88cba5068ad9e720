/*
 * Lazily created singleton holding one GameInfo and one NSRoleInfo for the process. Both objects
 * are created once and never replaced. Updates are passed into them, so references returned by the
 * getters keep pointing at the current data. ReportBuilder reads both when it builds logs.
 */
package com.tordetix.nsdk.tool;

import com.tordetix.nsdk.bean.GameInfo;
import com.tordetix.nsdk.bean.NSRoleInfo;

import java.util.Map;

/**
 * 保存用户信息
 */
public class UserInfoHolder {
    /** 单例 */
    private static UserInfoHolder m_instance = null;



    /** 游戏信息 */
    private final GameInfo gameInfo = new GameInfo();
    /** 角色信息 */
    private final NSRoleInfo roleInfo = new NSRoleInfo();


    /** @return 单例 */
    public static UserInfoHolder getInstance(){
        if(m_instance == null){
            m_instance = new UserInfoHolder();
        }
        return m_instance;
    }

    /**
     * 更新角色信息
     * @param info 待更新角色信息
     */
    public void updateRoleInfo(NSRoleInfo info){
        // Passes the data to the held object instead of swapping the object, so references given
        // out earlier stay current.
        roleInfo.putAll(info);
    }


    public void updateGameInfo(Map<String, String> gameInfoMap){
        // Updates the same GameInfo instance that getGameInfo returns.
        gameInfo.setAll(gameInfoMap);
    }


    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public NSRoleInfo getRoleInfo() {
        return roleInfo;
    }
}
