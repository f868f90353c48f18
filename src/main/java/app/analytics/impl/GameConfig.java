package app.analytics.impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Free-form string settings keyed by name.
 */
public class GameConfig {

    public Map<String, String> params = new HashMap<>();
    
    @Override
    public String toString() {
        // The dbInfo part always prints "null".
        return "GameConfig{" +
                "dbInfo=" + Arrays.toString((Object[]) null) +
                ", map=" + params +
                '}';
    }
}
