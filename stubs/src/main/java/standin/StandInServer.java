// Stand-in for a Minecraft server: it enables each plug-in jar in FOLDER/plugins/, then runs console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class StandInServer implements Server, ConsoleCommandSender, PluginManager {
    private final PrintStream console;
    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<UUID, Player> players = new HashMap<>();
    private final Set<OfflinePlayer> whitelisted = new LinkedHashSet<>();
    private boolean whitelist;

    public StandInServer(File folder, PrintStream console) {
        this.console = console;
        pluginsFolder = new File(folder, "plugins");
    }

    /** The server's folder is the first argument; the console is standard input. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer(new File(args[0]), System.out);
        server.pluginsFolder.mkdirs();
        for (File jar : server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
            server.load(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (server.type(Objects.requireNonNullElse(in.readLine(), "stop"))) {
            // type runs the line
        }
        System.exit(0);
    }

    /** A jar or classes folder. */
    public void load(File file) throws Exception {
        JavaPlugin plugin = new PluginClassLoader(file, this, pluginsFolder).getPlugin();
        plugins.add(plugin);
        plugin.setEnabled(true);
    }

    /** Runs "stop", "op NAME", "join NAME", "as NAME COMMAND" or a command; false once stopped. */
    public boolean type(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "stop" -> {
                    plugins.forEach(plugin -> plugin.setEnabled(false));
                    return false;
                }
                case "op" -> {
                    getOfflinePlayer(words[1]).setOp(true);
                    console.println("Made " + words[1] + " a server operator");
                }
                case "join" -> {
                    AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent(words[1], offlineId(words[1]));
                    // Listeners run here on the console thread, while Bukkit fires this event off
                    // the main server thread.
                    callEvent(event);
                    console.println(words[1] + (event.getLoginResult() == AsyncPlayerPreLoginEvent.Result.ALLOWED ? " joined the game"
                            : " was refused (" + event.getLoginResult() + "): " + event.getKickMessage()));
                }
                case "as" -> command(getOfflinePlayer(words[1]).getPlayer(), Arrays.copyOfRange(words, 2, words.length));
                default -> command(this, words);
            }
        } catch (Exception e) {
            e.printStackTrace(console);
        }
        return true;
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[0].replaceFirst("^/", "");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null) {
                command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + label);
    }

    private void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            // Only public methods are searched, whereas Bukkit also finds the listener class's own
            // non-public handler methods.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored; Bukkit ties the listener to that plugin and throws if the
     * plugin is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public void sendMessage(String message) {
        console.println(message);
    }

    public Server getServer() {
        return this;
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        return players.computeIfAbsent(offlineId(name), id -> new StandInPlayer(name));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        // An id never looked up by name gets a new nameless player on each call. StandInPlayer
        // compares by identity, not by UUID as Bukkit's offline players do, so that player is
        // never whitelisted.
        return players.getOrDefault(id, new StandInPlayer(null));
    }

    public boolean hasWhitelist() {
        return whitelist;
    }

    public void setWhitelist(boolean value) {
        whitelist = value;
    }

    public Set<OfflinePlayer> getWhitelistedPlayers() {
        return new LinkedHashSet<>(whitelisted);
    }

    private class StandInPlayer implements Player {
        private final String name;
        private boolean op;

        StandInPlayer(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isWhitelisted() {
            return whitelisted.contains(this);
        }

        public void setWhitelisted(boolean value) {
            if (value) {
                whitelisted.add(this);
            } else {
                whitelisted.remove(this);
            }
        }

        public boolean isOp() {
            return op;
        }

        public void setOp(boolean value) {
            op = value;
        }

        public Player getPlayer() {
            return this;
        }

        public void sendMessage(String message) {
            console.println("[to " + name + "] " + message);
        }

        public Server getServer() {
            return StandInServer.this;
        }
    }
}
