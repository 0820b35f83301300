/*
 * Runs one timed bounty at a time on an online player. An admin command starts it with a duration,
 * a boss bar counts down for everyone, and it ends when a player kills the target (the killer
 * wins), when the time runs out (the target wins) or when an admin stops it. The fields target,
 * endTime, duration, active and winner, plus the task handles, hold that single bounty's state:
 * startBounty fills them and schedules the tasks, and stopBounty cancels the tasks, may schedule a
 * reward and clears the state. Texts, sounds, particles and the reward item are read from config
 * each time they are used. An active bounty is saved to data.yml on disable and resumed on enable
 * if its target is online.
 */
package com.norveto.bounty;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class BountyPlugin extends JavaPlugin implements Listener {

    private BossBar bossBar;
    /**
     * The player the bounty is on, or null when no bounty runs; joins and deaths are matched
     * against it with equals.
     */
    private Player target;
    /**
     * Wall-clock expiry in epoch milliseconds; 0 means unset, which startBounty relies on before
     * computing a new value, and stopBounty resets it to 0.
     */
    private long endTime;
    /**
     * Total bounty length in milliseconds; the add command sets it before startBounty, and it is
     * the denominator of the boss bar progress.
     */
    private long duration;
    private boolean active = false;
    private BukkitTask timerTask;
    /**
     * Set to the killer or the target just before stopBounty runs, so stopBounty can decide on a
     * reward; it is cleared again there.
     */
    private Player winner;
    private BukkitTask rewardTask;
    private BukkitTask trackingTask;
    private BukkitTask introTask;
    private ParticleEffects particleEffects;
    private String permission;
    /**
     * Ticks between intro title phases.
     */
    private int phaseDelay;
    /**
     * Ticks between countdown updates; at the standard 20 ticks per second, the default 20
     * refreshes once a second.
     */
    private int updateInterval;

    private YamlConfiguration dataConfig;
    private File dataFile;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so an edited config is kept.
        saveDefaultConfig();

        // Unlike messages and effects, which are looked up on every use, these three settings are
        // cached here.
        permission = getConfig().getString("settings.permission", "bounty.admin");
        phaseDelay = getConfig().getInt("settings.phase-delay", 60);
        updateInterval = getConfig().getInt("settings.update-interval", 20);

        particleEffects = new ParticleEffects(this);
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("bounty").setExecutor(this);
        getCommand("bounty").setTabCompleter(new BountyTabCompleter());

        // Holds a bounty saved by onDisable.
        dataFile = new File(getDataFolder(), "data.yml");
        if (dataFile.exists()) {
            dataConfig = YamlConfiguration.loadConfiguration(dataFile);
            if (dataConfig.getBoolean("active", false)) {
                String targetUUIDStr = dataConfig.getString("target");
                if (targetUUIDStr != null) {
                    try {
                        UUID targetUUID = UUID.fromString(targetUUIDStr);
                        // getPlayer(UUID) finds only online players, so the saved bounty is
                        // resumed only if its target is online at enable; otherwise nothing is
                        // restored and the file stays in place.
                        Player loadedTarget = getServer().getPlayer(targetUUID);
                        if (loadedTarget != null) {
                            this.target = loadedTarget;
                            // endTime is absolute, so downtime counts against the bounty; if it
                            // has already passed, the first timer run ends it as survived.
                            endTime = dataConfig.getLong("endTime");
                            duration = dataConfig.getLong("duration");
                            active = true;
                            // The saved bounty is now taken up, so it must not come back at a
                            // later enable after it has ended.
                            dataFile.delete();

                            bossBar = getServer().createBossBar(
                                    colorize(getConfig().getString("bossbar.title").replace("{player}", target.getName())),
                                    parseBossBarColor("bossbar.color"),
                                    parseBossBarStyle("bossbar.style"));
                            for (Player p : getServer().getOnlinePlayers()) {
                                bossBar.addPlayer(p);
                            }

                            // The same countdown as in startBounty, but the survive particles come
                            // from the effects.survive-particles list; no intro or tracking task
                            // is started on resume.
                            timerTask = new BukkitRunnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() >= endTime) {
                                        winner = target;
                                        playGlobalSound(target.getLocation(), "effects.survive-sound");
                                        spawnConfiguredParticles(target.getLocation(), "effects.survive-particles");
                                        sendAllPlayersTitle(
                                                "titles.survived.title",
                                                "titles.survived.subtitle",
                                                "{player}", target.getName());
                                        stopBounty();
                                        return;
                                    }
                                    long remaining = endTime - System.currentTimeMillis();
                                    // Example: duration 300000 ms with 150000 ms left gives 0.5;
                                    // Math.max keeps the value from going negative, since
                                    // setProgress accepts only 0 to 1.
                                    double progress = (double) remaining / duration;
                                    bossBar.setProgress(Math.max(0, progress));
                                    String bbTitle = colorize(getConfig().getString("bossbar.title").replace("{player}", target.getName())) +
                                            " - " + formatTime(remaining / 1000);
                                    bossBar.setTitle(bbTitle);
                                }
                            }.runTaskTimer(this, 0L, updateInterval);
                        }
                    } catch (Exception e) {
                        getLogger().warning("Failed to load bounty data: " + e.getMessage());
                    }
                }
            }
        }
        getLogger().info("BountyOG enabled!");
    }

    @Override
    public void onDisable() {
        // Saved before stopBounty runs, because stopBounty clears target, endTime and duration.
        if (active) {
            dataConfig = new YamlConfiguration();
            dataConfig.set("active", true);
            dataConfig.set("target", target.getUniqueId().toString());
            dataConfig.set("endTime", endTime);
            dataConfig.set("duration", duration);
            try {
                dataConfig.save(dataFile);
            } catch (Exception e) {
                getLogger().warning("Failed to save data.yml: " + e.getMessage());
            }
        }

        if (active) {
            // winner is null while a bounty is still running, so this stop schedules no reward; it
            // only removes the bar and cancels the tasks.
            stopBounty();
        }
        getLogger().info("BountyOG disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("bounty")) {
            return false;
        }

        // The single permission gates every subcommand, status included.
        if (!sender.hasPermission(permission)) {
            sendMessage(sender, "messages.no-permission");
            return true;
        }

        if (args.length == 0) {
            sendMessage(sender, "messages.usage");
            return true;
        }

        String action = args[0].toLowerCase();

        if (action.equals("status")) {
            if (!active) {
                sendMessage(sender, "messages.no-active-bounty");
                return true;
            }
            // Clamped to 0, so a status asked for between expiry and the next timer run never
            // shows a negative time.
            long remaining = Math.max(0L, endTime - System.currentTimeMillis());
            sendMessage(sender, "messages.status",
                    "{player}", target.getName(),
                    "{time}", formatTime(remaining / 1000));
            return true;
        }

        if (action.equals("reload")) {
            reloadConfig();
            sendMessage(sender, "messages.config-reloaded");
            return true;
        }

        // add and stop both need a player name, which must match an online player.
        if (args.length < 2) {
            sendMessage(sender, "messages.usage");
            return true;
        }

        String playerName = args[1];
        Player player = getServer().getPlayer(playerName);
        if (player == null) {
            sendMessage(sender, "messages.player-not-found");
            return true;
        }

        if (action.equals("add")) {
            if (active) {
                sendMessage(sender, "messages.bounty-active");
                return true;
            }
            if (args.length < 3) {
                sendMessage(sender, "messages.no-duration");
                return true;
            }
            try {
                // parseTime returns -1 for bad input and 0 for "0", and both are refused; for
                // example "5m" gives 300000.
                long parsedTime = TimeUtils.parseTime(args[2]);
                if (parsedTime <= 0) {
                    sendMessage(sender, "messages.invalid-time-format");
                    return true;
                }
                // Must be set before startBounty, which uses it for endTime and for the bar
                // progress.
                this.duration = parsedTime;
            } catch (Exception e) {
                sendMessage(sender, "messages.invalid-time-format");
                return true;
            }
            startBounty(player);
            sendMessage(sender, "messages.bounty-started", "{player}", player.getName());
        } else if (action.equals("stop")) {
            // stop only acts when the named player is the current target.
            if (!active || !target.equals(player)) {
                sendMessage(sender, "messages.no-active-bounty");
                return true;
            }
            stopBounty();
            sendMessage(sender, "messages.bounty-stopped", "{player}", player.getName());
        } else {
            sendMessage(sender, "messages.invalid-action");
        }
        return true;
    }

    private void startBounty(Player player) {
        this.target = player;
        this.winner = null;
        // endTime is computed only while unset; stopBounty sets it back to 0, so each new bounty
        // counts from now. For example, 300000 ms started at T ends at T+300000.
        if (this.endTime == 0L) {
            this.endTime = System.currentTimeMillis() + duration;
        }
        this.active = true;

        // stopBounty nulls the bar, so each bounty gets a new one; players who join later are
        // added in onPlayerJoin.
        if (bossBar == null) {
            bossBar = getServer().createBossBar(
                colorize(
                    getConfig().getString("bossbar.title")
                        .replace("{player}", target.getName())
                ),
                parseBossBarColor("bossbar.color"),
                parseBossBarStyle("bossbar.style")
            );
            for (Player p : getServer().getOnlinePlayers()) {
                bossBar.addPlayer(p);
            }
        }

        // The tasks start only when none are scheduled; stopBounty cancels each handle and nulls
        // it so the next bounty passes this check.
        if (timerTask == null) {
            playGlobalSound(target.getLocation(), "effects.start-sound");
            // Intro titles run at ticks 0, phaseDelay and 2×phaseDelay. With the default 60, that
            // is 0, 3 and 6 seconds. The task cancels itself after phase 3, and stopBounty cancels
            // it when the bounty ends sooner.
            introTask = new BukkitRunnable() {
                // The phase counter lives in the runnable, so each intro starts again at 1.
                int phase = 1;

                @Override
                public void run() {
                    switch (phase) {
                        case 1 -> {
                            playTitlePhaseEffects("effects.phase1", target.getLocation());
                            sendAllPlayersTitle("titles.phase1.title", "titles.phase1.subtitle");
                        }
                        case 2 -> {
                            playTitlePhaseEffects("effects.phase2", target.getLocation());
                            sendAllPlayersTitle(
                                    "titles.phase2.title",
                                    "titles.phase2.subtitle",
                                    "{player}", target.getName());
                        }
                        case 3 -> {
                            playTitlePhaseEffects("effects.phase3", target.getLocation());
                            sendAllPlayersTitle("titles.phase3.title", "titles.phase3.subtitle");
                            cancel();
                            return;
                        }
                        default -> {
                            cancel();
                            return;
                        }
                    }
                    // Reached only after phases 1 and 2; phase 3 returns after cancelling itself.
                    phase++;
                }
            }.runTaskTimer(this, 0L, phaseDelay);

            timerTask = new BukkitRunnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() >= endTime) {
                        // winner must be set before stopBounty, which reads it to schedule the
                        // reward for the surviving target.
                        winner = target;
                        particleEffects.playSurviveEffects(target.getLocation());
                        playGlobalSound(target.getLocation(), "effects.survive-sound");
                        sendAllPlayersTitle(
                                "titles.survived.title",
                                "titles.survived.subtitle",
                                "{player}", target.getName());
                        stopBounty();
                        return;
                    }
                    long remaining = endTime - System.currentTimeMillis();
                    // The same progress formula as the resume path, for example 60000 ms left of
                    // 120000 ms gives 0.5.
                    double progress = (double) remaining / duration;
                    bossBar.setProgress(Math.max(0, progress));
                    String bbTitle = colorize(getConfig().getString("bossbar.title").replace("{player}", target.getName())) +
                            " - " + formatTime(remaining / 1000);
                    bossBar.setTitle(bbTitle);
                }
            }.runTaskTimer(this, 0L, updateInterval);

            // Every 40 ticks (two seconds at 20 ticks per second) the target's location gets
            // particles and a sound; the task skips these while the target is offline, and the
            // bounty keeps running.
            trackingTask = new BukkitRunnable() {
                @Override
                public void run() {
                    if (target != null && target.isOnline()) {
                        particleEffects.playTrackingEffects(target.getLocation());
                        playGlobalSound(target.getLocation(), "effects.tracking-sound");
                    }
                }
            }.runTaskTimer(this, 0L, 40L);
        }
    }

    private void stopBounty() {
        // Each handle is cancelled and then nulled, so that startBounty's null checks build fresh
        // ones next time.
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (trackingTask != null) {
            trackingTask.cancel();
            trackingTask = null;
        }
        if (introTask != null) {
            introTask.cancel();
            introTask = null;
        }

        // A reward is scheduled only when type is "auto" and there is a winner; the default
        // "admin" and any other value give nothing here.
        String rewardType = getConfig().getString(rewardPath("type"), "admin");
        if (winner != null && rewardType.equalsIgnoreCase("auto")) {
            // Copied into a local because the winner field is cleared below, before the delayed
            // task runs.
            Player rewardWinner = winner;
            rewardTask = new BukkitRunnable() {
                @Override
                public void run() {
                    getLogger().info("Reward triggered for: " + rewardWinner.getName());
                    giveReward(rewardWinner);
                }
            }.runTaskLater(this, 200L); // 10 seconds
        }

        // Resetting endTime to 0 lets the next startBounty compute a new expiry.
        this.target = null;
        this.active = false;
        this.endTime = 0;
        this.duration = 0;
        this.winner = null;
    }

    /**
     * Minutes are not capped at 60, so 3725 seconds gives "62:05".
     */
    private String formatTime(long seconds) {
        long min = seconds / 60;
        long sec = seconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    private String colorize(String message) {
        return message == null ? "" : ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Replacements come in pairs of placeholder and value, each replacing every occurrence; a
     * trailing unpaired element is ignored, and a null message gives "".
     */
    private String format(String message, String... replacements) {
        if (message == null) {
            return "";
        }
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], replacements[i + 1]);
        }
        return colorize(message);
    }

    /**
     * Uses "bounty_system.reward.<path>" when that key exists, otherwise "reward.<path>". The
     * choice is made per key, so the two layouts can be mixed.
     */
    private String rewardPath(String path) {
        String fullPath = "bounty_system.reward." + path;
        return getConfig().contains(fullPath) ? fullPath : "reward." + path;
    }

    private void playTitlePhaseEffects(String configPrefix, Location location) {
        if (location == null || location.getWorld() == null) {
            return;
        }

        // Maps the prefix to its ParticleEffects method; an unmatched prefix plays sounds only.
        switch (configPrefix) {
            case "effects.phase1" -> particleEffects.playPhase1Effects(location);
            case "effects.phase2" -> particleEffects.playPhase2Effects(location);
            case "effects.phase3" -> particleEffects.playPhase3Effects(location);
            case "effects.kill" -> particleEffects.playKillEffects(location);
            case "effects.survive" -> particleEffects.playSurviveEffects(location);
        }

        // For example "effects.kill" plays "effects.kill.sound" and then "effects.kill.sound-2".
        playGlobalSounds(location, configPrefix + ".sound");
    }

    /**
     * The "-2" key allows a second, layered sound; an unset key stays silent.
     */
    private void playGlobalSounds(Location location, String basePath) {
        playConfiguredSound(location, basePath);
        playConfiguredSound(location, basePath + "-2");
    }

    private void playConfiguredSound(Location location, String path) {
        if (location == null || location.getWorld() == null) {
            return;
        }

        // Volume and pitch come from the same path with "-volume" and "-pitch" appended, both
        // defaulting to 1.0. A missing or blank name plays nothing, and an unknown name is logged
        // instead of thrown.
        String soundName = getConfig().getString(path);
        if (soundName == null || soundName.isBlank()) {
            return;
        }

        float volume = (float) getConfig().getDouble(path + "-volume", 1.0D);
        float pitch = (float) getConfig().getDouble(path + "-pitch", 1.0D);
        try {
            Sound sound = Sound.valueOf(soundName.toUpperCase(Locale.ROOT));
            // World.playSound at a location is heard by players near that point, not by everyone.
            location.getWorld().playSound(location, sound, volume, pitch);
        } catch (Exception ignored) {
            getLogger().warning("Invalid sound name for " + path + ": " + soundName);
        }
    }

    private void sendMessage(CommandSender sender, String path, String... replacements) {
        sender.sendMessage(format(getConfig().getString(path), replacements));
    }

    private void sendAllPlayersTitle(String titlePath, String subtitlePath, String... replacements) {
        String title = format(getConfig().getString(titlePath), replacements);
        String subtitle = format(getConfig().getString(subtitlePath), replacements);
        for (Player p : getServer().getOnlinePlayers()) {
            // Title timings are in ticks: 10 to fade in, 70 to stay, 20 to fade out (0.5 s, 3.5 s,
            // 1 s).
            p.sendTitle(title, subtitle, 10, 70, 20);
        }
    }

    private BarColor parseBossBarColor(String path) {
        try {
            // valueOf throws on an unknown name, and the catch then falls back to RED; a missing
            // key gives "RED" directly.
            return BarColor.valueOf(getConfig().getString(path, "RED").toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return BarColor.RED;
        }
    }

    private BarStyle parseBossBarStyle(String path) {
        try {
            // Same fallback pattern as the bar color, with SOLID as the default.
            return BarStyle.valueOf(getConfig().getString(path, "SOLID").toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return BarStyle.SOLID;
        }
    }

    /**
     * Plays the sound at path and then the optional one at path + "-2".
     */
    private void playGlobalSound(Location location, String path) {
        playConfiguredSound(location, path);
        playConfiguredSound(location, path + "-2");
    }

    private void giveReward(Player player) {
        player.sendMessage(colorize("&a[DEBUG] Reward given to " + player.getName()));
        // A null item means it could not be built, and the player then gets no item, sound or
        // title.
        ItemStack item = createRewardItem();
        if (item == null) {
            return;
        }

        boolean given = false;
        if (getConfig().getBoolean(rewardPath("give_if_inventory_full"), false)) {
            // addItem returns the leftovers that did not fit, so an empty map means the whole
            // stack was stored.
            given = player.getInventory().addItem(item).isEmpty();
        } else {
            given = player.getInventory().addItem(item).isEmpty();
        }

        // drop_on_ground_if_full defaults to true, so by default an item that does not fit is
        // dropped at the player's feet.
        if (!given && getConfig().getBoolean(rewardPath("drop_on_ground_if_full"), true)) {
            player.getWorld().dropItemNaturally(player.getLocation(), item);
        }

        // The reward sound and title follow when the item went into the inventory or dropping is
        // enabled.
        if (given || getConfig().getBoolean(rewardPath("drop_on_ground_if_full"), true)) {
            playSound(player, rewardPath("sounds.on_reward"));
            player.sendTitle(
                    format(getConfig().getString(rewardPath("titles.reward_title"))),
                    format(getConfig().getString(rewardPath("titles.reward_subtitle"))),
                    10,
                    70,
                    20);
        }
    }

    private ItemStack createRewardItem() {
        try {
            // The material defaults to NETHERITE_INGOT; an unknown name makes valueOf throw, which
            // the outer catch turns into a logged warning and null.
            Material material = Material.valueOf(getConfig().getString(rewardPath("item.material"), "NETHERITE_INGOT").toUpperCase(Locale.ROOT));
            int amount = getConfig().getInt(rewardPath("item.amount"), 1);
            ItemStack item = new ItemStack(material, amount);
            // getItemMeta can return null, for example for AIR, and then the item is returned
            // without a name, lore or enchantments.
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                String name = getConfig().getString(rewardPath("item.name"));
                if (name != null) {
                    meta.setDisplayName(colorize(name));
                }

                List<String> lore = getConfig().getStringList(rewardPath("item.lore"));
                if (!lore.isEmpty()) {
                    meta.setLore(lore.stream().map(this::colorize).toList());
                }

                ConfigurationSection enchantSection = getConfig().getConfigurationSection(rewardPath("item.enchantments"));
                if (enchantSection != null) {
                    // Only direct children are read: each key is an enchantment name, and its
                    // numeric value is the level.
                    Map<String, Object> enchants = enchantSection.getValues(false);
                    for (Map.Entry<String, Object> entry : enchants.entrySet()) {
                        try {
                            // Entries with unknown names or non-numeric levels are skipped without
                            // stopping the loop.
                            Enchantment ench = Enchantment.getByName(entry.getKey().toUpperCase(Locale.ROOT));
                            if (ench != null && entry.getValue() instanceof Number) {
                                // Passing true allows levels above the enchantment's usual
                                // maximum.
                                meta.addEnchant(ench, ((Number) entry.getValue()).intValue(), true);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (getConfig().getBoolean(rewardPath("item.unbreakable"), false)) {
                    meta.setUnbreakable(true);
                }

                item.setItemMeta(meta);
            }
            return item;
        } catch (Exception e) {
            getLogger().warning("Failed to create reward item: " + e.getMessage());
            return null;
        }
    }

    /**
     * Plays at the player's location, so nearby players hear it too.
     */
    private void playSound(Player player, String path) {
        playConfiguredSound(player.getLocation(), path);
        playConfiguredSound(player.getLocation(), path + "-2");
    }

    /**
     * Each list entry has the form "NAME:count:spread". For example "FLAME:20:0.3" spawns 20
     * particles with an offset of 0.3 on each axis; a missing or unparseable count or spread keeps
     * 10 and 0.5.
     */
    private void spawnConfiguredParticles(Location location, String path) {
        if (location == null || location.getWorld() == null) {
            return;
        }

        List<String> particles = getConfig().getStringList(path);
        for (String entry : particles) {
            if (entry == null || entry.isBlank()) {
                continue;
            }

            // The limit of 3 keeps anything after the second colon inside the spread part.
            String[] parts = entry.split(":", 3);
            String name = parts[0].trim().toUpperCase(Locale.ROOT);
            int count = 10;
            double spread = 0.5D;

            if (parts.length > 1) {
                try {
                    // Count is at least 1 and spread is never negative.
                    count = Math.max(1, Integer.parseInt(parts[1].trim()));
                } catch (NumberFormatException ignored) {
                }
            }
            if (parts.length > 2) {
                try {
                    spread = Math.max(0.0D, Double.parseDouble(parts[2].trim()));
                } catch (NumberFormatException ignored) {
                }
            }

            try {
                Particle particle = Particle.valueOf(name);
                // Spawned one block above the location, with a speed value of 0.1; the clone keeps
                // the caller's Location unchanged.
                location.getWorld().spawnParticle(particle, location.clone().add(0, 1, 0), count, spread, spread, spread, 0.1D);
            } catch (Exception ignored) {
                getLogger().warning("Invalid particle name for " + path + ": " + name);
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (active) {
            // A target who logs in again is a new Player object, which the kill and stop checks
            // must compare against.
            if (event.getPlayer().getUniqueId().equals(target.getUniqueId())) {
                target = event.getPlayer();
            }
            // Every joiner is added to the bar while a bounty runs, not only the target.
            bossBar.addPlayer(event.getPlayer());
            event.getPlayer().sendTitle(
                    format(getConfig().getString("titles.late-join.title")),
                    format(
                            getConfig().getString("titles.late-join.subtitle"),
                            "{player}", target.getName()),
                    10,
                    70,
                    20);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
    }

    /**
     * Only a death with a player killer claims the bounty; any other death of the target leaves it
     * running.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (active && event.getEntity().equals(target)) {
            Player killer = event.getEntity().getKiller();
            if (killer != null) {
                // winner is set before stopBounty so the killer can get the delayed reward.
                winner = killer;
                playTitlePhaseEffects("effects.kill", target.getLocation());
                sendAllPlayersTitle(
                        "titles.claimed.title",
                        "titles.claimed.subtitle",
                        "{killer}", killer.getName(),
                        "{player}", target.getName());
                stopBounty();
            }
        }
    }
}
