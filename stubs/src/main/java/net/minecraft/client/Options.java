// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Options (client settings and key mappings).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** hideGui (F1). */
    public boolean f_92062_;
    public final KeyMapping keyAttack = new KeyMapping("key.attack", -100, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", -99, "key.categories.gameplay");
    /** Every registered key mapping (RegisterKeyMappingsEvent adds to it). */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack, keyUse));
    private final OptionInstance<Double> notificationDisplayTime = new OptionInstance<>(1.0D);

    public OptionInstance<Double> m_264038_() { return notificationDisplayTime; }
}
