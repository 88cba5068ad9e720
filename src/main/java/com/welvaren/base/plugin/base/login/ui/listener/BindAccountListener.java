/*
 * onCancel takes no arguments, so leaving the screen passes nothing back.
 */
package com.welvaren.base.plugin.base.login.ui.listener;

/**
 * The welcome-back screen after a first guest login: leaving it without binding.
 */
public interface BindAccountListener {
    void onCancel();
}
