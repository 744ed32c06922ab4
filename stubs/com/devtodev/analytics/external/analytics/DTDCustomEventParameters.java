// Stand-in for DevToDev's event parameters: keeps the pairs in the order they were added.
package com.devtodev.analytics.external.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class DTDCustomEventParameters
{
    private final Map<String, Object> pairs = new LinkedHashMap<String, Object>();

    public void add(String key, String value)
    {
        pairs.put(key, value);
    }

    public void add(String key, long value)
    {
        pairs.put(key, value);
    }

    public void add(String key, double value)
    {
        pairs.put(key, value);
    }

    @Override
    public String toString()
    {
        return pairs.toString();
    }
}
