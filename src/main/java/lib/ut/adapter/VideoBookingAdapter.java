/*
 * Renders one video-consultation booking per row from two inputs: the role fixed at construction
 * (1 expert, 2 user) and the booking's meetingStatus. bindItem fills the identity block from the
 * counterpart (fromAccount for role 1, expert for role 2), then the start time. It then resets the
 * evaluate and refuse buttons and runs a status switch that sets the background, status text and
 * colour, and the booking button's look and click action. Clicks go to the VideoBookingListener
 * from setListener, except the evaluate button, which starts an activity itself.
 */
package lib.ut.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import lib.ut.R;
import lib.ut.adapter.holder.VideoBookingHolder;
import lib.ut.api.ApiConfig;
import lib.ut.model.VideoConsultation.VideoBooking;
import lib.ut.model.VideoConsultation.VideoExpert;
import lib.ut.model.VideoConsultation.VideoExpertAccount;
import lib.ys.adapter.BaseItemAdapter;
import lib.ys.util.DateUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

public class VideoBookingAdapter extends BaseItemAdapter<VideoBooking, VideoBookingHolder>{
    /**
     * The constructor always overwrites this default. Values other than 1 and 2 bind no avatar or
     * name in the first switch, and they take the non-expert branches of the status switch,
     * because those test only role==1.
     */
    private int role=1;//1：expert，2：user
    /**
     * Each click handler reads this field when clicked, so a listener set after binding still gets
     * events. While it is null, forwarded clicks are no-ops.
     */
    private VideoBookingListener listener=null;

    /**
     * The only constructor, so every instance states its role explicitly.
     */
    public VideoBookingAdapter(int role) {
        this.role = role;
    }

    public void setListener(VideoBookingListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_video_booking;
    }

    @Override
    protected void bindItem(int position, VideoBookingHolder holder) {
        // final so the anonymous click handlers created below can capture this booking; each
        // handler keeps the item from the bind that created it.
        final VideoBooking item=getItem(position);
        // At most one of these is filled, chosen by role. If the counterpart object is missing,
        // the identity views are left untouched by this bind.
        VideoExpert expert = null;
        VideoExpertAccount account=null;
        // This switch only fills the identity block. Status-dependent views are handled by the
        // second switch further down.
        switch (role){
            case 1:
                // Role 1 shows the account the booking came from; the cast assumes fromAccount
                // holds a VideoExpertAccount.
                account=(VideoExpertAccount) item.getObject(VideoBooking.VideoBookingField.fromAccount);
                if(account!=null){
                    //set up avatar
                    String url = account.getString(VideoExpertAccount.VideoExpertAccountField.headerUrl);
                    // An empty URL skips URL resolution, and only the placeholder is applied.
                    if (StringUtils.isNotEmpty(url)) {
                        holder.getAvatar().url(ApiConfig.resolveUrl(url)).placeHolder(R.drawable.head_icon).load();
                    } else {
                        holder.getAvatar().url(url).placeHolder(R.drawable.head_icon).load();
                    }
                    //set up name
                    holder.getNameText().setText(account.getString(VideoExpertAccount.VideoExpertAccountField.userName));
                    //expert visibility
                    holder.getExpertTypeText().setVisibility(View.GONE);
                    //company name visibility
                    String compName=account.getString(VideoExpertAccount.VideoExpertAccountField.accountName);
                    // The company row is shown only when there is a name to put in it. Visibility
                    // is set explicitly in both branches.
                    if(StringUtils.isNotBlank(compName)){
                        holder.getCompanyText().setVisibility(View.VISIBLE);
                        holder.getCompanyText().setText(compName);
                    }else{
                        holder.getCompanyText().setVisibility(View.GONE);
                    }
                    //good business visibility
                    holder.getBusinessText().setVisibility(View.GONE);
                }
                break;
            case 2:
                // Role 2 shows the booked expert instead, with the portrait field feeding the same
                // avatar rule as role 1.
                expert=(VideoExpert) item.getObject(VideoBooking.VideoBookingField.expert);
                if(expert!=null){
                    //set up avatar
                    String url = expert.getString(VideoExpert.VideoExpertField.portrait);
                    // Same split as for the account avatar: only a non-empty URL is resolved
                    // through ApiConfig, and the placeholder is applied either way.
                    if (StringUtils.isNotEmpty(url)) {
                        holder.getAvatar().url(ApiConfig.resolveUrl(url)).placeHolder(R.drawable.head_icon).load();
                    } else {
                        holder.getAvatar().url(url).placeHolder(R.drawable.head_icon).load();
                    }
                    //set up name
                    holder.getNameText().setText(expert.getString(VideoExpert.VideoExpertField.name));
                    //expert visibility
                    holder.getExpertTypeText().setVisibility(View.VISIBLE);
                    //company name visibility
                    holder.getCompanyText().setVisibility(View.GONE);
                    //set up good business
                    holder.getBusinessText().setVisibility(View.VISIBLE);
                    String business=expert.getString(VideoExpert.VideoExpertField.specialty);
                    // Without this, concatenating a null specialty would append the four letters
                    // null after the label; with it, an empty specialty shows just the label.
                    if(StringUtils.isEmpty(business)) business="";
                    // The label comes from resources and the specialty is appended raw, so no
                    // separator is added beyond what the label string holds.
                    holder.getBusinessText().setText(getContext().getString(R.string.good_business_colon)+business);
                }
                break;
        }
        //set up time
        Long timeInMS=item.getLong(VideoBooking.VideoBookingField.startTime);
        // getLong yields a boxed Long, so a missing start time skips formatting and the time text
        // keeps whatever it already held.
        if(timeInMS!=null){
            // The pattern gives year, month and day with Chinese unit characters, then 24-hour
            // hour and minute.
            String timeStr= DateUtil.format(timeInMS,"yyyy年MM月dd日 HH:mm");
            holder.getTimeText().setText(timeStr);
        }
        //set up operations
        holder.getEvaluateButton().setVisibility(View.GONE);
        // Both optional buttons start hidden on every bind. Only status 1 reveals the refuse
        // button, and only status 5 with a non-expert role reveals the evaluate button.
        holder.getRefuseButton().setVisibility(View.GONE);

        // Each case sets the background, the time row, the status text and colour, and the booking
        // button's text, background, text colour, compound drawable and click listener. A value
        // outside 1 to 8 matches no case, and those views keep what they already held.
        switch (item.getInt(VideoBooking.VideoBookingField.meetingStatus)){
            // Status 1 uses the wait background with the time row hidden and the text_fd6c21
            // status colour. The expert gets refuse and accept actions; any other role gets cancel
            // and an inert grey button.
            case 1:
                //set up background
                holder.getBackground().setImageResource(R.drawable.video_book_bg_wait);
                //don't display time
                holder.getTimeLayout().setVisibility(View.GONE);
                // role==1 is tested here rather than reusing the first switch, so every role other
                // than 1 falls into the user branch.
                if(role==1){
                    //expert status
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_expert_1));
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_fd6c21));
                    //set up refuse button
                    holder.getRefuseButton().setVisibility(View.VISIBLE);
                    holder.getRefuseButton().setText(getContext().getString(R.string.refuse_video_booking));
                    holder.getRefuseButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The refuse button is reused for two actions: for the expert it calls
                            // onRefuse, in the user branch onCancel.
                            if(listener!=null)listener.onRefuse(item);
                        }
                    });
                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_expert_1));
                    holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking));
                    holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.text_37150e));
                    // Every case sets or clears the compound drawable explicitly. Only status 2
                    // and the non-expert branch of status 1 add the wait_clock icon.
                    holder.getBookingButton().setCompoundDrawables(null,null,null,null);
                    holder.getBookingButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accept is forwarded through the listener; this adapter does not
                            // change the booking or its status itself.
                            if(listener!=null)listener.onAccept(item);
                        }
                    });
                }else{
                    // The user side of status 1 shares the status colour with the expert side but
                    // uses its own strings.
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_user_1));
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_fd6c21));
                    //set up refuse button
                    holder.getRefuseButton().setVisibility(View.VISIBLE);
                    holder.getRefuseButton().setText(getContext().getString(R.string.cancel_video_booking));
                    holder.getRefuseButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null)listener.onCancel(item);
                        }
                    });
                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_user_1));
                    // The grey background paired with white text marks a button that has no click
                    // action.
                    holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking_gray));
                    holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.white));
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.wait_clock);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // setCompoundDrawables draws with the drawable's current bounds, not its
                    // intrinsic size. That is why setBounds must run before this call.
                    holder.getBookingButton().setCompoundDrawables(drawable,null,null,null);
                    // A null listener removes any click handler set earlier on this button, so the
                    // grey button does nothing when tapped.
                    holder.getBookingButton().setOnClickListener(null);
                }
                break;
            // Status 2 keeps the wait background but shows the time row. Both roles get the inert
            // grey button with the clock icon. The expert status text is the same
            // video_status_expert_1 string as status 1.
            case 2:
                //set up background
                holder.getBackground().setImageResource(R.drawable.video_book_bg_wait);
                //display time
                holder.getTimeLayout().setVisibility(View.VISIBLE);
                // Only the status text and button text differ by role here; the button styling
                // after the if/else is shared.
                if(role==1){
                    //expert status
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_fd6c21));
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_expert_1));
                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_expert_2));
                }else{
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_fd6c21));
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_user_2));
                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_user_1));
                }
                // Applies to both roles, replacing any styling the expert branch of status 1 would
                // have used.
                holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking_gray));
                holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.white));
                Drawable drawable = getContext().getResources().getDrawable(R.mipmap.wait_clock);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.getBookingButton().setCompoundDrawables(drawable,null,null,null);
                holder.getBookingButton().setOnClickListener(null);
                break;
            // Status 3 is the one state where the roles differ beyond text. The expert gets the
            // living background and onEnterMeeting; other roles keep the wait background and get a
            // button that toasts and then calls onEnterWhileWaiting.
            case 3:
                if(role==1){
                    //set up background
                    holder.getBackground().setImageResource(R.drawable.video_book_bg_living);
                    //display time
                    holder.getTimeLayout().setVisibility(View.VISIBLE);
                    //expert status
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_expert_2));
                    // Statuses 3 and 4 share the text_007dd2 status colour for both roles.
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_007dd2));
                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_expert_3));
                    holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking));
                    holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.text_37150e));
                    holder.getBookingButton().setCompoundDrawables(null,null,null,null);
                    holder.getBookingButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null)listener.onEnterMeeting(item);
                        }
                    });
                }else{
                    //set up background
                    holder.getBackground().setImageResource(R.drawable.video_book_bg_wait);
                    //display time
                    holder.getTimeLayout().setVisibility(View.VISIBLE);
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_user_3));
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_007dd2));
                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_user_2));
                    holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking));
                    holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.text_37150e));
                    holder.getBookingButton().setCompoundDrawables(null,null,null,null);
                    holder.getBookingButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toast is shown even when no listener is set; the listener call
                            // only follows it.
                            ToastUtil.show(getContext().getString(R.string.expert_not_enter_video));
                            if(listener!=null)listener.onEnterWhileWaiting(item);
                        }
                    });
                }
                break;
            // Status 4 behaves like the expert side of status 3 for every role: the living
            // background, and a button that calls onEnterMeeting.
            case 4:
                //set up background
                holder.getBackground().setImageResource(R.drawable.video_book_bg_living);
                //display time
                holder.getTimeLayout().setVisibility(View.VISIBLE);
                if(role==1){
                    //expert status
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_expert_2));
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_expert_3));
                }else{
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_user_3));
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_user_2));
                }
                // The colour is set once after the role branch because both roles use the same one
                // here.
                holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_007dd2));
                //set up booking button
                holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking));
                holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.text_37150e));
                holder.getBookingButton().setCompoundDrawables(null,null,null,null);
                holder.getBookingButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null)listener.onEnterMeeting(item);
                    }
                });
                break;
            // Status 5 uses the end background with the time row. Non-expert roles also get the
            // evaluate button. After the branch, the booking button is made grey and inert for
            // every role.
            case 5:
                //set up background
                holder.getBackground().setImageResource(R.drawable.video_book_bg_end);
                //display time
                holder.getTimeLayout().setVisibility(View.VISIBLE);
                if(role==1){
                    //expert status
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_expert_3));
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_1ec672));
                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_expert_4));
                }else{
                    //user status
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_user_4));
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_1ec672));

                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_user_3));

                    // Made visible before the evaluated check, so it shows either as a disabled
                    // evaluated label or as an active evaluate action.
                    holder.getEvaluateButton().setVisibility(View.VISIBLE);
                    //set evaluation visiblity
                    Boolean evaluated=item.getBoolean(VideoBooking.VideoBookingField.evaluate);
                    // getBoolean yields a boxed Boolean. The null test runs first so unboxing
                    // cannot fail, and null counts as not yet evaluated, e.g. a missing flag gives
                    // the active evaluate button.
                    if(evaluated!=null&&evaluated){
                        holder.getEvaluateButton().setText(getContext().getString(R.string.btn_service_evaluated));
                        holder.getEvaluateButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking_gray));
                        holder.getEvaluateButton().setTextColor(getContext().getResources().getColor(R.color.white));
                        holder.getEvaluateButton().setOnClickListener(null);
                    }else{
                        holder.getEvaluateButton().setText(getContext().getString(R.string.btn_service_evaluate));
                        holder.getEvaluateButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking));
                        holder.getEvaluateButton().setTextColor(getContext().getResources().getColor(R.color.text_37150e));
                        // Unlike the other buttons, this one does not go through the listener; it
                        // launches the evaluate screen itself.
                        holder.getEvaluateButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the screen by an implicit action string with three
                                // extras: evaluateType set to 1, the booking id as targetId, and
                                // toId as companyId. The receiving screen must read these exact
                                // keys.
                                Intent intent=new Intent("yt.co.app.app.evaluate");
                                intent.putExtra("evaluateType",1);
                                intent.putExtra("targetId",item.getLong(VideoBooking.VideoBookingField.id));
                                intent.putExtra("companyId",item.getLong(VideoBooking.VideoBookingField.toId));
                                getContext().startActivity(intent);
                            }
                        });
                    }
                }
                // Runs for every role after the branch, so the booking button in status 5 is
                // always grey and inert; the evaluate button is styled separately above.
                holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking_gray));
                holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.white));
                holder.getBookingButton().setCompoundDrawables(null,null,null,null);
                holder.getBookingButton().setOnClickListener(null);

                break;
            // Status 6 is the same as status 5 without the evaluate button, which therefore stays
            // hidden from the reset before this switch.
            case 6:
                //set up background
                holder.getBackground().setImageResource(R.drawable.video_book_bg_end);
                //display time
                holder.getTimeLayout().setVisibility(View.VISIBLE);
                if(role==1){
                    //expert status
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_expert_3));
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_1ec672));
                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_expert_4));
                }else{
                    //user status
                    holder.getStatusText().setText(getContext().getString(R.string.video_status_user_4));
                    holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_1ec672));
                    //set up booking button
                    holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_user_3));
                }
                // As in status 5, the grey inert button styling is shared by both roles after the
                // text is chosen.
                holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking_gray));
                holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.white));
                holder.getBookingButton().setCompoundDrawables(null,null,null,null);
                holder.getBookingButton().setOnClickListener(null);
                break;
            // Statuses 7 and 8 do not check role. Both show user-side strings whatever the role,
            // with the end background and the time row hidden.
            case 7:
                //set up background
                holder.getBackground().setImageResource(R.drawable.video_book_bg_end);
                //don't display time
                holder.getTimeLayout().setVisibility(View.GONE);
                //status
                holder.getStatusText().setText(getContext().getString(R.string.video_status_user_5));
                // Uses the same text_fd6c21 colour as the waiting states.
                holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_fd6c21));
                //set up booking button
                holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_user_4));
                holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking_gray));
                holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.white));
                holder.getBookingButton().setCompoundDrawables(null,null,null,null);
                holder.getBookingButton().setOnClickListener(null);
                break;
            // Status 8 is the only state whose booking button calls onRebook.
            case 8:
                //set up background
                holder.getBackground().setImageResource(R.drawable.video_book_bg_end);
                //don't display time
                holder.getTimeLayout().setVisibility(View.GONE);
                //status
                holder.getStatusText().setText(getContext().getString(R.string.video_status_user_6));
                holder.getStatusText().setTextColor(getContext().getResources().getColor(R.color.text_fd6c21));
                //set up booking button
                holder.getBookingButton().setText(getContext().getString(R.string.video_btn_status_user_5));
                // The active button background with dark text marks the button as clickable, as in
                // the other states that attach a listener.
                holder.getBookingButton().setBackground(getContext().getDrawable(R.drawable.bg_btn_video_booking));
                holder.getBookingButton().setTextColor(getContext().getResources().getColor(R.color.text_37150e));
                holder.getBookingButton().setCompoundDrawables(null,null,null,null);
                holder.getBookingButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null) listener.onRebook(item);
                    }
                });
                break;
        }
    }

    /**
     * Which callback fires depends on role and status. onRefuse and onAccept fire for the expert
     * in status 1, and onCancel for other roles in status 1. onEnterWhileWaiting fires for other
     * roles in status 3. onEnterMeeting fires for the expert in status 3 and for any role in
     * status 4, and onRebook in status 8.
     */
    public interface VideoBookingListener{

        void onRefuse(VideoBooking item);

        void onCancel(VideoBooking item);

        void onAccept(VideoBooking item);

        void onEnterWhileWaiting(VideoBooking item);

        void onEnterMeeting(VideoBooking item);

        void onDetail(VideoBooking item);

        void onRebook(VideoBooking item);

    }
}
