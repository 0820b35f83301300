// Stand-in for the Bukkit API: only the names that config.yml and ParticleEffects use.
package org.bukkit;

public enum Particle {
    END_ROD, FLAME, DRAGON_BREATH, CRIT, HEART, SOUL_FIRE_FLAME, TOTEM_OF_UNDYING
}
