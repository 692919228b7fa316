// Stand-in for the Zeus platform SDK's reward callback.
package com.zeus.core.api.base;

public interface OnRewardCallback {
    void onReward(String message);
}
