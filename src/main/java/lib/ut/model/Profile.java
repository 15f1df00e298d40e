/*
 * Keeps the signed-in user's profile as a process-wide singleton: it is loaded from UserPrefs on
 * first access, merged with server data, saved back and wiped on logout. A user_type of 0 marks
 * the logged-out state, and isLogin checks exactly that. Vip rights come from nested GroupVip
 * lists and are flattened into two lazily built caches, vipMap and validVipMap, which every merge,
 * logout, observer update and event code 14 drops so the next read rebuilds them. The instance
 * registers with EventBus when created and unregisters when an observer update discards it.
 */
package lib.ut.model;

import lib.ut.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.UserPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.UiUtil;
import lib.ys.AppEx;
import lib.ys.inst.PagerTitle;
import lib.ys.model.Entity;
import lib.ys.collection.OrderedMap;
import lib.ys.observer.ObserverEx;
import lib.ys.util.StringUtils;

/**
 * Listens both to EventBus codes and to Observable notifications, so outside code can log it out,
 * refresh its vips or discard it.
 */
public class Profile extends Entity<Profile.ProfileField>
        implements EventBus.EventListener, ObserverEx {

    public enum ProfileField {
        uid,//用户id(用户id)
        mobile_country_id,
        mobile,//手机号
        header_url,//头像地址
        real_name,
        name,
        name_en,
        city,
        country,
        nation,
        step,
        access_token,//access_token
        user_sig,
        main_uid,
        main_id,
        main_mobile,
        user_type,
        ename,//英文用户名
        cname,//中文用户名
        registcode,
        investtype,//投资领域
        corporation,//法人
        addr,//地址
        email,//邮箱
        invite_code,
        company_type,
        user_name,
        service_type,
        p_service_type,
        currency,
        service_language,
        service_language_en,
        user_profile,//公司简介或个人简介
        detail_url,
        user_profile_en,
        user_profile_url,
        state,//审核状态
        @lib.ys.model.annotation.EntityList(type = GroupVip.class) vips,
        language,
        language_en,
        reg_url,
        slogen,
        slogen_en,
        open_time,
        open_time_en,
        end_time,
        time_zone,
        time_zone_en,
        time_zone_id,
        reg_url_json,
        service_provider_uid,
        company_name,
        company_email,
        logo_url,
        card_url,
        company_slogan,
        fee_scale,
        fee_scale_en,
        @lib.ys.model.annotation.EntityList(type = CompanyTag.class) tag_list,
        @lib.ys.model.annotation.EntityList(type = SuccessCase.class) suc_case_list,
        is_favorite,
        tax_no,
        telephone,
        job,
        position,
        fans,
        attention,
        company_under,
        like_sev,
        @lib.ys.model.annotation.EntityList(type = CustomEVal.class) self_intro,
        @lib.ys.model.annotation.EntityRef(type = Government.class)        government_detail,
        @lib.ys.model.annotation.EntityRef(type = Government.class)        ds_detail,
        @lib.ys.model.annotation.EntityRef(type = Park.class)   park_detail,
        website,
        investment_demand,
        account,
        zb_country_id,
        zb_city_id,
        zb_address,
        info,
        demand_id,
        group_id,
        master_name,
        master_id,
        owner_url,
        owner_name,
        owner_id,
        level,
        is_config,
        vip_start_time,
        vip_end_time,
        isExpert
    }

    /**
     * Vip id that checkVip tests; stays "-1" until a caller sets it.
     */
    private String currentVipId = "-1";
    /**
     * Merged vips keyed by id across all groups, built by getVips; null means not built yet or
     * dropped by clearCache.
     */
    private OrderedMap<String, Vip> vipMap;
    /**
     * Vips from vipMap whose state is exactly 1, built by getValidVips; null until built or after
     * clearCache.
     */
    private OrderedMap<String, Vip> validVipMap;

    // **************************
    // * about instance
    // **************************

    private static Profile instance;

    /**
     * Prefers the copy saved by UserPrefs; only when none exists is a fresh profile made with
     * user_type 0, which isLogin reads as logged out.
     */
    public static Profile getInstance() {
        if (instance == null) {
            instance = UserPrefs.getInstance().load(Profile.class);
            if (instance == null) {
                instance = new Profile();
                instance.put(ProfileField.user_type, 0);
            }

            // Registration happens only here on creation, which is why update() unregisters before
            // nulling the instance; otherwise the discarded object would keep receiving events.
            EventBus.getInstance().register(instance);
        }

        return instance;
    }

    /**
     * Copies into this profile only the values user actually carries, so blanks in a partial
     * response never erase stored data, then drops the vip caches, saves, and on success records
     * the save time.
     */
    public synchronized boolean mergeFrom(Profile user) {
        for (ProfileField field : ProfileField.values()) {
            // These four fields hold entity lists; an incoming list is copied only when non-null
            // and non-empty, so an empty list never wipes stored vips or tags.
            if(field.equals(ProfileField.vips) || field.equals(ProfileField.tag_list)||field.equals(ProfileField.suc_case_list) || field.equals(ProfileField.self_intro)){
                List<Vip> vips = user.getList(field);
                if(vips!=null && !vips.isEmpty())
                    put(field, vips);
            }else if(field.equals(ProfileField.government_detail) || field.equals(ProfileField.park_detail) || field.equals(ProfileField.ds_detail)){
                Object government = user.getObject(field);
                if(government!=null)
                    put(field, government);
            }else {
                // Every other field goes through its string form, and StringUtils.isNotEmpty keeps
                // an empty value from overwriting the stored one.
                String value = user.getString(field);
                if (StringUtils.isNotEmpty(value))
                    put(field, value);
            }
        }

        // Vips may have changed, so both flattened caches must be rebuilt on the next read.
        clearCache();

        boolean success = save();
        if (success) {
            // Stores the time of the last successful save in ConfigPrefs under last_user_update.
            ConfigPrefs.getInstance().put("last_user_update", System.currentTimeMillis());
        }
        return success;
    }

    /**
     * 合并信息
     */
    public synchronized boolean mergeFromOptional(Profile user,boolean isApply) {
        // Same rules as mergeFrom for list and detail fields; only plain fields differ, see
        // isApply below.
        for (ProfileField field : ProfileField.values()) {
            if(field.equals(ProfileField.vips) || field.equals(ProfileField.tag_list)||field.equals(ProfileField.suc_case_list)|| field.equals(ProfileField.self_intro)){
                List<Vip> vips = user.getList(field);
                if(vips!=null && !vips.isEmpty())
                    put(field, vips);
            }else if(field.equals(ProfileField.government_detail)|| field.equals(ProfileField.park_detail) || field.equals(ProfileField.ds_detail)){
                Object government = user.getObject(field);
                if(government!=null)
                    put(field, government);
            }else {
                String value = user.getString(field);
                // With isApply true every plain field is overwritten, empty values included, so
                // values cleared on the server also clear locally; with false empty values are
                // skipped as in mergeFrom.
                if (isApply)
                    put(field, value);
                else if (StringUtils.isNotEmpty(value))
                    put(field, value);
            }
        }

        clearCache();

        boolean success = save();
        if (success) {
            ConfigPrefs.getInstance().put("last_user_update", System.currentTimeMillis());
        }
        return success;
    }

    /**
     * Persists the whole entity through UserPrefs, the same store getInstance loads from.
     */
    public boolean save() {
        return UserPrefs.getInstance().save(this);
    }

    // **************************
    // * getters
    // **************************
    //国家
    public String getCountry() {
        return getString(ProfileField.country);
    }

    //币种
    public String getCurrency() {
        return getString(ProfileField.currency);
    }

    //返回币种名称
    public String getCurrencyName() {
       return UiUtil.getCurrencyText(getCurrency());
    }

    public String getAccessToken() {
        return getString(ProfileField.access_token);
    }

    public boolean isLogin() {
        // Any user_type other than 0 counts as logged in, e.g. 0 after logout gives false.
        return getUserType() != 0;
    }

    public String getRealName() {
        return getString(ProfileField.real_name);
    }

    public String getUserName() {
        return getString(ProfileField.user_name);
    }

    public String getHeaderUrl() {
        return getString(ProfileField.header_url);
    }

    public String getUid() {
        return getString(ProfileField.uid);
    }

    public String getMobile(){
        return getString(ProfileField.mobile);
    }

    public int getUserType(){
        return getInt(ProfileField.user_type);
    }

    /**
     * Wipes the profile but keeps the same singleton usable and registered: fields, vip caches,
     * saved prefs and UserDataCache are all cleared.
     */
    public void logout() {
        clear();
        // Written after clear() so the logged-out marker that isLogin checks survives the wipe.
        put(ProfileField.user_type, 0);

        clearCache();
        UserPrefs.getInstance().clear();

        UserDataCache.getInstance().clear();
    }

    // **************************
    // * derived methods from obs
    // **************************

    @Override
    public void update(Observable observable, Object o) {
        // Discards this instance: after unregistering and dropping caches the singleton is nulled,
        // so the next getInstance reloads from UserPrefs and registers the new object.
        EventBus.getInstance().unregister(this);
        clearCache();
        instance = null;
    }

    // **************************
    // * derived methods from EventListener
    // **************************

    @Override
    public void onEvent(int event, Object arg) {
        // Code 4 logs out; code 14 drops the vip caches and rebuilds vipMap at once by calling
        // getVips; any other code is ignored.
        if (event == 4) {
            logout();
        } else if (event == 14) {
            // prepare new data
            clearCache();
            getVips();
        }
    }

    // **************************
    // * about vip
    // **************************

    /**
     * 根据购买id查看该账户是否存在这个功能
     */
    public boolean isVipAvailable(String vipId) {
        // Ids accepted by UiUtil.isLargeAmount skip the vip check; vipId must parse as an integer,
        // or Integer.valueOf throws NumberFormatException.
        if (UiUtil.isLargeAmount(Integer.valueOf(vipId))) // no need to check vip
            return true;

        List<Vip> vips = getVips();
        if (vips == null || vips.isEmpty())
            return false;

        // Stops at the first id match: the vip is available only when its merged state is exactly
        // 1, and an id found in no group gives false.
        for (Vip vip : vips) {
            if (vip.getString(Vip.VipField.id).equals(vipId))
            {
                return vip.getInt(Vip.VipField.state) == 1;
            }
        }

        return false;
    }


    /**
     * Builds one pager title per merged vip whose id GlConfig can name, in vipMap's order; vips
     * with no configured name are skipped, and a missing vip list yields an empty list, never
     * null.
     */
    public List<PagerTitle> getVipPagerTitles() {
        List<PagerTitle> pagerTitles = new ArrayList<>();
        List<Vip> vips = getVips();
        if (vips != null) {
            for (Vip vip : vips) {
                String vipName = GlConfig.getInstance().getName(vip.getString(Vip.VipField.id));
                if (vipName != null) {
                    pagerTitles.add((PagerTitle) new PagerTitle()
                        .put(PagerTitle.PagerTitleField.id, vip.getString(Vip.VipField.id))
                        .put(PagerTitle.PagerTitleField.name, vipName));
                }
            }
        }
        return pagerTitles;
    }

    /**
     * 是否无权限
     */
    public boolean hasNoVips() {
        return !hasVips();
    }

    /**
     * 有没有vip
     */
    public boolean hasVips() {
        // Reads the raw list of groups, not the merged cache, so a non-empty list of groups counts
        // even when the groups hold no vips.
        return getList(ProfileField.vips) != null && !getList(ProfileField.vips).isEmpty();
    }

    /**
     * 是否已验证通过
     */
    public boolean isApproved(){
        // Only a state of 1 counts as approved.
        return getInt(ProfileField.state) == 1;
    }

    /**
     * 注册码是否为空
     */
    public boolean isRegistCodeEmpty(){
        return getString(ProfileField.registcode).isEmpty();
    }

    /**
     * 头像是否为空
     */
    public boolean isHeaderUrlEmpty(){
        return getString(ProfileField.header_url).isEmpty();
    }

    public String getCurrentVipId() {
        return currentVipId;
    }

    public void setCurrentVipId(String currentVipId) {
        this.currentVipId = currentVipId;
    }

    /**
     * Flattens all GroupVip children into one list keyed by vip id, built once and reused until
     * clearCache; vipMap is returned directly as the list. When the profile has no vips list it
     * returns null and leaves vipMap null, so the next call tries again.
     */
    public List<Vip> getVips() {
        if (vipMap == null) {
            List<GroupVip> groupVips = getList(ProfileField.vips);
            if (groupVips != null) {
                vipMap = new OrderedMap<>();
                for (GroupVip groupVip : groupVips) {
                    for (Vip vip : groupVip.getChildren()) {
                        String vipId = vip.getString(Vip.VipField.id);
                        Vip cachedVip = vipMap.getByKey(vipId);
                        if (cachedVip == null) {
                            // The first occurrence of an id stores vip.duplicate() as the entry;
                            // later occurrences only merge their state into it.
                            vipMap.put(vipId, (Vip) (vip.duplicate()));
                        }
                        else {
                            // same vip in several groups: merge their states
                            int cachedState = cachedVip.getInt(Vip.VipField.state);
                            // Bitwise OR of the states, e.g. id 7 with state 0 in one group and 1
                            // in another ends with 0 | 1 = 1, so isVipAvailable then returns true
                            // for it.
                            cachedState |= vip.getInt(Vip.VipField.state);
                            cachedVip.put(Vip.VipField.state, cachedState);
                        }
                    }
                }
            }
        }

        return vipMap;
    }

    /**
     * Keeps merged vips whose state is exactly 1, keyed by id in vipMap's order, and is built once
     * until clearCache; the result is never empty.
     */
    public List<Vip> getValidVips() {
        if (validVipMap == null) {
            validVipMap = new OrderedMap<>();
            List<Vip> vips = getVips();
            if (vips != null && !vips.isEmpty()) {
                for (Vip vip : vips) {
                    if (vip.getInt(Vip.VipField.state) == 1) {
                        validVipMap.put(vip.getString(Vip.VipField.id), vip);
                    }
                }
            }

            if (validVipMap.isEmpty()) { // if no valid vips, add a placeholder vip
                Vip vip = new Vip();
                // The id is put as an int and read back with getString to form the map key.
                vip.put(Vip.VipField.id, 999999);
                validVipMap.put(vip.getString(Vip.VipField.id), vip);
            }
        }

        return validVipMap;
    }

    /**
     * Tests currentVipId through isVipAvailable and shows the not-vip toast on failure, so with
     * the initial "-1" the outcome depends on UiUtil.isLargeAmount and then on whether any merged
     * vip has that id.
     */
    public boolean checkVip() {
        if (!isVipAvailable(currentVipId)) {
            AppEx.showResToast(R.string.toast_not_vip);
            return false;
        }
        return true;
    }

    /**
     * Both maps are emptied before being nulled, which also empties any list a caller still holds
     * from getVips or getValidVips, since those return the cached maps themselves.
     */
    private void clearCache() {
        if (vipMap != null) {
            vipMap.clear();
            vipMap = null;
        }

        if (validVipMap != null) {
            validVipMap.clear();
            validVipMap = null;
        }
    }

}
