// Stand-in for the old VK SDK's access token (com.vk.sdk.VKAccessToken), called members only.
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String secret;
    public String userId;
}
