// Stand-in for the Bukkit API's Plugin: only the member that bStats calls.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    Logger getLogger();
}
