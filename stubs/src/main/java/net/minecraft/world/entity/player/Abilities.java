// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** flying */
    public boolean f_35935_;
    /** mayfly */
    public boolean f_35936_;
    /** instabuild */
    public boolean f_35937_;
    private float flyingSpeed = 0.05F;

    /** getFlyingSpeed */
    public float m_35942_() { return flyingSpeed; }
    /** setFlyingSpeed */
    public void m_35943_(float speed) { flyingSpeed = speed; }
}
