/*
 * Holds one gear id string for the client in a static, volatile field, so a value written on one
 * thread is seen by readers on another. Null input is stored as an empty string, so get never
 * returns null.
 */
package com.brimeren.mod.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class UtilityGearClientState {
    private static volatile String gearId = "";

    private UtilityGearClientState() {}

    public static void update(String newGearId) {
        gearId = newGearId == null ? "" : newGearId;
    }

    public static String get() {
        return gearId;
    }
}
