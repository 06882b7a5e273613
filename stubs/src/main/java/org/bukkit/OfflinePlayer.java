// Stand-in for the Bukkit API's OfflinePlayer: only the members that are called.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    boolean isWhitelisted();

    void setWhitelisted(boolean value);

    boolean isOp();

    void setOp(boolean value);

    Player getPlayer();
}
