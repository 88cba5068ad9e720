/*
 * viewId carries the ViewEnum ids. The meaning of action and of the returned Object is left to
 * each screen and its owner.
 */
package com.welvaren.base.plugin.base.login.ui.listener;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * What a login screen reports: a click (screen id, action, result, entered values) and a query.
 */
public interface IViewListener {
    void onClick(int viewId, int action, boolean result, SsjjHaiWaiParams params);

    Object getResult(int viewId, int action, SsjjHaiWaiParams data);
}
