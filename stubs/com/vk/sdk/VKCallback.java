// Stand-in for the old VK SDK's callback (com.vk.sdk.VKCallback), called members only.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {
    void onResult(T result);

    void onError(VKError error);
}
