/*
 * Executes the whitelist command: the first argument selects help, add, remove, list, on or off,
 * and any other first argument does nothing. Each reply follows the same path: a message key is
 * read from the current language file through the plugin, its placeholders are filled by
 * replaceComps with the stored command name, colour codes are translated, and the text is sent to
 * the sender returned by getSenderType. Player whitelist state and the server's whitelist switch
 * are changed through the Bukkit server API.
 */
package me.ixvalix.whitelistmanager.command;

import me.ixvalix.whitelistmanager.Main;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Whitelist implements CommandExecutor {
    /**
     * Fetched once when the class loads, which happens when the plugin registers this executor
     * during enable.
     */
    final private static Main plugin = Main.getPlugin(Main.class);
    /**
     * Name the executor was registered under; it fills the {command} placeholder in every reply.
     */
    String cmd = "";

    public Whitelist(String cmd) {
        this.cmd = cmd;
    }

    public void sendHelpMenu(CommandSender sender) {
        // Each entry in the help list is sent as its own chat line, with the prefix and command
        // name filled in.
        for (String line : plugin.getLang().getStringList("command.whitelist.help")) {
            sender.sendMessage(plugin.color(plugin.replaceComps(line, true, null, cmd)));
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No arguments shows the help menu, the same as "help".
        if (args.length > 0) {
            OfflinePlayer player;

            switch (args[0]) {
                case "help":
                    sendHelpMenu(plugin.getSenderType(sender));
                    break;

                case "add":
                    if (args.length < 2) {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.missing-arg.add"), true, null, cmd)));
                        break;
                    }

                    // Lookup is by name; the player does not have to be online or to have joined
                    // before.
                    player = plugin.getServer().getOfflinePlayer(args[1]);

                    if (player == null) {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.no-player"), true, null, cmd)));
                        break;
                    }

                    // Adding a player who is already on the whitelist only reports it and changes
                    // nothing.
                    if (player.isWhitelisted()) {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.already-whitelisted"), true, player, cmd)));
                        break;
                    }

                    player.setWhitelisted(true);
                    plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.added"), true, player, cmd)));

                    break;
                case "remove":
                    if (args.length < 2) {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.missing-arg.remove"), true, null, cmd)));
                        break;
                    }

                    player = plugin.getServer().getOfflinePlayer(args[1]);

                    if (player == null) {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.no-player"), true, null, cmd)));
                        break;
                    }

                    // Removal mirrors add: only a whitelisted player is changed; otherwise the
                    // sender is told the player was not on the list.
                    if (player.isWhitelisted()) {
                        player.setWhitelisted(false);
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.removed"), true, player, cmd)));
                    } else {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.not-whitelisted"), true, player, cmd)));
                    }

                    break;
                case "list":
                    OfflinePlayer[] players = plugin.getServer().getWhitelistedPlayers().toArray(new OfflinePlayer[0]);
                    StringBuilder names = new StringBuilder();

                    // Names are joined with a grey comma, and the last one ends with a grey full
                    // stop and a reset; for players A and B this builds "&aA&7, &aB&7.&r".
                    for (int i = 0; i < players.length; i++) {
                        OfflinePlayer p = players[i];

                        if (i != players.length - 1) {
                            names.append("&a").append(p.getName()).append("&7, ");
                        } else {
                            names.append("&a").append(p.getName()).append("&7.&r");
                        }
                    }

                    // An empty builder means the whitelist had no entries, so the null-whitelisted
                    // message is sent instead of the list.
                    if (names.toString().equals("")) {
                        names.append(plugin.getLang().getString("command.whitelist.null-whitelisted"));
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(names.toString(), true, null, cmd)));
                        break;
                    }

                    // {players} is replaced before replaceComps and color run, so the colour codes
                    // inside the names are translated too.
                    plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.list").replace("{players}", names.toString()), true, null, cmd)));
                    break;
                case "on":
                    // The switch is only flipped when its state differs, and the confirmation is
                    // sent just before it is flipped.
                    if (plugin.getServer().hasWhitelist()) {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.already-on"), true, null, cmd)));
                    } else {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.turned-on"), true, null, cmd)));
                        plugin.getServer().setWhitelist(true);
                    }
                    break;
                case "off":
                    if (plugin.getServer().hasWhitelist()) {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.turned-off"), true, null, cmd)));
                        plugin.getServer().setWhitelist(false);
                    } else {
                        plugin.getSenderType(sender).sendMessage(plugin.color(plugin.replaceComps(plugin.getLang().getString("command.whitelist.already-off"), true, null, cmd)));
                    }
                    break;
            }
        } else {
            sendHelpMenu(plugin.getSenderType(sender));
        }

        // Always returns true, so Bukkit never prints the command's usage text, even for an
        // unknown subcommand.
        return true;
    }
}
