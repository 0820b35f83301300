/*
 * Drives the plugin through console lines, ticks and real sleeps, and judges it only by the
 * printed lines of players, world, boss bar and console. Each test starts in a fresh temporary
 * folder with a newly enabled plugin. Scheduled steps are checked by exact tick counts, but the
 * countdown and expiry follow the wall clock, so those tests sleep before ticking.
 */
package com.norveto.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plugin by its plugin.yml into the stand-in server, with Alex and Steve online. */
class BountyPluginTest {
    /**
     * The reward as printed; matching it whole checks its name, lore, enchantments and unbreakable
     * flag together.
     */
    private static final String REWARD = "item NETHERITE_SWORD x1 name=Bounty Blade lore=[Won in a bounty] "
            + "enchantments={SHARPNESS=5, UNBREAKING=3} unbreakable=true";

    @TempDir
    File dir;
    private Server server;

    @BeforeEach
    void enable() throws Exception {
        server = new Server(dir, getClass().getClassLoader());
        server.enable();
        run("join Alex", "join Steve");
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            server.run(line);
        }
    }

    /** Whether a line shown since the log was last cleared holds the text, colour codes left out. */
    private boolean shown(String text) {
        // Removes the section sign and the code character after it, so "§cBounty" matches
        // "Bounty".
        return server.log.stream().anyMatch(line -> line.replaceAll("\u00a7.", "").contains(text));
    }

    private void assertReply(String line, String reply) throws Exception {
        server.log.clear();
        server.run(line);
        assertTrue(shown(reply), line);
    }

    /**
     * A plain text replacement; if from is absent nothing changes and a later assertion fails.
     */
    private void editConfig(String from, String to) throws Exception {
        Path config = dir.toPath().resolve("plugins/BountyOG/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    @Test
    void enableWritesConfigAndLogs() {
        assertTrue(new File(dir, "plugins/BountyOG/config.yml").exists());
        assertTrue(shown("BountyOG: INFO BountyOG enabled!"));
    }

    @Test
    void addShowsBarIntroTrackingAndCountdown() throws Exception {
        assertReply("bounty add Alex 10s", "console: Bounty started on Alex!");
        assertTrue(shown("bossbar: Bounty on Alex 1.00 RED SOLID [Alex, Steve]"));
        assertTrue(shown("world: sound ENTITY_WITHER_SPAWN"));
        server.tick(1);
        assertTrue(shown("Steve: title A BOUNTY / has been placed..."));
        assertTrue(shown("world: particle END_ROD x40"));
        assertTrue(shown("world: particle SOUL_FIRE_FLAME x15"));
        // The phases come at ticks 1, 61 and 121; nothing at tick 60 and the title at tick 61 pin
        // the gap.
        server.tick(59);
        assertFalse(shown("is the target"));
        server.tick(1);
        assertTrue(shown("Steve: title Alex / is the target"));
        assertTrue(shown("world: particle FLAME x60"));
        server.tick(60);
        assertTrue(shown("Steve: title HUNT THEM DOWN / Kill the target to win"));
        assertTrue(shown("world: particle DRAGON_BREATH x80"));
        // Ticks take no real time, so only this sleep moves the countdown: about 8.9 s of 10 s
        // remain, shown as 00:08 with progress 0.89, whose "0.8" is matched from a bar update
        // within the next 20 ticks.
        Thread.sleep(1100);
        server.log.clear();
        server.tick(20);
        assertTrue(shown("bossbar: Bounty on Alex - 00:08 0.8"));
    }

    @Test
    void refusals() throws Exception {
        // Steve is not op while the console has every permission, so only this line is refused for
        // permission.
        assertReply("as Steve bounty status", "Steve: You do not have permission");
        assertReply("bounty", "console: Usage: /bounty");
        assertReply("bounty stop", "console: Usage: /bounty");
        assertReply("bounty add Bob 10s", "console: That player is not online.");
        assertReply("bounty add Alex", "console: Give a time");
        assertReply("bounty add Alex soon", "console: Invalid time.");
        // Zero parses to 0 ms and is still refused, so a bounty needs a positive length.
        assertReply("bounty add Alex 0", "console: Invalid time.");
        assertReply("bounty kick Alex", "console: Unknown action.");
        run("bounty add Alex 10s");
        assertReply("bounty add Steve 10s", "console: A bounty is already running.");
    }

    @Test
    void statusShowsTargetAndTimeLeft() throws Exception {
        assertReply("bounty status", "console: There is no active bounty");
        run("bounty add Alex 10s");
        // 10 ms later 9.99 s remain, shown as 00:09, so seconds are cut down, not rounded up.
        Thread.sleep(10);
        assertReply("bounty status", "console: Bounty on Alex, time left: 00:09");
    }

    @Test
    void stopEndsWithoutWinnerOrTasks() throws Exception {
        run("bounty add Alex 10s");
        // Stop must name the current target; another name answers as if nothing ran.
        assertReply("bounty stop Steve", "console: There is no active bounty");
        assertReply("bounty stop Alex", "console: Bounty on Alex stopped.");
        assertTrue(shown("bossbar: Bounty on Alex 1.00 RED SOLID []"));
        server.log.clear();
        // 400 ticks pass both the 121-tick intro and the 200-tick reward delay, so silence means
        // nothing scheduled printed after the stop.
        server.tick(400);
        assertEquals(List.of(), server.log);
    }

    @Test
    void reloadReadsConfigAgain() throws Exception {
        editConfig("Config reloaded.", "Read again.");
        assertReply("bounty reload", "console: Read again.");
    }

    @Test
    void killByPlayerClaimsAndRewardsKiller() throws Exception {
        run("bounty add Alex 10s");
        assertReply("kill Alex Steve", "Alex: title BOUNTY CLAIMED / Steve killed Alex");
        assertTrue(shown("world: particle CRIT x50"));
        assertTrue(shown("world: sound UI_TOAST_CHALLENGE_COMPLETE"));
        assertTrue(shown("RED SOLID []"));
        // The reward comes exactly 200 ticks after the kill.
        server.tick(199);
        assertFalse(shown(REWARD));
        server.tick(1);
        assertTrue(shown("Steve: " + REWARD));
        assertTrue(shown("world: sound ENTITY_PLAYER_LEVELUP"));
        assertTrue(shown("Steve: title REWARD / You won the bounty"));
    }

    @Test
    void deathWithoutKillerLeavesBountyRunning() throws Exception {
        run("bounty add Alex 10s", "kill Alex");
        assertReply("bounty status", "console: Bounty on Alex");
    }

    @Test
    void targetWinsWhenTimeRunsOut() throws Exception {
        run("bounty add Alex 1s");
        // 1050 ms passes the 1 s end on the wall clock before the tick.
        Thread.sleep(1050);
        server.tick(1);
        assertTrue(shown("Steve: title SURVIVED / Alex survived the bounty"));
        assertTrue(shown("world: particle HEART x20"));
        assertTrue(shown("RED SOLID []"));
        server.tick(200);
        assertTrue(shown("Alex: " + REWARD));
    }

    @Test
    void rewardIsDroppedWhenInventoryIsFull() throws Exception {
        // One 64-stack per storage slot of a player inventory leaves no room for the sword.
        for (int i = 0; i < 36; i++) {
            server.player("Steve").getInventory().addItem(new ItemStack(Material.NETHERITE_INGOT, 64));
        }
        run("bounty add Alex 10s", "kill Alex Steve");
        server.tick(200);
        assertTrue(shown("world: dropped NETHERITE_SWORD x1"));
        assertTrue(shown("Steve: title REWARD"));
    }

    @Test
    void adminRewardTypeGivesNothing() throws Exception {
        editConfig("type: auto", "type: admin");
        run("bounty reload", "bounty add Alex 10s", "kill Alex Steve");
        server.tick(200);
        // The log was never cleared, so the reward text never appeared at all.
        assertFalse(shown(REWARD));
    }

    @Test
    void lateJoinerGetsBarAndTitle() throws Exception {
        run("bounty add Alex 10s");
        assertReply("join Zed", "Zed: title A BOUNTY IS RUNNING / The target is Alex");
        assertTrue(shown("[Alex, Steve, Zed]"));
        // Rejoining makes a new Player object for Alex, yet the kill still claims the bounty.
        run("quit Alex", "join Alex");
        assertReply("kill Alex Steve", "Steve killed Alex");
    }

    @Test
    void bountyIsSavedOnDisableAndRestored() throws Exception {
        run("bounty add Alex 1m");
        server.disable();
        YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(dir, "plugins/BountyOG/data.yml"));
        // Target as UUID text, duration in milliseconds and end as an epoch millisecond time still
        // ahead.
        assertEquals(server.player("Alex").getUniqueId().toString(), data.getString("target"));
        assertEquals(60000, data.getLong("duration"));
        assertTrue(data.getLong("endTime") > System.currentTimeMillis());
        server.log.clear();
        server.enable();
        assertTrue(shown("bossbar: Bounty on Alex 1.00 RED SOLID [Alex, Steve]"));
        server.tick(1);
        // The countdown resumes from the saved end time, about 59 s left.
        assertTrue(shown("bossbar: Bounty on Alex - 00:59"));
        run("bounty stop Alex");
        // After a stop, a disable and enable bring no bounty back.
        server.disable();
        server.enable();
        assertReply("bounty status", "console: There is no active bounty");
    }

    @Test
    void nothingIsRestoredWhenTargetIsOffline() throws Exception {
        run("bounty add Alex 1m");
        server.disable();
        // The quit comes while the plugin is disabled, so none of its listeners see it; the
        // restore itself must notice that Alex is offline.
        run("quit Alex");
        server.enable();
        assertReply("bounty status", "console: There is no active bounty");
    }

    @Test
    void tabCompletesSubcommandsThenPlayers() throws Exception {
        // Options keep their order; only add and stop complete player names.
        assertReply("tab bounty s", "console: tab [stop, status]");
        assertReply("tab bounty stop A", "console: tab [Alex]");
        assertReply("tab bounty status A", "console: tab []");
    }

    @Test
    void timeUtilsParsesAndFormats() {
        // No unit means seconds, units take any case and negatives pass through; blank or
        // non-numeric text gives -1.
        assertEquals(5400000, TimeUtils.parseTime("90m"));
        assertEquals(45000, TimeUtils.parseTime("45"));
        assertEquals(30000, TimeUtils.parseTime("30S"));
        assertEquals(7200000, TimeUtils.parseTime("2h"));
        assertEquals(-5000, TimeUtils.parseTime("-5s"));
        assertEquals(-1, TimeUtils.parseTime(" "));
        assertEquals(-1, TimeUtils.parseTime("xm"));
        // 3725000 ms is 3725 s, split as 1 h, 2 m and 5 s; units that are zero are left out.
        assertEquals("1h 2m 5s", TimeUtils.formatTime(3725000));
        assertEquals("1m 5s", TimeUtils.formatTime(65000));
        assertEquals("5s", TimeUtils.formatTime(5000));
    }
}
