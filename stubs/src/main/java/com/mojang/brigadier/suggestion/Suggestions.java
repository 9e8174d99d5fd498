// Stand-in for Mojang's brigadier (not served by any registry): Suggestions (nothing reads them here).
package com.mojang.brigadier.suggestion;

public class Suggestions {
}
