/*
 * Static binders that fill list rows and profile headers from model objects. bindDemand maps a
 * Demand and its embedded Profile onto a DemandHolder, choosing the text by the configured
 * language and a status label by the status id. The header binders fill avatar, name, company,
 * description and verification views under a root view, then size the background image once layout
 * is known. Other helpers load avatars into NetworkImageView with placeholders, set verification
 * icons, derive a VIP month count from the current Profile and append chip views to a container.
 * Views are looked up by fixed ids, so the layouts passed in must use them.
 */
package lib.ut.ui;

import lib.ut.R;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import lib.ut.AppUT;
import lib.ut.adapter.holder.DemandHolder;
import lib.ut.model.Demand;
import lib.ut.model.Demand.DemandField;
import lib.ut.model.GroupVip;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.model.Vip;
import lib.ut.model.Vip.VipField;
import lib.ut.model.group.Child;
import lib.ut.model.group.Child.ChildField;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.fit.FitUtil;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.util.ActivityUtils;
import lib.ys.util.DateUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.res.ResUtil;
import lib.ys.util.view.LayoutUtil;
import lib.ys.util.view.ViewVisibility;

/**
 * The unqualified setText and setTextRes calls below are static helpers from the ActivityUtils
 * hierarchy.
 */
public class ProfileBinder extends ActivityUtils {

    /**
     * The time, avatar and status views are null-checked here, while name, title, desc and price
     * go to setText as they are.
     */
    public static void bindDemand(DemandHolder holder, final Demand demand) {
        final Profile profile = (Profile) demand.getObject(DemandField.user_info);
        if (profile != null) {
            loadAvatar(holder.getAvatar(), profile.getString(ProfileField.header_url));
            setText(holder.getName(), profile.getString(ProfileField.real_name));

            if (holder.getAvatar() != null) {
                holder.getAvatar().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The demand's uid is passed as both shop uid and shop id; the user type
                        // comes from the profile captured when the row was bound.
                        Navigator.openShopWithProfile(AppUT.getContext(), profile.getInt(ProfileField.user_type),
                                demand.getString(DemandField.uid), demand.getString(DemandField.uid));
                    }
                });
            }
        }

        if (holder.getTime() != null) {
            // u_time goes to DateUtil.format as stored, with a minute-precision pattern.
            String time = DateUtil.format(demand.getLong(DemandField.u_time), "yyyy-MM-dd HH:mm");
            setText(holder.getTime(), time);
        }

        // In Chinese mode the original title is used. Otherwise the English title is used when it
        // is non-empty, falling back to the original title.
        if (ConfigPrefs.getInstance().isChinese()) {
            setText(holder.getTitle(), demand.getString(DemandField.title));
            setText(holder.getDesc(), demand.getString(DemandField.desc));
        } else {
            if (StringUtils.isEmpty(demand.getString(DemandField.title_en))) {
                setText(holder.getTitle(), demand.getString(DemandField.title));
            } else {
                setText(holder.getTitle(), demand.getString(DemandField.title_en));
            }
        }

        // This check runs in both language modes and sets the final description, so a non-empty
        // translation replaces whatever was set above.
        if (StringUtils.isEmpty(demand.getString(DemandField.desc_translate))) {
            setText(holder.getDesc(), demand.getString(DemandField.desc));
        } else {
            setText(holder.getDesc(), demand.getString(DemandField.desc_translate));
        }

        setText(holder.getPrice(), demand.getString(DemandField.budget));
        // The translation layout is hidden on every bind, whatever the data holds.
        ViewVisibility.hide(holder.getTranslateLayout());

        if (holder.getStatus() != null) {
            // Only ids 1, 2 and 3 change the status view, and any other id leaves its text and
            // background as they were before this call. Id 1 gets the yellow background, while 2
            // and 3 share the default one.
            switch (demand.getInt(DemandField.demand_status_id)) {
                case 1:
                    setTextRes(holder.getStatus(), R.string.un_publish);
                    holder.getStatus().setBackgroundResource(R.drawable.hall_btn_bg_selector_yellow);
                    break;
                case 2:
                    setTextRes(holder.getStatus(), R.string.progressing);
                    holder.getStatus().setBackgroundResource(R.drawable.hall_btn_bg_selector);
                    break;
                case 3:
                    setTextRes(holder.getStatus(), R.string.finish);
                    holder.getStatus().setBackgroundResource(R.drawable.hall_btn_bg_selector);
                    break;
            }
        }
    }

    public static void setCheckStateIcon(TextView tvCheckState, int state) {
        if (tvCheckState != null) {
            Drawable drawable;
            // Only state 1 selects the verified icon; 0, 2 and every other value select the
            // unverified one.
            switch (state) {
                case 0: {
                    int stateText = R.string.check_state_un_do;
                    drawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
                    break;
                }
                case 1: {
                    int stateText = R.string.check_state_pass;
                    drawable = ResUtil.getDrawable(R.drawable.me_ic_verified);
                    break;
                }
                case 2: {
                    int stateText = R.string.check_state_no_pass;
                    drawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
                    break;
                }
                default: {
                    int stateText = R.string.check_state_un_do;
                    drawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
                    break;
                }
            }
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; with empty bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCheckState.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * The icon choice matches setCheckStateIcon: verified for 1, unverified for anything else. A
     * null view is ignored.
     */
    public static void setVerifyIcon(TextView tvCheckState, int state) {
        if (tvCheckState != null) {
            Drawable drawable;
            switch (state) {
                case 0:
                    drawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
                    break;
                case 1:
                    drawable = ResUtil.getDrawable(R.drawable.me_ic_verified);
                    break;
                case 2:
                    drawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
                    break;
                default:
                    drawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
                    break;
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCheckState.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * A null view is ignored; ic_avatar_def is shown as the placeholder while the URL loads.
     */
    public static void loadAvatar(NetworkImageView ivAvatar, String url) {
        if (ivAvatar != null) {
            ivAvatar.url(url)
                    .placeHolder(R.drawable.ic_avatar_def)
                    .option(new ImageDisplayOption(0))
                    .load();
        }
    }

    /**
     * Builds the same request as loadAvatar: option value 0 and the default avatar placeholder.
     */
    public static void loadAvatarRounded(NetworkImageView ivAvatar, String url) {
        if (ivAvatar != null) {
            ImageDisplayOption imageOption = new ImageDisplayOption(0);
            ivAvatar.url(url)
                    .placeHolder(R.drawable.ic_avatar_def)
                    .option(imageOption)
                    .load();
        }
    }

    /**
     * Builds the same request as loadAvatar, with option value 0 and the default placeholder.
     */
    public static void loadAvatarCircle(NetworkImageView ivAvatar, String url) {
        if (ivAvatar != null) {
            ImageDisplayOption imageOption = new ImageDisplayOption(0);
            ivAvatar.url(url)
                    .placeHolder(R.drawable.ic_avatar_def)
                    .option(imageOption)
                    .load();
        }
    }

    /**
     * A defResId of 0 selects ic_avatar_def, so 0 cannot be used to ask for no placeholder.
     */
    public static void loadAvatarOrDefault(NetworkImageView ivAvatar, String url, int defResId) {
        if (ivAvatar != null) {
            ImageDisplayOption imageOption = new ImageDisplayOption(0);
            ivAvatar.url(url)
                    .placeHolder(defResId == 0 ?
                            R.drawable.ic_avatar_def : defResId)
                    .option(imageOption)
                    .load();
        }
    }

    public static void loadAvatarWithRadius(NetworkImageView ivAvatar, String url, int defResId, int radius) {
        if (ivAvatar != null) {
            // radius is taken in dp and converted to pixels for ImageDisplayOption; 8 dp on a
            // screen of density 2 becomes 16 px.
            ImageDisplayOption imageOption = new ImageDisplayOption(DensityUtil.dpToPx(radius));
            ivAvatar.url(url)
                    .placeHolder(defResId == 0 ?
                            R.drawable.ic_avatar_def : defResId)
                    .option(imageOption)
                    .load();
        }
    }

    public static void showVipCountdown(TextView tv) {
        if (tv != null) {
            List<Vip> vips = Profile.getInstance().getVips();
            // With no VIPs on the current profile the text is un_pay and nothing else is computed.
            if (vips == null || vips.isEmpty()) {
                tv.setText(R.string.un_pay);
                return;
            }

            // Times are compared in seconds; end_time is treated as seconds, since it is
            // multiplied by 1000 before going into the Calendar.
            final long now = System.currentTimeMillis() / 1000;
            long endTime = 0;
            long remain = 0;

            // The scan runs only when UiUtil.isLargeAmount is false for the first VIP's id.
            // Otherwise endTime stays 0 and the un_pay branch is taken.
            if (!UiUtil.isLargeAmount(vips.get(0).getInt(VipField.id))) {
                List<GroupVip> remainVips = Profile.getInstance().getList(ProfileField.vips);
                // 取第一个有效(state == 1)的会员的结束时间
                for (GroupVip gv : remainVips) {
                    // Only the first Vip inside each GroupVip is checked, and the loop stops at
                    // the first one whose state is 1.
                    Vip vip = gv.getVip(0);
                    if (vip.getInt(VipField.state) == 1) {
                        endTime = vip.getLong(VipField.end_time);
                        break;
                    }
                }
                remain = endTime - now;
            }

            // remain is zero only when the end time equals now exactly; an end time already in the
            // past still reaches the month calculation.
            if (remain == 0 || endTime == 0) {
                tv.setText(R.string.un_pay);
            } else {
                Calendar nowCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(endTime * 1000);
                // Months come from calendar year and month alone, with days ignored. An end in
                // month 1 of next year with now in month 10 gives 12 + 1 - 10 = 3.
                int months = (endCal.get(Calendar.YEAR) - nowCal.get(Calendar.YEAR)) * 12
                        + endCal.get(Calendar.MONTH) - nowCal.get(Calendar.MONTH);
                tv.setText(months + ResUtil.getString(R.string.vip_suffix_unit));
            }
        }
    }

    /**
     * Profile头部通用绑定
     *
     * @param root     根布局(注意里面的id是否和这里的一样)
     * @param oSetting Profile数据
     * @param isMe     是否是我界面, 是的话隐藏认证说明
     */
    public static void bindProfileHeader(final View root, Profile oSetting, boolean isMe, final View.OnClickListener detailOnClickListener) {
        // The avatar and name views must exist. The company, description and check-state views are
        // null-checked, so this version accepts layouts that omit some of them.
        ImageView ivAvatar = (NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar);
        loadAvatarRounded((NetworkImageView)ivAvatar, oSetting.getString(ProfileField.header_url));
        ((TextView) root.findViewById(R.id.profile_header_tv_name)).setText(oSetting.getString(ProfileField.user_name));

        TextView tvCompany = (TextView) root.findViewById(R.id.profile_header_tv_company);
        if (tvCompany != null) {
            // User type 300 hides the company line; every other type shows real_name in it.
            if (oSetting.getUserType() == 300) {
                ViewVisibility.hide(tvCompany);
            } else {
                ViewVisibility.show((View) tvCompany);
                tvCompany.setText(oSetting.getString(ProfileField.real_name));
            }
        }

        int userType = oSetting.getInt(ProfileField.user_type);
        TextView tvCheckDesc = (TextView) root.findViewById(R.id.profile_header_tv_desc);
        ImageView ivCheckDesc = (ImageView) root.findViewById(R.id.profile_header_iv_desc);

        if (detailOnClickListener != null) {
            root.findViewById(R.id.profile_header_layout_desc).setOnClickListener(
                    detailOnClickListener);
        }

        if (isMe) {
            if (tvCheckDesc != null) {
                ViewVisibility.hide(tvCheckDesc);
            }
            if (ivCheckDesc != null) {
                ViewVisibility.hide(ivCheckDesc);
            }
        } else {
            // For another user's profile, type 100 gets the VIP icon with the country text, and
            // any other type gets the bank icon and text.
            if (userType == 100) {
                if (ivCheckDesc != null) {
                    ivCheckDesc.setImageResource(R.drawable.me_desc_selector_vip);
                    tvCheckDesc.setText(R.string.me_my_country);
                }
            } else {
                if (ivCheckDesc != null) {
                    tvCheckDesc.setText(R.string.bank_account);
                    ivCheckDesc.setImageResource(R.drawable.me_desc_selector_bank);
                }
            }
        }

        TextView tvCheckState = (TextView) root.findViewById(R.id.profile_header_tv_check_state);
        // Type 100 hides the verification state; other types get the icon chosen by
        // setCheckStateIcon from the state field.
        if (userType == 100) {
            ViewVisibility.hide(tvCheckState);
        } else {
            setCheckStateIcon(tvCheckState, oSetting.getInt(ProfileField.state));
        }

        final ImageView bgView = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
        // The background's height is copied only after layout has measured
        // profile_header_layout_with_bg, so it is set in a global layout callback and the image is
        // shown only then.
        if (root.getViewTreeObserver().isAlive()) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @TargetApi(16)
                        @Override
                        public void onGlobalLayout() {
                            ViewGroup.LayoutParams lp = bgView.getLayoutParams();
                            lp.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
                            bgView.setLayoutParams(lp);
                            ViewVisibility.show(bgView);
                            // Removing the listener makes the resize run once;
                            // removeOnGlobalLayoutListener exists from API 16, which is why the
                            // method carries the target annotation.
                            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
            );
        }
    }

    /**
     * Binds the same way as bindProfileHeader, but the company, description and check-state views
     * are used without null checks, so the layout must contain every one of those ids.
     */
    public static void bindProfileHeaderStrict(final View root, Profile oSetting, boolean isMe, final View.OnClickListener detailOnClickListener) {
        ImageView ivAvatar = (NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar);
        loadAvatarRounded((NetworkImageView) ivAvatar, oSetting.getString(ProfileField.header_url));
        ((TextView) root.findViewById(R.id.profile_header_tv_name)).setText(oSetting.getString(ProfileField.user_name));

        TextView tvCompany = (TextView) root.findViewById(R.id.profile_header_tv_company);
        if (oSetting.getUserType() == 300) {
            ViewVisibility.hide(tvCompany);
        } else {
            ViewVisibility.show((View) tvCompany);
            tvCompany.setText(oSetting.getString(ProfileField.real_name));
        }

        int userType = oSetting.getInt(ProfileField.user_type);
        TextView tvCheckDesc = (TextView) root.findViewById(R.id.profile_header_tv_desc);
        ImageView ivCheckDesc = (ImageView) root.findViewById(R.id.profile_header_iv_desc);

        if (detailOnClickListener != null) {
            root.findViewById(R.id.profile_header_layout_desc).setOnClickListener(
                    detailOnClickListener);
        }

        if (isMe) {
            ViewVisibility.hide(tvCheckDesc);
            ViewVisibility.hide(ivCheckDesc);
        } else {
            if (userType == 100) {
                ivCheckDesc.setImageResource(R.drawable.me_desc_selector_vip);
                tvCheckDesc.setText(R.string.me_my_country);
            } else {
                tvCheckDesc.setText(R.string.bank_account);
                ivCheckDesc.setImageResource(R.drawable.me_desc_selector_bank);
            }
        }

        TextView tvCheckState = (TextView) root.findViewById(R.id.profile_header_tv_check_state);
        if (userType == 100) {
            ViewVisibility.hide(tvCheckState);
        } else {
            setCheckStateIcon(tvCheckState, oSetting.getInt(ProfileField.state));
        }

        final ImageView bgView = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
        if (root.getViewTreeObserver().isAlive()) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @TargetApi(16)
                        @Override
                        public void onGlobalLayout() {
                            ViewGroup.LayoutParams lp = bgView.getLayoutParams();
                            lp.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
                            bgView.setLayoutParams(lp);
                            ViewVisibility.show(bgView);
                            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
            );
        }
    }

    public static void addSelectedItems(List<Child> children, ViewGroup layoutSelected,
                                        View.OnClickListener onClickListener) {
        // Items are appended after whatever the container already holds, and an empty list still
        // makes the container visible.
        for (Child child : children) {
            addSelectedItem(child, layoutSelected, onClickListener);
        }

        ViewVisibility.show(layoutSelected);
    }

    public static void addSelectedItem(Child child, ViewGroup layoutSelected,
                                       View.OnClickListener onClickListener) {
        // Inflated without a parent, so the layout params are supplied at addView. The Child is
        // stored as the view's tag, so a shared click listener can read from v.getTag() which item
        // was tapped.
        View item = LayoutInflater.from(AppUT.getAppContext()).inflate(
                R.layout.layout_item_selected, null);
        FitUtil.fit(item);
        item.setTag(child);

        TextView name = (TextView) item.findViewById(R.id.item_selected_tv_name);
        name.setText(child.getString(ChildField.name));

        layoutSelected.addView(item, LayoutUtil.getLinearParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (onClickListener != null) {
            item.setOnClickListener(onClickListener);
        }
    }

    public static void addSelectedText(String text, ViewGroup layoutSelected,
                                       View.OnClickListener onClickListener) {
        // Builds the same chip as addSelectedItem, but the tag is the text itself, so a listener
        // gets the string back from getTag().
        View item = LayoutInflater.from(AppUT.getAppContext()).inflate(
                R.layout.layout_item_selected, null);
        FitUtil.fit(item);
        item.setTag(text);

        TextView name = (TextView) item.findViewById(R.id.item_selected_tv_name);
        name.setText(text);

        layoutSelected.addView(item, LayoutUtil.getLinearParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (onClickListener != null) {
            item.setOnClickListener(onClickListener);
        }
    }

    /**
     * 添加标签
     */
    public static void addSelectedLabel(String tag, ViewGroup tagLayout,
                                        View.OnClickListener removeOnClickListener) {

        // Builds the same chip as addSelectedText. The given listener becomes the chip's click
        // listener and receives the view whose tag is the label string.
        View item = LayoutInflater.from(AppUT.getAppContext()).inflate(
                R.layout.layout_item_selected, null);
        FitUtil.fit(item);
        item.setTag(tag);

        TextView name = (TextView) item.findViewById(R.id.item_selected_tv_name);
        name.setText(tag);

        tagLayout.addView(item, LayoutUtil.getLinearParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (removeOnClickListener != null) {
            item.setOnClickListener(removeOnClickListener);
        }
    }
}
