/*
 * Holds string configuration pairs in params; toString prints the map beside a constant
 * dbInfo=null label.
 */
package app.analytics.impl;

import java.util.HashMap;
import java.util.Map;

public class GameConfig {

    public Map<String, String> params = new HashMap<>();
    
    @Override
    public String toString() {
        return "GameConfig{" +
                "dbInfo=null" +
                ", map=" + params +
                '}';
    }
}
