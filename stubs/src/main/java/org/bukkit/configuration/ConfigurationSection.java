// Stand-in for the Bukkit API: YAML values under dotted paths; a get with a default returns it for a missing key.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    private Object get(String path, Object def) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map) || !((Map<String, Object>) value).containsKey(key)) {
                return def;
            }
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path, null) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path) {
        return get(path, 0L) instanceof Number number ? number.longValue() : 0L;
    }

    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean bool ? bool : def;
    }

    public List<String> getStringList(String path) {
        // Every element becomes text here, null and maps included; Bukkit keeps only strings and
        // primitive wrappers.
        return get(path, null) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path, null) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    /** Only the direct keys are given; deep is not followed. */
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(map);
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // A null value is kept as a key and saved; Bukkit's set with null removes the key.
        section.put(keys[keys.length - 1], value);
    }
}
