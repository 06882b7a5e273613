// Stand-in for the Bukkit API's YamlConfigurationOptions: what bStats sets before it saves.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    boolean copyDefaults;

    /** The header is not written. */
    public YamlConfigurationOptions header(String value) {
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
