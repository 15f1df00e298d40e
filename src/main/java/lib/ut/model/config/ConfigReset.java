/*
 * Starts every config loader once for each lifetime of the singleton. When the global observable
 * notifies, the singleton reference is cleared, so the next getInstance call runs all the loaders
 * again.
 */
package lib.ut.model.config;

import java.util.Observable;

import lib.ut.model.config.loader.AttTagConfig;
import lib.ut.model.config.loader.CityConfig;
import lib.ut.model.config.loader.CityForeignConfig;
import lib.ut.model.config.loader.GlobalConfig;
import lib.ut.model.config.loader.NationTagConfig;
import lib.ut.model.config.loader.SubscribeTagConfig;
import lib.ys.inst.GlobalObservable;
import lib.ys.observer.IObserver;

/**
 * Runs the config requests once and drops the instance when notified.
 */
public class ConfigReset implements IObserver {

    private static ConfigReset instance;

    /**
     * The six loaders run in this order, and only afterwards does the instance register as an
     * observer.
     */
    private ConfigReset() {
        new GlobalConfig().parseConfig();
        new NationTagConfig().parseConfig();
        new CityConfig().parseConfig();
        new CityForeignConfig().parseConfig();
        new AttTagConfig().parseConfig();
        new SubscribeTagConfig().parseConfig();

        GlobalObservable.getInstance().addObserver(this);
    }

    /**
     * Returns nothing; calling it only triggers the loaders when no instance exists.
     */
    public static void getInstance() {
        if (instance == null) {
            instance = new ConfigReset();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        instance = null;
    }
}
