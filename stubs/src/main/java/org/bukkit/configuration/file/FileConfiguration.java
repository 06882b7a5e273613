// Stand-in for the Bukkit API's FileConfiguration: nested maps, where a dotted path names nested keys,
// saved as YAML by SnakeYAML; values missing here come from the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration implements Configuration {
    Map<Object, Object> map = new LinkedHashMap<>();
    final YamlConfigurationOptions options = new YamlConfigurationOptions();
    private FileConfiguration defaults;

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> values ? values.stream().map(String::valueOf).toList() : List.of();
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public void setDefaults(Configuration defaults) {
        // The cast throws ClassCastException for any Configuration that is not a
        // FileConfiguration, whereas Bukkit accepts any Configuration as defaults.
        this.defaults = (FileConfiguration) defaults;
    }

    /** Only a top-level key, as bStats adds. */
    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new FileConfiguration();
        }
        defaults.map.put(path, value);
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults && defaults != null) {
            defaults.map.forEach(map::putIfAbsent);
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = map.isEmpty() ? "" : new Yaml(dumperOptions).dump(map);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
