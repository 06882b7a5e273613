// Stand-in for the Bukkit API's AsyncPlayerPreLoginEvent: a login that listeners may refuse.
package org.bukkit.event.player;

import java.util.UUID;

public class AsyncPlayerPreLoginEvent {
    /**
     * Bukkit adds KICK_FULL, KICK_BANNED, KICK_OTHER.
     */
    public enum Result { ALLOWED, KICK_WHITELIST }

    private final UUID uniqueId;
    private Result result = Result.ALLOWED;
    private String kickMessage = "";

    /** Only the UUID is read. */
    public AsyncPlayerPreLoginEvent(String name, UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Result getLoginResult() {
        return result;
    }

    public String getKickMessage() {
        return kickMessage;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.kickMessage = message;
    }
}
