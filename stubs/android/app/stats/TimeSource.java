// Stand-in neighbour of the analytics SDK fragment app/stats (not served): when the last upload
// was, and whether uploads are held back.
package app.stats;

public interface TimeSource {
    boolean isSuspended();

    long getLastTime();
}
