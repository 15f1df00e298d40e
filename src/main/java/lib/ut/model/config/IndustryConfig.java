/*
 * Singleton group config whose first getInstance call creates the instance and then runs
 * NationTagConfig parsing. Unlike the topic holders, this getInstance is not synchronized.
 */
package lib.ut.model.config;

import lib.ut.model.config.loader.NationTagConfig;

public class IndustryConfig extends BaseGroupConfig {

    private static IndustryConfig instance;

    private IndustryConfig() {

    }

    public static IndustryConfig getInstance() {
        if (instance == null) {
            instance = new IndustryConfig();
            NationTagConfig nationTagConfig = new NationTagConfig();
            nationTagConfig.parseConfig();
        }
        return instance;
    }

}
