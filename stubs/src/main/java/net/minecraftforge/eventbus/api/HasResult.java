// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): HasResult (marks an event that carries a Result).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HasResult {
}
