/*
 * Enforces the whitelist at pre-login: the constructor does all the work, re-reading the language
 * and config files and looking up the joining player by UUID. Nothing happens while the server
 * whitelist is off.
 */
package me.ixvalix.whitelistmanager.event;

import me.ixvalix.whitelistmanager.Main;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

public class AsyncPlayerPreLogin {
    public AsyncPlayerPreLogin(Main plugin, AsyncPlayerPreLoginEvent e) {
        FileConfiguration lang = plugin.getLang();
        FileConfiguration conf = plugin.getConf();
        OfflinePlayer player = plugin.getServer().getOfflinePlayer(e.getUniqueId());

        if (plugin.getServer().hasWhitelist()) {
            // Players who are neither whitelisted nor operators are refused with the whitelist
            // kick result and the localized not-whitelisted message.
            if (!player.isWhitelisted() && !player.isOp()) {
                plugin.logger.info("this");
                e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_WHITELIST, plugin.color(plugin.replaceComps(lang.getString("event.join.whitelist.not-whitelisted"), true, player, null)));
            } else if (!player.isWhitelisted() && !conf.getBoolean("whitelist.op-bypass")) {
                // Operators only get in when op-bypass is enabled
                plugin.logger.info("one");
                e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_WHITELIST, plugin.color(plugin.replaceComps(lang.getString("event.join.whitelist.not-whitelisted"), true, player, null)));
            }
        }
    }
}
