// Stand-in for the old VK SDK's error (com.vk.sdk.api.VKError), called members only.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_CANCELED = -102;
    public int errorCode;
    public String errorMessage;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
