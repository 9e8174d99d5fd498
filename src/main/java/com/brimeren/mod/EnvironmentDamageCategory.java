package com.brimeren.mod;

import java.util.Locale;

/**
 * Environment-damage adaptation: which kind of environmental damage a taken hit belongs to.
 * Any environment whose damage-type key maps to the same category shares one adaptation bucket.
 */
public enum EnvironmentDamageCategory {
    FALL("Falling"),
    FIRE("Fire"),
    DROWNING("Drowning"),
    CACTUS("Cactus/Sweet Berries"),
    VOID("The Void"),
    FREEZING("Freezing"),
    LIGHTNING("Lightning"),
    FALLING_BLOCKS("Falling Blocks"),
    STARVATION("Starvation");

    private final String displayName;

    EnvironmentDamageCategory(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Maps a Minecraft damage-type key ({@code on_fire}, {@code fall}, …) to its category, or
     * {@code null} when it isn't an environmental hazard. Any unknown key containing {@code void}
     * counts as VOID.
     */
    public static EnvironmentDamageCategory categoryFor(String damageKey) {
        // Only the minecraft namespace is stripped. A key like "othermod:fall" stays whole and
        // misses the switch, and a null key throws here.
        String key = damageKey.startsWith("minecraft:")
                ? damageKey.substring("minecraft:".length())
                : damageKey;
        return switch (key) {
            case "fall" -> FALL;
            case "in_fire", "on_fire", "lava", "hot_floor" -> FIRE;
            case "drown" -> DROWNING;
            case "cactus", "sweet_berry_bush" -> CACTUS;
            case "out_of_world", "generic_kill" -> VOID;
            case "freeze" -> FREEZING;
            case "lightning_bolt" -> LIGHTNING;
            case "falling_block", "falling_stalactite", "stalagmite", "anvil" -> FALLING_BLOCKS;
            case "starve" -> STARVATION;
            // Lower-cased only for this check. The named cases are matched case-sensitively, while
            // a key like "Void_Rift" still counts as VOID.
            default -> key.toLowerCase(Locale.ROOT).contains("void") ? VOID : null;
        };
    }
}
