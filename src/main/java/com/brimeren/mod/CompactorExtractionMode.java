package com.brimeren.mod;

/**
 * Extraction tier of a compactor. ONE_STAR through FIVE_STAR name a star count;
 * STORAGE is full transport.
 */
public enum CompactorExtractionMode {
    ONE_STAR(1),
    TWO_STAR(2),
    THREE_STAR(3),
    FOUR_STAR(4),
    FIVE_STAR(5),
    STORAGE(0);

    /** The star count of this tier, or 0 for {@link #STORAGE}. */
    public final int starRequirement;

    CompactorExtractionMode(int starRequirement) {
        this.starRequirement = starRequirement;
    }

    /**
     * Cycles in declaration order and wraps: FIVE_STAR goes to STORAGE and STORAGE back to
     * ONE_STAR. Reordering the constants changes the cycle.
     */
    public CompactorExtractionMode next() {
        CompactorExtractionMode[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    public String displayName() {
        return this == STORAGE ? "Storage (full transport)" : starRequirement + "-Star";
    }
}
