/*
 * The kinds of permission a caller can request; IMAGE is currently the only one.
 */
package com.welvaren.utils.common.permission;

/**
 * 申请的权限类型
 */
public enum PermissionType {
    IMAGE
}
