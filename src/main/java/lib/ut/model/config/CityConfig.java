package lib.ut.model.config;

import java.util.ArrayList;

import lib.ut.model.group.Group;

/**
 * The cities of China grouped by province, in the current language. ApiParser.loadTagConfig fills
 * it from the city config (loader.CityConfig).
 */
public class CityConfig extends BaseGroupConfig {

    private static CityConfig instance;

    private CityConfig() {
    }

    public static synchronized CityConfig getInstance() {
        if (instance == null) {
            instance = new CityConfig();
        }
        return instance;
    }

    /**
     * The province groups with their cities; null until the config was loaded.
     */
    public ArrayList<Group> getCities() {
        return getGroups();
    }

    public ArrayList<Group> getCityList() {
        return getGroups();
    }

    /**
     * Null for an unknown city id.
     */
    public String getCityName(String id) {
        return getName(id);
    }
}
