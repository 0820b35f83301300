package com.norveto.bounty;

import org.bukkit.Location;
import org.bukkit.Particle;

/**
 * The particle bursts of the intro phases, the kill, the survive and the tracking. Each spawns one
 * block above the location, and nothing for a null location or world.
 */
public class ParticleEffects {

    public ParticleEffects(BountyPlugin plugin) {
    }

    public void playPhase1Effects(Location location) {
        spawn(location, Particle.END_ROD, 40, 0.6D);
    }

    public void playPhase2Effects(Location location) {
        spawn(location, Particle.FLAME, 60, 0.8D);
    }

    public void playPhase3Effects(Location location) {
        spawn(location, Particle.DRAGON_BREATH, 80, 1.0D);
    }

    public void playKillEffects(Location location) {
        spawn(location, Particle.CRIT, 50, 0.7D);
    }

    public void playSurviveEffects(Location location) {
        spawn(location, Particle.HEART, 20, 0.8D);
    }

    public void playTrackingEffects(Location location) {
        spawn(location, Particle.SOUL_FIRE_FLAME, 15, 0.3D);
    }

    private void spawn(Location location, Particle particle, int count, double spread) {
        if (location == null || location.getWorld() == null) {
            return;
        }
        location.getWorld().spawnParticle(particle, location.clone().add(0, 1, 0), count, spread, spread, spread, 0.1D);
    }
}
