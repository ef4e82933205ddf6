import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Zero-cost-by-default per-frame timing: enable with -Ddzone.profile=true, prints a sorted
 * per-stage ms/rendering report to stderr every 60 frames.
 */
class ZoneProfile {
    static final boolean ON = Boolean.getBoolean("dzone.profile");
    // sums: nanos per name; count() adds 1000 per event into the same map, so every
    // entry is printed divided by 1e6 and by frames
    private static final LinkedHashMap sums = new LinkedHashMap();
    private static int frames;

    static synchronized void add(String name, long nanos) {
        if (!ON) return;
        // nanos is a start timestamp from System.nanoTime(), not a duration.
        long elapsed = System.nanoTime() - nanos;
        long[] v = (long[]) sums.get(name);
        if (v == null) sums.put(name, v = new long[1]);
        v[0] += elapsed;
    }

    /** Note n events under name. No-op when profiling is off. */
    static synchronized void count(String name, int n) {
        if (!ON) return;
        long[] v = (long[]) sums.get(name);
        if (v == null) sums.put(name, v = new long[1]);
        // An event counts as 1000 ns, so after dividing by 1e6 and frames, 5 events each frame
        // show as 0.005 and are below the 0.05 cutoff.
        v[0] += n * 1000L;
    }

    static synchronized void frame() {
        // Only every 60th call reports; the frame count and sums then start over.
        if (!ON || ++frames < 60) return;
        ArrayList list = new ArrayList(sums.entrySet());
        Collections.sort(list, new Comparator() {
            public int compare(Object a, Object b) {
                // Arguments are swapped, so the largest total is printed first.
                return Long.compare(((long[]) ((Map.Entry) b).getValue())[0],
                        ((long[]) ((Map.Entry) a).getValue())[0]);
            }
        });
        StringBuilder sb = new StringBuilder("Profile (ms per rendering):");
        for (int i = 0; i < list.size(); i++) {
            Map.Entry e = (Map.Entry) list.get(i);
            double ms = ((long[]) e.getValue())[0] / 1e6 / frames;
            if (ms >= 0.05) // skip entries under 0.05 ms
                sb.append(String.format("%n  %-28s %6.2f", e.getKey(), ms));
        }
        System.err.println(sb);
        sums.clear();
        frames = 0;
    }
}
