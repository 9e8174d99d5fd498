// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ModelPart (a baked layer, no geometry here).
package net.minecraft.client.model.geom;

public class ModelPart {
}
