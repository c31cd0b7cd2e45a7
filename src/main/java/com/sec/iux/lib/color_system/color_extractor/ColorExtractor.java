/*
 * Reduces pixels to dominant colors and their shares. kMeansHsv samples the pixels with a fixed
 * stride, assigns each sample to the nearest cluster of its own kind, and recomputes the centers
 * six times. It mutates the caller's cluster array, so a second run on the same array starts from
 * the previous run's centers. sampleColorsWithBias and discardSameHSVFromDominantColors
 * post-process results with the same hsvDistance measure. The grayscale thresholds are static and
 * shared by all callers.
 */
package com.sec.iux.lib.color_system.color_extractor;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the dominant colors of an image by k-means in HSV space. Pixels whose saturation or
 * brightness is under the grayscale thresholds are clustered by brightness alone, the others by
 * hue (around the circle), saturation and brightness.
 */
public class ColorExtractor {
    private static final int ITERATIONS = 6;
    private static final int MAX_SAMPLES = 10000;

    /**
     * Read by isGrayscale, and through it by nearest and discardSameHSVFromDominantColors, so
     * changing them affects every later call in the process.
     */
    private static float sSaturationThreshold = 0.1f;
    private static float sBrightnessThreshold = 0.1f;

    /** One dominant color and the share of the pixels (0..1) that it stands for. */
    public static class DominantColorResult {
        public int color;
        public float percentage;

        public DominantColorResult(int color, float percentage) {
            this.color = color;
            this.percentage = percentage;
        }

        @Override
        public String toString() {
            return String.format("#%08X %.3f", color, percentage);
        }
    }

    /** A k-means cluster: its HSV center and whether it holds grayscale pixels. */
    public static class ColorClusterGroup {
        final float[] center;
        final boolean grayscale;
        /**
         * Per-iteration accumulators, reset at the start of each iteration. Hue is stored as
         * unit-vector x and y so it can be averaged around the circle, alongside saturation,
         * brightness and the sample count.
         */
        double sumX;
        double sumY;
        double sumS;
        double sumV;
        int count;

        public ColorClusterGroup(float hue, float saturation, float brightness, boolean grayscale) {
            this.center = new float[] {hue, saturation, brightness};
            this.grayscale = grayscale;
        }
    }

    public static float getSaturationThresholdForGrayscale() {
        return sSaturationThreshold;
    }

    public static void setSaturationThresholdForGrayscale(float threshold) {
        sSaturationThreshold = threshold;
    }

    public static float getBrightnessThresholdForGrayscale() {
        return sBrightnessThreshold;
    }

    public static void setBrightnessThresholdForGrayscale(float threshold) {
        sBrightnessThreshold = threshold;
    }

    /** Starting clusters: black, gray and white, and twelve hues 30 degrees apart in four bands of brightness. */
    public static ColorClusterGroup[] makeClusterGroupColorBandBased4() {
        List<ColorClusterGroup> groups = new ArrayList<ColorClusterGroup>();
        // The result has 3 + 12 × 4 = 51 groups, and every colored group starts at saturation 0.7.
        groups.add(new ColorClusterGroup(0f, 0f, 0.05f, true));
        groups.add(new ColorClusterGroup(0f, 0f, 0.5f, true));
        groups.add(new ColorClusterGroup(0f, 0f, 0.95f, true));
        float[] brightness = {0.25f, 0.5f, 0.75f, 1f};
        for (int hue = 0; hue < 360; hue += 30) {
            for (float b : brightness) {
                groups.add(new ColorClusterGroup(hue, 0.7f, b, false));
            }
        }
        return groups.toArray(new ColorClusterGroup[0]);
    }

    public static DominantColorResult[] kMeansHsv(Bitmap bitmap, ColorClusterGroup[] groups) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies all width × height pixels row by row (the stride equals the width) before
        // clustering.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return kMeansHsv(pixels, groups);
    }

    /** The clusters that got pixels, largest share first. */
    public static DominantColorResult[] kMeansHsv(int[] rgbArray, ColorClusterGroup[] groups) {
        if (rgbArray == null || rgbArray.length == 0 || groups == null || groups.length == 0) {
            return new DominantColorResult[0];
        }
        // Example: 25000 pixels give step 2 and 12500 samples (indices 0, 2, …, 24998). 19999
        // pixels give step 1 and all 19999 samples. samples is the ceiling of length / step, so
        // hsv has a slot for every visited index.
        int step = Math.max(1, rgbArray.length / MAX_SAMPLES);
        int samples = (rgbArray.length + step - 1) / step;
        float[][] hsv = new float[samples][3];
        for (int i = 0, p = 0; p < rgbArray.length; i++, p += step) {
            Color.colorToHSV(rgbArray[p], hsv[i]);
        }
        for (int iteration = 0; iteration < ITERATIONS; iteration++) {
            for (ColorClusterGroup group : groups) {
                group.sumX = group.sumY = group.sumS = group.sumV = 0;
                group.count = 0;
            }
            for (float[] pixel : hsv) {
                ColorClusterGroup group = nearest(pixel, groups);
                // Summing hue as a unit vector makes 350° and 10° average to 0°, not 180°.
                double radians = Math.toRadians(pixel[0]);
                group.sumX += Math.cos(radians);
                group.sumY += Math.sin(radians);
                group.sumS += pixel[1];
                group.sumV += pixel[2];
                group.count++;
            }
            for (ColorClusterGroup group : groups) {
                // A cluster with no samples keeps its previous center. Grayscale clusters move
                // only in brightness, so their hue and saturation stay as created.
                if (group.count > 0) {
                    if (!group.grayscale) {
                        float hue = (float) Math.toDegrees(Math.atan2(group.sumY, group.sumX));
                        group.center[0] = hue < 0 ? hue + 360f : hue;
                        group.center[1] = (float) (group.sumS / group.count);
                    }
                    group.center[2] = (float) (group.sumV / group.count);
                }
            }
        }
        List<DominantColorResult> results = new ArrayList<DominantColorResult>();
        for (ColorClusterGroup group : groups) {
            if (group.count > 0) {
                // Grayscale clusters are reported with hue and saturation 0, which is a pure gray
                // at the center's brightness.
                float[] center = group.grayscale ? new float[] {0f, 0f, group.center[2]} : group.center;
                // nearest always returns a group, so each sample is counted exactly once. The
                // shares therefore sum to 1, up to float rounding.
                results.add(new DominantColorResult(Color.HSVToColor(center), (float) group.count / samples));
            }
        }
        DominantColorResult[] array = results.toArray(new DominantColorResult[0]);
        Arrays.sort(array, new Comparator<DominantColorResult>() {
            @Override
            public int compare(DominantColorResult a, DominantColorResult b) {
                return Float.compare(b.percentage, a.percentage);
            }
        });
        return array;
    }

    /**
     * Builds new entries, so changing a copy's share (as discardSameHSVFromDominantColors does)
     * leaves the source untouched; null entries stay null.
     */
    public static DominantColorResult[] getCopiedDominantColorArray(DominantColorResult[] source) {
        if (source == null) {
            return null;
        }
        DominantColorResult[] copy = new DominantColorResult[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = source[i] == null ? null : new DominantColorResult(source[i].color, source[i].percentage);
        }
        return copy;
    }

    /**
     * Replaces each dominant color by the image color nearest to it once shifted by bias (added
     * to hue, saturation and brightness), so the result is a color that really occurs in the
     * image, leaning towards the bias. Shares stay as they were.
     */
    public static DominantColorResult[] sampleColorsWithBias(int[] rgbArray, DominantColorResult[] dominantColors,
            float[] bias) {
        if (rgbArray == null || rgbArray.length == 0 || dominantColors == null) {
            return dominantColors;
        }
        int step = Math.max(1, rgbArray.length / MAX_SAMPLES);
        DominantColorResult[] result = new DominantColorResult[dominantColors.length];
        float[] hsv = new float[3];
        for (int i = 0; i < dominantColors.length; i++) {
            float[] target = new float[3];
            Color.colorToHSV(dominantColors[i].color, target);
            // Adding 360 before the modulo keeps the hue non-negative for biases down to −360. For
            // example, hue 10 with bias −30 gives 340.
            target[0] = (target[0] + bias[0] + 360f) % 360f;
            target[1] = Math.max(0f, Math.min(1f, target[1] + bias[1]));
            target[2] = Math.max(0f, Math.min(1f, target[2] + bias[2]));
            int best = dominantColors[i].color;
            double bestDistance = Double.MAX_VALUE;
            for (int p = 0; p < rgbArray.length; p += step) {
                Color.colorToHSV(rgbArray[p], hsv);
                double distance = hsvDistance(hsv, target);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    // The alpha is forced to opaque, so the returned color never carries the
                    // pixel's transparency.
                    best = rgbArray[p] | 0xFF000000;
                }
            }
            result[i] = new DominantColorResult(best, dominantColors[i].percentage);
        }
        return result;
    }

    /**
     * Merges colors closer than distanceRatio (HSV distance, 0..1 scale) into the larger one: the
     * share moves over and the merged entry is left with share 0 at the end of the array. With
     * grayscaleOnly, only grayscale colors are merged.
     */
    public static void discardSameHSVFromDominantColors(DominantColorResult[] dominantColors, float distanceRatio,
            boolean grayscaleOnly) {
        if (dominantColors == null) {
            return;
        }
        float[] a = new float[3];
        float[] b = new float[3];
        // A greedy pass in array order: each entry absorbs every later entry within range, so the
        // survivor is the earlier one. Entries already at 0 are skipped and never absorb others.
        for (int i = 0; i < dominantColors.length; i++) {
            if (dominantColors[i] == null || dominantColors[i].percentage <= 0f) {
                continue;
            }
            Color.colorToHSV(dominantColors[i].color, a);
            for (int j = i + 1; j < dominantColors.length; j++) {
                if (dominantColors[j] == null || dominantColors[j].percentage <= 0f) {
                    continue;
                }
                Color.colorToHSV(dominantColors[j].color, b);
                if (grayscaleOnly && !(isGrayscale(a) && isGrayscale(b))) {
                    continue;
                }
                // hsvDistance is squared, so its root is compared with the ratio. Two grays
                // differing only by 0.3 in brightness give 0.09 / 3 = 0.03, whose root is about
                // 0.173, so they merge at a ratio of 0.2.
                if (Math.sqrt(hsvDistance(a, b)) < distanceRatio) {
                    dominantColors[i].percentage += dominantColors[j].percentage;
                    dominantColors[j].percentage = 0f;
                }
            }
        }
        // Sorting by descending share moves zeroed entries behind the others and null entries
        // (ranked as −1) to the very end.
        Arrays.sort(dominantColors, new Comparator<DominantColorResult>() {
            @Override
            public int compare(DominantColorResult x, DominantColorResult y) {
                float px = x == null ? -1f : x.percentage;
                float py = y == null ? -1f : y.percentage;
                return Float.compare(py, px);
            }
        });
    }

    /** Squared distance of two HSV colors on a 0..1 scale per component, hue around the circle. */
    private static double hsvDistance(float[] a, float[] b) {
        // Example: hues 350 and 10 differ by 340, which is taken as 20, giving h ≈ 0.111.
        float dh = Math.abs(a[0] - b[0]);
        if (dh > 180f) {
            dh = 360f - dh;
        }
        double h = dh / 180f;
        double s = a[1] - b[1];
        double v = a[2] - b[2];
        // Each term is at most 1, so dividing by 3 keeps the result within 0..1.
        return (h * h + s * s + v * v) / 3.0;
    }

    private static boolean isGrayscale(float[] hsv) {
        // Either test alone makes a color grayscale, so a very dark but saturated pixel counts as
        // gray.
        return hsv[1] < sSaturationThreshold || hsv[2] < sBrightnessThreshold;
    }

    private static ColorClusterGroup nearest(float[] pixel, ColorClusterGroup[] groups) {
        // Pixels compete only for clusters of their own kind. If there is none, the first group
        // takes them.
        boolean gray = isGrayscale(pixel);
        ColorClusterGroup best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ColorClusterGroup group : groups) {
            if (group.grayscale != gray) {
                continue;
            }
            double distance;
            if (gray) {
                // Grayscale distance uses brightness only.
                distance = Math.abs(pixel[2] - group.center[2]);
            } else {
                float dh = Math.abs(pixel[0] - group.center[0]);
                if (dh > 180f) {
                    dh = 360f - dh;
                }
                float ds = pixel[1] - group.center[1];
                float dv = pixel[2] - group.center[2];
                // The hue term is weighted by four: a 90° hue difference alone gives 0.25 × 4 =
                // 1.0, as much as a full saturation difference of 1.
                distance = (dh / 180f) * (dh / 180f) * 4 + ds * ds + dv * dv;
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = group;
            }
        }
        return best != null ? best : groups[0];
    }
}
