// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): AdvancementProgress.
package net.minecraft.advancements;

import java.util.*;

/** Which criteria of one advancement a player has. */
public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    /** isDone */
    public boolean m_8193_() {
        String[][] req = advancement.m_138329_();
        if (req.length == 0) return false;
        for (String[] any : req) { boolean ok = false; for (String c : any) ok |= done.contains(c); if (!ok) return false; }
        return true;
    }
    /** grantProgress */
    public boolean m_8196_(String criterion) { return advancement.m_138325_().contains(criterion) && done.add(criterion); }
    /** getRemainingCriteria (a copy) */
    public Iterable<String> m_8219_() { List<String> out = new ArrayList<>(); for (String c : advancement.m_138325_()) if (!done.contains(c)) out.add(c); return out; }
}
