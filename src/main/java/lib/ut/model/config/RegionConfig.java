/*
 * Singleton group config whose first getInstance call creates the instance and then runs
 * AttTagConfig parsing; getInstance here is not synchronized.
 */
package lib.ut.model.config;

import lib.ut.model.config.loader.AttTagConfig;

public class RegionConfig extends BaseGroupConfig {

    private static RegionConfig instance;

    private RegionConfig() {

    }

    public static RegionConfig getInstance() {
        if (instance == null) {
            instance = new RegionConfig();
            AttTagConfig attTagConfig = new AttTagConfig();
            attTagConfig.parseConfig();
        }
        return instance;
    }

}
