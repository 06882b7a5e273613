/*
 * Bukkit plugin entry point: on enable it copies any missing bundled language and config files
 * into the data folder, then registers the whitelist command executor and the pre-login listener.
 * The other classes call back into it for shared helpers: getConf and getLang re-read YAML from
 * disk on each call, replaceComps fills placeholders, color translates ampersand codes, and
 * getSenderType picks who receives replies.
 */
package me.ixvalix.whitelistmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

import org.bstats.bukkit.Metrics;
import me.ixvalix.whitelistmanager.command.Whitelist;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Nullable;

public final class Main extends JavaPlugin {
    public Logger logger = getLogger();

    @Override
    public void onEnable() {
        logger.info(color("&aWhitelist Manager was enabled!"));
        // Files are copied before the command and listener are registered, since both read
        // config.yml and the language file when they run.
        loadFiles();
        registerCommands();
        registerEvents();

        new Metrics(this, 11007);
    }

    @Override
    public void onDisable() {
        logger.info(color("&cWhitelist Manager was disabled."));
    }

    public void registerCommands() {
        getCommand("whitelist").setExecutor(new Whitelist("whitelist"));
    }

    public void registerEvents() {
        getServer().getPluginManager().registerEvents(new Events(), this);
    }

    /**
     * Turns '&' colour codes into Bukkit's section-sign form, so "&aHi" shows as a green "Hi".
     */
    public String color(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    public void loadFiles() {
        String[] files = {"EN_lang.yml", "DK_lang.yml", "config.yml"};
        for (String file : files) {
            // Only missing files are copied, so a file the server owner has edited is kept across
            // restarts.
            if (!checkIfFileExists(file)) {
                createFileFromResources(file);
            }
        }
    }

    public boolean checkIfFileExists(String fileName) {
        File file = new File(this.getDataFolder(), fileName);
        return file.exists();
    }

    public void createFileFromResources(String fileName) {
        try {
            File resourceFile = new File(getDataFolder(), fileName);
            // Loading a file that does not exist gives an empty configuration; saving it creates
            // the file before the bundled copy's bytes overwrite it.
            FileConfiguration fileConf = YamlConfiguration.loadConfiguration(resourceFile);
            fileConf.save(resourceFile);

            // getResource reads the copy bundled inside the plugin jar.
            @Nullable InputStream resourceStream = getResource(fileName);
            byte[] buffer = resourceStream.readAllBytes();
            resourceStream.close();

            @Nullable OutputStream outStream = new FileOutputStream(resourceFile);
            outStream.write(buffer);
            outStream.close();

            resourceFile = new File(getDataFolder(), fileName);
            FileConfiguration defConf = YamlConfiguration.loadConfiguration(resourceFile);
            fileConf.setDefaults(defConf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getLang() {
        // The language code in config.yml picks the file: a value of "DK" loads "DK_lang.yml".
        // Both getters re-read from disk on each call, so edits apply without a restart, but every
        // message costs a file read.
        File langFile = new File(getDataFolder(), this.getConf().getString("language") + "_lang.yml");
        return YamlConfiguration.loadConfiguration(langFile);
    }

    public FileConfiguration getConf() {
        File confFile = new File(getDataFolder(), "config.yml");
        return YamlConfiguration.loadConfiguration(confFile);
    }

    /**
     * Placeholders are filled in the order command, player, prefix, so any {command} or {player}
     * written inside the prefix text stays literal.
     */
    public String replaceComps(String str, Boolean prefix, OfflinePlayer player, String cmd) {
        str = replaceComp(str, cmd);
        str = replaceComp(str, player);
        str = replaceComp(str, prefix);

        return str;
    }

    private String replaceComp(String str, Boolean prefix) {
        // The prefix is only inserted when it is asked for and the language file defines
        // settings.prefix; otherwise {prefix} is left in the text.
        if (prefix && this.getLang().get("settings.prefix") != null) {
            str = str.replace("{prefix}", this.getLang().getString("settings.prefix"));
        }

        return str;
    }

    private String replaceComp(String str, OfflinePlayer player) {
        if (player != null) {
            // An offline player with no known name leaves {player} untouched.
            if (player.getName() != null) {
                str = str.replace("{player}", player.getName());
            }
        }

        return str;
    }

    private String replaceComp(String str, String cmd) {
        if (cmd != null) {
            str = str.replace("{command}", cmd);
        }

        return str;
    }

    /**
     * Players come back as their Player object, the console as the server's console sender, and
     * any other sender unchanged.
     */
    public CommandSender getSenderType(CommandSender sender) {
        if (sender instanceof Player) {
            return ((Player) sender).getPlayer();
        } else if (sender instanceof ConsoleCommandSender) {
            return sender.getServer().getConsoleSender();
        } else {
            return sender;
        }
    }
}
