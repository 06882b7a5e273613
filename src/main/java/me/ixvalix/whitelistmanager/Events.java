/*
 * Bukkit listener that hands each asynchronous pre-login event it receives, with the plugin
 * instance, to AsyncPlayerPreLogin, whose constructor does the whitelist check.
 */
package me.ixvalix.whitelistmanager;

import me.ixvalix.whitelistmanager.event.AsyncPlayerPreLogin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

public class Events implements Listener {
    final private static Main plugin = Main.getPlugin(Main.class);

    @EventHandler
    public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent e) {
        new AsyncPlayerPreLogin(plugin, e);
    }
}
