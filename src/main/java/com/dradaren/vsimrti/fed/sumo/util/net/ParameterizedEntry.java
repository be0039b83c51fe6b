package com.dradaren.vsimrti.fed.sumo.util.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Pojo for Java Digester: base of the entries that may hold nested params.
 *
 * <pre>
 * &lt;!ELEMENT param (#PCDATA)&gt;
 * &lt;!ATTLIST param key CDATA #REQUIRED&gt;
 * &lt;!ATTLIST param value CDATA #REQUIRED&gt;
 * </pre>
 */
public abstract class ParameterizedEntry {
    /**
     * Params by key. A later param with the same key replaces the earlier one.
     */
    public final Map<String, String> params = new HashMap<>();

    public void addParam(String key, String value) {
        this.params.put(key, value);
    }
}
