// Stand-in for the game SDK framework's plugin factory: the game names a class for each plugin number.
package com.teldetro.game.sdk;

import java.util.HashMap;
import java.util.Map;

public class NofPluginFactory {
    private static NofPluginFactory instance;
    private final Map<Integer, String> pluginNames = new HashMap<>();

    public static NofPluginFactory getInstance() {
        if (instance == null) {
            instance = new NofPluginFactory();
        }
        return instance;
    }

    public void setPluginName(int type, String className) {
        pluginNames.put(type, className);
    }

    public boolean isSupportPlugin(int type) {
        return pluginNames.containsKey(type);
    }

    public String getPluginName(int type) {
        return pluginNames.get(type);
    }
}
