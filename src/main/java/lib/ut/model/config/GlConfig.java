/*
 * Holds the global config as a singleton Entity keyed by Key and builds id lookup maps from it.
 * The load methods fill the maps from group lists or from the service entries, and the getters
 * read them. A getter therefore returns its default until the matching load method has run. Maps
 * are only ever added to, so loading again overwrites repeated ids and keeps the rest.
 */
package lib.ut.model.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.ut.model.ContactUs;
import lib.ut.model.CuL2;
import lib.ut.model.config.loader.GlobalConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ys.model.Entity;
import lib.ys.collection.OrderedMap;
import lib.ys.model.annotation.Init;

public class GlConfig extends Entity<GlConfig.Key> {

    public enum Key {
        company,
        invest,
        demand,
        service,
        continent,
        continent_free,
        @Init(value = ContactUs.class)
        contact_us,
        country_unit_price,
        industry_config,
        can_select_currency,
        service_type_group,
        park_type,
        att_tags,
        register_tags
    }

    /**
     * Each map goes from a child or service id to one attribute; loadChildInfo fills the first
     * four together.
     */
    private HashMap<String, String> nameMap = new HashMap<>();
    private HashMap<String, String> currencyCodeMap = new HashMap<>();
    private HashMap<String, String> selectableCodesMap = new HashMap<>();
    private HashMap<String, Float> youmiPriceMap = new HashMap<>();
    private HashMap<String, String> serviceNameMap = new HashMap<>();
    private HashMap<String, String> subServiceNameMap = new HashMap<>();
    private HashMap<String, String> continentNameMap = new HashMap<>();
    private HashMap<String, String> industryNameMap = new HashMap<>();

    /**
     * Holder creates the single instance on the first getInstance call, and the JVM runs that
     * class initialization once even when calls are concurrent.
     */
    private static class Holder {
        private static GlConfig instance = new GlConfig();
    }

    private GlConfig() {
    }

    public static GlConfig getInstance() {
        return GlConfig.Holder.instance;
    }

    public ArrayList<Group> getContinents() {
        return getObject(Key.continent);
    }

    public ArrayList<Group> getIndustryConfigs() {
        return getObject(Key.industry_config);
    }

    public ArrayList<Group> getServiceTypeGroups() {
        return getObject(Key.service_type_group);
    }

    /**
     * For each child of each group, stores its name, currency code, selectable currency codes and
     * youmi price under the child id. A null groups list throws NullPointerException.
     */
    public void loadChildInfo(List<Group> groups) {
        for (Group group : groups) {
            for (int i = 0; i < group.getChildCount(); i++) {
                Child child = group.getChild(i);
                String childId = child.getString(Child.ChildField.id);
                nameMap.put(childId, child.getString(Child.ChildField.name));
                currencyCodeMap.put(childId, child.getString(Child.ChildField.currency_code));
                selectableCodesMap.put(childId, child.getString(Child.ChildField.selectable_currency_codes));
                youmiPriceMap.put(childId, child.getFloat(Child.ChildField.youmi_price));
            }
        }
    }

    /**
     * Indexes only names, into a map kept apart from nameMap, so getName does not see continent
     * ids.
     */
    public void loadContinentNames(List<Group> groups){
        for (Group group : groups) {
            for(int i = 0; i < group.getChildCount(); i++){
                Child child = group.getChild(i);
                String childId = child.getString(Child.ChildField.id);
                continentNameMap.put(childId, child.getString(Child.ChildField.name));
            }
        }
    }

    /**
     * Same walk as loadContinentNames, but it fills industryNameMap instead.
     */
    public void loadIndustryNames(List<Group> groups){
        for (Group group : groups) {
            for(int i = 0; i < group.getChildCount(); i++){
                Child child = group.getChild(i);
                String childId = child.getString(Child.ChildField.id);
                industryNameMap.put(childId, child.getString(Child.ChildField.name));
            }
        }
    }

    /**
     * Indexes each top-level service by id. When a service has a lower_level list, each
     * sub-service is indexed by id in a second map; a service without one adds only its own name.
     */
    public void loadServices() {
        // The service value is read as an OrderedMap and iterated as Cu entries.
        OrderedMap<?, Cu> cuList = getObject(Key.service);
        for (Cu cu : cuList) {
            serviceNameMap.put(cu.getString(Cu.CuField.id), cu.getString(Cu.CuField.name));
            List<CuL2> services = cu.getList(Cu.CuField.lower_level);
            if (services != null) {
                for (CuL2 cuL2 : services) {
                    subServiceNameMap.put(cuL2.getString(CuL2.CuL2Field.id), cuL2.getString(CuL2.CuL2Field.name));
                }
            }
        }
    }

    /**
     * An empty or unknown id gives an empty string, never null, so callers can show the result
     * directly.
     */
    public String getName(String id) {
        String name = nameMap.get(id);
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Returns one name per id in the same order; for example, ids {"a","x"} with only "a" known
     * give {name of a, ""}. A null array throws.
     */
    public String[] getNames(String[] ids) {
        String[] names = new String[ids.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getName(ids[i]);
        }
        return names;
    }

    /**
     * Unlike getName, this returns null for an unknown id.
     */
    public String getContinentName(String continentId) {
        return continentNameMap.get(continentId);
    }

    /**
     * The industry name that loadIndustryNames indexed; null for an unknown id.
     */
    public String getIndustryName(String id) {
        return industryNameMap.get(id);
    }

    /**
     * Applies the global config again (stored text, else the bundled one) and asks the server for
     * a newer one, e.g. after the language changed.
     */
    public void refresh() {
        new GlobalConfig().parseConfig();
    }

    public String getCurrencyCode(String id) {
        return currencyCodeMap.get(id);
    }

    public String getSelectableCurrencyCodes(String id) {
        return selectableCodesMap.get(id);
    }

    /**
     * An id with no entry in the map gives 0f instead of null.
     */
    public float getYoumiPrice(String id) {
        Float price = youmiPriceMap.get(id);
        return price == null ? 0f : price;
    }

    /**
     * Top-level services are checked first, so an id in both maps gets the top-level name. An id
     * in neither map gives null.
     */
    public String getServiceName(String id) {
        String name = serviceNameMap.get(id);
        if (name == null) {
            name = subServiceNameMap.get(id);
        }
        return name;
    }

    /**
     * Keeps the order and length of ids, but unknown ids leave null slots, whereas getNames fills
     * them with empty strings.
     */
    public String[] getServiceNames(String[] ids) {
        String[] names = new String[ids.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getServiceName(ids[i]);
        }
        return names;
    }

    /**
     * Every stored value is narrowed to OrderedMap, so a key holding another type throws
     * ClassCastException.
     */
    @Override
    public OrderedMap getObject(Key key) {
        return (OrderedMap) super.getObject(key);
    }

    /**
     * Looks the company id up in the company map and returns its name, or an empty string when the
     * map or the entry is missing.
     */
    public String getCompanyName(String id) {
        OrderedMap list = getObject(Key.company);
        if (list != null && list.getByKey(id) != null) {
            return ((Cu) list.getByKey(id)).getString(Cu.CuField.name);
        }
        return "";
    }


}
