/*
 * Drives the compiled plug-in end to end through StandInServer. Before each test, a new server
 * over a JUnit temporary folder loads the plug-in from target/classes, so the main classes and
 * resources must be built first. Tests feed console lines through type, which clears the captured
 * output and returns only what that batch printed. configure rewrites the config.yml that the
 * plug-in wrote, and the tests that use it expect the change to apply to the next command or
 * login.
 */
package me.ixvalix.whitelistmanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class WhitelistManagerTest {
    static final String P = "§8[§bWhitelist§8]§r ";
    /**
     * StandInServer prints this line for a refused join: the name, the login result in brackets,
     * then the kick message, which carries the prefix itself.
     */
    static final String REFUSED = "Alex was refused (KICK_WHITELIST): " + P + "§cYou are not whitelisted.";

    @TempDir
    Path folder;
    final ByteArrayOutputStream console = new ByteArrayOutputStream();
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder.toFile(), new PrintStream(console, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
    }

    List<String> type(String... lines) {
        console.reset();
        for (String line : lines) {
            server.type(line);
        }
        // A batch that prints nothing gives a list holding one empty string, because splitting an
        // empty string yields one empty piece.
        return List.of(console.toString(StandardCharsets.UTF_8).split("\n"));
    }

    void configure(String text, String replacement) throws IOException {
        Path config = folder.resolve("plugins/WhitelistManager/config.yml");
        // Replaces every literal occurrence; absent text leaves the file unchanged, so a wrong key
        // shows up only as a later failing assertion.
        Files.writeString(config, Files.readString(config).replace(text, replacement));
    }

    @Test
    void startWritesTheBundledFilesAndTheBStatsConfig() throws IOException {
        for (String file : List.of("config.yml", "EN_lang.yml", "DK_lang.yml")) {
            // The comparison is byte for byte, so the plug-in must write each bundled file
            // unaltered.
            assertArrayEquals(Files.readAllBytes(Path.of("src/main/resources", file)),
                    Files.readAllBytes(folder.resolve("plugins/WhitelistManager/" + file)));
        }
        assertTrue(Files.isRegularFile(folder.resolve("plugins/bStats/config.yml")));
    }

    @Test
    void help() {
        List<String> help = type("whitelist help");
        assertEquals(List.of(P + "§b/whitelist add|remove <player>", P + "§b/whitelist list|on|off|help"), help);
        assertEquals(help, type("whitelist"));
    }

    @Test
    void add() {
        // The server strips the leading slash from the second line, so that line repeats the first
        // add.
        assertEquals(List.of(P + "§aSteve §7was whitelisted.", P + "§eSteve §7is whitelisted already.", P + "§cUsage: /whitelist add <player>"),
                type("whitelist add Steve", "/whitelist add Steve", "whitelist add"));
    }

    @Test
    void remove() {
        type("whitelist add Steve");
        assertEquals(List.of(P + "§cSteve §7was unwhitelisted.", P + "§eSteve §7is not whitelisted.", P + "§cUsage: /whitelist remove <player>"),
                type("whitelist remove Steve", "whitelist remove Steve", "whitelist remove"));
    }

    @Test
    void list() {
        assertEquals(List.of(P + "§7Nobody is whitelisted."), type("whitelist list"));
        // Each add prints one line, so the list reply is index 2, and names appear in the order
        // they were added.
        assertEquals(P + "§7Whitelisted: §aSteve§7, §aAlex§7.§r", type("whitelist add Steve", "whitelist add Alex", "whitelist list").get(2));
    }

    @Test
    void onAndOff() {
        assertEquals(List.of(P + "§aThe whitelist is on.", P + "§7The whitelist is on already.", P + "§cThe whitelist is off.",
                P + "§7The whitelist is off already."), type("whitelist on", "whitelist on", "whitelist off", "whitelist off"));
    }

    @Test
    void languageFromTheConfig() throws IOException {
        configure("language: EN", "language: DK");
        assertEquals(List.of(P + "§aSteve §7blev whitelistet."), type("whitelist add Steve"));
    }

    @Test
    void playerAsSender() {
        assertEquals(List.of("[to Steve] " + P + "§7Nobody is whitelisted."), type("as Steve /whitelist list"));
    }

    @Test
    void loginIsRefusedOffTheWhitelistWhileItIsOn() {
        assertEquals(List.of("Alex joined the game"), type("join Alex"));
        // subList(2, 4) skips the confirmation lines of on and add and keeps the two join results.
        assertEquals(List.of("Steve joined the game", REFUSED), type("whitelist on", "whitelist add Steve", "join Steve", "join Alex").subList(2, 4));
    }

    @Test
    void operatorsGetInOnlyWithOpBypass() throws IOException {
        // Index 2 skips the lines printed by on and op; Alex is not whitelisted, so he gets in
        // through the op-bypass setting.
        assertEquals("Alex joined the game", type("whitelist on", "op Alex", "join Alex").get(2));
        configure("op-bypass: true", "op-bypass: false");
        // The whitelist and operator state carry over from the first half, so only the changed
        // setting separates the two outcomes.
        assertEquals(List.of(REFUSED), type("join Alex"));
    }
}
