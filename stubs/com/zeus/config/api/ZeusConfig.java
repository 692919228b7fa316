// Stand-in for the Zeus platform SDK's remote config: holds the ints the server sent, none until set.
package com.zeus.config.api;

import java.util.HashMap;
import java.util.Map;

public class ZeusConfig {
    private static final ZeusConfig sInstance = new ZeusConfig();
    private final Map<String, Integer> mInts = new HashMap<>();

    public static ZeusConfig getInstance() {
        return sInstance;
    }

    // What the server sends.
    public void putInt(String key, int value) {
        mInts.put(key, value);
    }

    public int getInt(String key) {
        Integer value = mInts.get(key);
        return value == null ? 0 : value;
    }
}
