// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Advancement.
package net.minecraft.advancements;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

/** An advancement: id, criteria names, requirements (all of the inner lists must have one criterion done). */
public class Advancement {
    private final ResourceLocation id;
    private final Set<String> criteria;
    private final String[][] requirements;

    public Advancement(ResourceLocation id, Set<String> criteria, String[][] requirements) { this.id = id; this.criteria = criteria; this.requirements = requirements; }

    public Set<String> m_138325_() { return criteria; }
    public String[][] m_138329_() { return requirements; }
    @Override public String toString() { return "Advancement{" + id + "}"; }
}
