/*
 * Forwards each config change's interval to its AliveLogHandler, which is what allows uploads
 * there to start.
 */
package app.alive;

import settings.Config;
import settings.ConfigObserver;

public class ConfigListener implements ConfigObserver {
    public final AliveLogHandler owner;

    public ConfigListener(AliveLogHandler handler) {
        owner = handler;
    }

    @Override
    public void onConfigChanged(Config config) {
        AliveLogHandler.storeInterval(owner, config.getIntervalSeconds());
    }
}
