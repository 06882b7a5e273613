// Stand-in for the Bukkit API's ChatColor: only the colour code translation that plug-ins call.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Same code set and lowercasing as Bukkit.
 */
public final class ChatColor {
    /** Each altColorChar before a colour or format code becomes the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "(?i)([0-9a-fk-orx])").matcher(textToTranslate)
                .replaceAll(code -> "\u00a7" + code.group(1).toLowerCase());
    }
}
