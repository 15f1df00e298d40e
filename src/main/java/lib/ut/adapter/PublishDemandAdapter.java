/*
 * Binds PublishDemand items to demand cards. Each card shows the publisher name, time, title, a
 * service-type name looked up in RegionConfig and target-area names looked up in GlConfig. It also
 * shows a status badge, a logo whose default image depends on the publisher's user type, a
 * verification icon and a top marker. A click listener on the logo compares the demand's uid with
 * the current Profile uid.
 */
package lib.ut.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import lib.ut.R;
import lib.ut.adapter.holder.ProjectHolder;
import lib.ut.model.Profile;
import lib.ut.model.PublishDemand;
import lib.ut.model.PublishDemand.PublishDemandField;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.RegionConfig;
import lib.ut.ui.ProfileBinder;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.util.StringUtils;

public class PublishDemandAdapter extends
      BaseItemAdapter<PublishDemand, ProjectHolder> {

   @Override
   public int getLayoutId() {
      return R.layout.layout_item_publish_demand;
   }

   @Override
   protected void bindItem(int position, final ProjectHolder h) {
      PublishDemand demand = getItem(position);
      h.getCompanyName().setText(demand.getString(PublishDemandField.real_name));
      h.getEndTime().setText(demand.getString(PublishDemandField.c_time));
      h.getTitle().setText(demand.getString(PublishDemandField.att_name));

      String s_typeID = demand.getString(PublishDemandField.new_s_type);
      // new_s_type holds an id, and RegionConfig maps it to the display name shown in the invest
      // field.
      String s_typeName = RegionConfig.getInstance().getNameById(s_typeID);
      h.getInvest().setText(s_typeName);
      String countryId = demand.getString(PublishDemandField.country_id);
      Log.e("dbg", "countryId " + countryId);
      if (!StringUtils.isEmpty(countryId)) {
         // country_id is a comma-separated id list: "3,7" yields two names, each followed by a
         // space. An empty value clears the target-area text.
         String[] ids = countryId.split(",");
         String[] names = GlConfig.getInstance().getNames(ids);
         String nameString = "";
         for (String name : names) {
            nameString += name + " ";
         }
         Log.e("dbg", "names " + nameString);
         h.getTargetArea().setText(nameString);
      } else {
         h.getTargetArea().setText("");
      }
      // Final because the logo's click listener below reads it when tapped.
      final int userType = demand.getInt(PublishDemandField.user_type);
      int state = demand.getInt(PublishDemandField.att_status);
      // The yellow background is reset on every bind, so a badge grayed for a previous row turns
      // yellow again. Only states other than 0 and 1 switch it to gray.
      h.getState().setBackgroundResource(R.drawable.bg_yellow_bg_yellow_border_big);
      // 0 shows state_doing and 1 shows state_done. Any other value, negative ones included, shows
      // state_deprecated.
      if (state == 0) {
         h.getState().setText(R.string.state_doing);
      } else if (state == 1) {
         h.getState().setText(R.string.state_done);
      } else {
         h.getState().setText(R.string.state_deprecated);
         h.getState().setBackgroundResource(R.drawable.bg_gray_bg_yellow_border_big);
      }
      // User type 500 gets ic_gov_logo, 600 gets ic_park_logo, and any other type gets
      // ic_avatar_def. The chosen resource is passed as the placeholder for the logo_url load.
      int defResid = R.mipmap.ic_avatar_def;
      if (userType == 500) {
         defResid = R.mipmap.ic_gov_logo;
      } else if (userType == 600) {
         defResid = R.mipmap.ic_park_logo;
      }
      h.getLogo().url(demand.getString(PublishDemandField.logo_url))
            .option(new ImageDisplayOption(0))
            .placeHolder(defResid).load();

      // Evaluated at tap time: the user-type branches run first, then the uid comparison. The
      // comparison is skipped when the profile uid is empty.
      h.getLogo().setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            if (userType == 200) {

            } else if (userType == 500) {

            } else if (userType == 600) {

            } else if (userType == 100) {

            } else if (userType == 700) {

            }
            String demandPublishUid = demand.getString(PublishDemandField.uid);
            String profileUid = Profile.getInstance().getUid();
            if (!TextUtils.isEmpty(profileUid)
                  && profileUid.equals(demandPublishUid)) {
            }
         }
      });
      // 认证状态显示
      int state_check = demand.getInt(PublishDemandField.state);
      // ProfileBinder turns the state value into the icon shown on the holder's verify-state view.
      ProfileBinder.setCheckStateIcon(h.getVerifyState(), state_check);

      // Set to VISIBLE or GONE on every bind, so a reused card never carries another demand's top
      // marker.
      boolean isTop = demand.getBoolean(PublishDemandField.is_top);
      if (isTop) {
         h.getIsTop().setVisibility(View.VISIBLE);
      } else {
         h.getIsTop().setVisibility(View.GONE);
      }

   }
}
