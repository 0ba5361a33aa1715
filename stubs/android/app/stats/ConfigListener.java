// Stand-in neighbour of the analytics SDK fragment app/stats (not served): takes a config update.
package app.stats;

public interface ConfigListener {
    void applyConfig(ConfigProvider.ConfigUpdate config);
}
