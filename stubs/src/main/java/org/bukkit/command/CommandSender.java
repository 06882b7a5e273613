// Stand-in for the Bukkit API's CommandSender: only the members that are called.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    Server getServer();
}
