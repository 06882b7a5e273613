// Stand-in for a server's plug-in class loader: it prefers its jar's classes and builds plugin.yml's main.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public class PluginClassLoader extends URLClassLoader {
    final Server server;
    final String name;
    final File dataFolder;
    final Map<String, PluginCommand> commands = new HashMap<>();
    private final JavaPlugin plugin;

    public PluginClassLoader(File file, Server server, File pluginsFolder) throws ReflectiveOperationException, IOException {
        super(new URL[] {file.toURI().toURL()}, PluginClassLoader.class.getClassLoader());
        this.server = server;
        Map<String, Object> description;
        try (InputStream in = findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        // Unlike Bukkit, which rejects a plugin.yml without a valid name, version or main class,
        // this stub reads name, main and commands unchecked.
        name = (String) description.get("name");
        dataFolder = new File(pluginsFolder, name);
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(command -> commands.put((String) command, new PluginCommand()));
        }
        plugin = (JavaPlugin) loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(className)) {
            Class<?> loaded = findLoadedClass(className);
            if (loaded != null) {
                return loaded;
            }
            try {
                return findClass(className);
            } catch (ClassNotFoundException e) {
                return super.loadClass(className, resolve);
            }
        }
    }
}
