package com.sec.iux.lib.color_system.color_extractor;

/**
 * The second color extractor; only its result type is here: one dominant color and the share of
 * the pixels (0..1) that it stands for.
 */
public class ColorExtractorV2 {
    public static class DominantColorResult {
        public static class DominantColorUnit {
            public int color;
            public float percentage;
        }
    }
}
