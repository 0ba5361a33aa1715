// Stand-in neighbour of the analytics SDK fragment app/stats (not served): an event that files
// itself into a report.
package app.stats;

public interface Mergeable {
    void merge(Report report);
}
