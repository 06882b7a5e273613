// Stand-in for the Bukkit API's JavaPlugin: its loader gives it all it has before its fields initialise.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final PluginClassLoader loader = (PluginClassLoader) getClass().getClassLoader();
    private boolean enabled;

    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        return type.cast(((PluginClassLoader) type.getClassLoader()).getPlugin());
    }

    public Server getServer() {
        return loader.server;
    }

    public File getDataFolder() {
        return loader.dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(loader.name);
    }

    public PluginCommand getCommand(String name) {
        return loader.commands.get(name);
    }

    public InputStream getResource(String filename) {
        URL url = loader.findResource(filename);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Bukkit's setEnabled calls onEnable or onDisable only when the state actually changes; this
     * stub calls them on every call, even a repeated one.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
