// Stand-in for the Bukkit API's Server: only the members that are called. standin.StandInServer runs it.
package org.bukkit;

import java.util.Set;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer getOfflinePlayer(UUID id);

    boolean hasWhitelist();

    void setWhitelist(boolean value);

    Set<OfflinePlayer> getWhitelistedPlayers();
}
