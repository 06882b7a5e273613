// Stand-in for the Bukkit API's Player: a player is both an OfflinePlayer and a CommandSender.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {
}
