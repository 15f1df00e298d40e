package lib.ut.model.config;

/**
 * The cities outside China grouped by country, in the current language. ApiParser.loadDictionaries
 * fills it from the foreign city config (loader.CityForeignConfig).
 */
public class CountryConfig extends BaseGroupConfig {

    private static CountryConfig instance;

    private CountryConfig() {
    }

    public static synchronized CountryConfig getInstance() {
        if (instance == null) {
            instance = new CountryConfig();
        }
        return instance;
    }

    /**
     * Null for an unknown city id.
     */
    public String getCityName(String id) {
        return getName(id);
    }
}
