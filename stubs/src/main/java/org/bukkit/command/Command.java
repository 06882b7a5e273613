// Stand-in for the Bukkit API's Command: plug-ins only receive it.
package org.bukkit.command;

public abstract class Command {
}
