// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LootParams.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** What a loot roll knows: level, parameters, luck. */
public class LootParams {
    private final ServerLevel level;

    /**
     * Keeps only the level; Minecraft also keeps the parameters and luck, and its create throws
     * when the set's required parameters are missing.
     */
    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck, LootContextParamSet set) {
        this.level = level;
    }

    public RandomSource random() { return level.m_213780_(); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }
        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> p, T value) { params.put(p, value); return this; }
        /** withOptionalParameter */
        public <T> Builder m_287289_(LootContextParam<T> p, T value) { if (value != null) params.put(p, value); return this; }
        /** withLuck */
        public Builder m_287239_(float l) { luck = l; return this; }
        /** create */
        public LootParams m_287235_(LootContextParamSet set) { return new LootParams(level, new HashMap<>(params), luck, set); }
    }
}
