/*
 * Shows recommended service-provider companies in a scaling, fading gallery, and lets the user
 * open, favorite or send a demand to each one. initData requests page 1 with the country and
 * second-level service id from the intent. onLoadMore requests later pages into the same profiles
 * list that the adapter renders. List and favorite replies come back through onNetworkResponse and
 * onNetworkSuccess, told apart by listRequestId and favoriteRequestId. A favorite tap stores the
 * tapped item and its prior state in fields that the reply handler reads to flip is_favorite.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.model.CompanyProfile;
import lib.ut.model.CompanyProfile.CompanyProfileField;
import lib.ut.model.CompanyTag;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.SubCompanyTag;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.UiUtil;
import lib.ut.view.DrawableCenterTextView;
import lib.ut.view.recyclerview.GalleryRecyclerView;
import lib.ut.view.recyclerview.ItemListAdapter;
import lib.ut.view.recyclerview.OnLoadMoreListener;
import lib.ut.view.recyclerview.holder.ItemViewHolder;
import lib.ys.network.image.NetworkImageView;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.activity.NewCODemandEditActivity;

public class CompanyProfileListActivity extends BaseActivity {

    /**
     * Passed to the adapter in initGallery. onNetworkSuccess appends each page here and then calls
     * notifyDataSetChanged.
     */
    private List<CompanyProfile> profiles = new ArrayList<>();
    private GalleryRecyclerView galleryView;
    private ItemListAdapter adapter;
    private String countryId, pageSize;
    private int demandServId2nd;
    /**
     * Starts at 1. onLoadMore increments it before each request, and onNetworkError decrements it
     * when a list request fails.
     */
    private int page = 1;

    /**
     * These ids route replies in onNetworkResponse, onNetworkSuccess and onNetworkError, so they
     * must stay distinct.
     */
    private int listRequestId = 100;
    private int favoriteRequestId = 101;

    private void initGallery() {
        galleryView = (GalleryRecyclerView) findViewById(R.id.gallery);
        galleryView.setCanAlpha(true);
        galleryView.setCanScale(true);
        galleryView.setBaseScale(0.8f);
        galleryView.setBaseAlpha(0.5f);
        adapter = new ItemListAdapter<CompanyProfile>(this, R.layout.layout_item_company, profiles) {

            @Override
            public void convert(ItemViewHolder holder, final CompanyProfile item, int position) {

                // The card background and logo are each loaded only when the profile carries a
                // non-empty URL.
                String card_url = item.getString(CompanyProfileField.card_url);
                if (!TextUtils.isEmpty(card_url)) {
                    ((NetworkImageView) holder.getView(R.id.company_bg))
                            .url(card_url)
                            .placeHolder(R.mipmap.ic_mingpian_bg)
                            .load();
                }
                String header_url = item.getString(CompanyProfileField.header_url);
                if (!TextUtils.isEmpty(header_url)) {
                    ((NetworkImageView) holder.getView(R.id.logo))
                            .url(header_url)
                            .placeHolder(R.mipmap.ic_avatar_def)
                            .load();
                }
                holder.setText(R.id.name, item.getString(CompanyProfileField.company_name));
                String content1 = item.getString(CompanyProfileField.company_type);
                // The raw company_type value is translated through GlConfig.getCompanyName before
                // display.
                String type = GlConfig.getInstance().getCompanyName(content1);
                ((TextView) holder.getView(R.id.company_type)).setText(type);
                String content2 = item.getString(CompanyProfileField.company_slogan);

                ((TextView) holder.getView(R.id.slogan)).setText(content2);

                // Up to 4 tags are shown; both tag layouts have 4 children.
                List<CompanyTag> data = (List<CompanyTag>) item.getList(CompanyProfileField.tag_list);

                boolean isChinese = ConfigPrefs.getInstance().isChinese();
                // Tag i fills child i of tag_list_layout and the child i sub-layout of
                // sub_tag_list_layout. A null tag list leaves both layouts as they were.
                for (int i = 0; data != null && i < data.size() && i < 4; i++) {
                    CompanyTag tag = data.get(i);
                    TextView nameTv = (TextView) ((LinearLayout) holder.getView(R.id.tag_list_layout)).getChildAt(i);
                    nameTv.setText(isChinese?tag.getString(CompanyTag.CompanyTagField.tag_name):tag.getString(CompanyTag.CompanyTagField.tag_name_en));
                    LinearLayout subLayout = (LinearLayout) ((LinearLayout) holder.getView(R.id.sub_tag_list_layout)).getChildAt(i);
                    List<SubCompanyTag> sub = (List<SubCompanyTag>) tag.getList(CompanyTag.CompanyTagField.s_data);
                    int size = 0;
                    if (sub != null) {
                        size = sub.size();
                    }
                    // Every sub-tag slot is hidden first, so a recycled row shows no sub tags left
                    // over from another company.
                    int count = subLayout.getChildCount();
                    for (int k = 0; k < count; k++) {
                        subLayout.getChildAt(k).setVisibility(View.INVISIBLE);
                    }
                    // At most 5 sub tags are shown; a tag with 7 shows only its first five.
                    if (size > 5) {
                        size = 5;
                    }
                    // With no sub tags, the middle slot, child 2, shows the nil drawable with
                    // empty text; size 0 matches no case below.
                    if (size == 0) {
                        TextView textView = (TextView) subLayout.getChildAt(2);
                        textView.setBackgroundResource(R.drawable.ic_nil);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("");
                    }
                    // sub tags fill the slots from the last one backwards
                    switch (size) {
                        // The cases fall through. For example, size 3 runs cases 3, 2 and 1: sub
                        // tag 3 goes to child 2, sub tag 2 to child 3 and sub tag 1 to child 4,
                        // while children 0 and 1 stay hidden.
                        case 5:
                            SubCompanyTag subTag5 = sub.get(4);
                            TextView subTv5 = (TextView) subLayout.getChildAt(0);
                            subTv5.setText(isChinese?subTag5.getString(SubCompanyTag.SubCompanyTagField.tag_name):subTag5.getString(SubCompanyTag.SubCompanyTagField.tag_name_en));
                            subTv5.setVisibility(View.VISIBLE);
                        case 4:
                            SubCompanyTag subTag4 = sub.get(3);
                            TextView subTv4 = (TextView) subLayout.getChildAt(1);
                            subTv4.setText(isChinese?subTag4.getString(SubCompanyTag.SubCompanyTagField.tag_name):subTag4.getString(SubCompanyTag.SubCompanyTagField.tag_name_en));
                            subTv4.setVisibility(View.VISIBLE);
                        case 3:
                            SubCompanyTag subTag3 = sub.get(2);
                            TextView subTv3 = (TextView) subLayout.getChildAt(2);
                            subTv3.setText(isChinese?subTag3.getString(SubCompanyTag.SubCompanyTagField.tag_name):subTag3.getString(SubCompanyTag.SubCompanyTagField.tag_name_en));
                            subTv3.setVisibility(View.VISIBLE);
                        case 2:
                            SubCompanyTag subTag2 = sub.get(1);
                            TextView subTv2 = (TextView) subLayout.getChildAt(3);
                            subTv2.setText(isChinese?subTag2.getString(SubCompanyTag.SubCompanyTagField.tag_name):subTag2.getString(SubCompanyTag.SubCompanyTagField.tag_name_en));
                            subTv2.setVisibility(View.VISIBLE);
                        case 1:
                            SubCompanyTag subTag1 = sub.get(0);
                            TextView subTv1 = (TextView) subLayout.getChildAt(4);
                            subTv1.setText(isChinese?subTag1.getString(SubCompanyTag.SubCompanyTagField.tag_name):subTag1.getString(SubCompanyTag.SubCompanyTagField.tag_name_en));
                            subTv1.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // The fee scale uses the Chinese or English field by locale, and shows the nil
                // string when that field is empty.
                String val = item.getString(ConfigPrefs.getInstance().isChinese()?CompanyProfileField.fee_scale:CompanyProfileField.fee_scale_en);
                ((TextView) holder.getView(R.id.company_fee_scale_content))
                        .setText( (StringUtils.isEmpty(val)?CompanyProfileListActivity.this.getString(R.string.nil):val));

                ((DrawableCenterTextView) holder.getView(R.id.company_store_tv))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview screen is started by action string rather than by
                                // class, with the provider uid and userType 1.
                                Intent intent = new Intent("yt.co.app.app.user_preview");
                                intent.putExtra("id",
                                        item.getString(CompanyProfileField.service_provider_uid));
                                intent.putExtra("userType", 1);
                                startActivity(intent);
                            }
                        });

                // isFavorite is captured for this row, so a tap requests the opposite of what the
                // row last rendered.
                final boolean isFavorite = item.getBoolean(CompanyProfileField.is_favorite);
                DrawableCenterTextView favoriteTv = (DrawableCenterTextView) holder.getView(R.id.company_favorite_tv);
                if (isFavorite) {
                    Drawable likeDrawable = getResources().getDrawable(R.mipmap.ic_collection);
                    likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
                    favoriteTv.setCompoundDrawables(likeDrawable, null, null, null);
                } else {
                    Drawable unlikeDrawable = getResources().getDrawable(R.mipmap.ic_collection_normal);
                    unlikeDrawable.setBounds(0, 0, unlikeDrawable.getMinimumWidth(), unlikeDrawable.getMinimumHeight());
                    favoriteTv.setCompoundDrawables(unlikeDrawable, null, null, null);
                }
                favoriteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply handler cannot reach this row, so the prior state, the view
                        // and the item are stored in fields first. A second tap before the reply
                        // overwrites them.
                        wasFavorite = isFavorite;
                        favoriteButton = (DrawableCenterTextView) v;
                        selectedProfile = item;
                        executeRequest(favoriteRequestId, ApiRequests.setCustomerFavorite(item.getString(CompanyProfileField.service_provider_uid), !isFavorite));
                    }
                });

                DrawableCenterTextView dealTv = (DrawableCenterTextView) holder.getView(R.id.company_deal_tv);
                dealTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Profile p = Profile.getInstance();
                        // A logged-out user triggers event 20 instead of the editor. User type 300
                        // launches the editor with the profile's own country and request code 11.
                        // Other users get the list's country, the service id and this provider's
                        // uid.
                        if (!p.isLogin()) {
                            postEvent(20);
                        } else {
                            if (p.getUserType() == 300) {
                                NewCODemandEditActivity.launch(CompanyProfileListActivity.this, p.getString(Profile.ProfileField.country), 11);
                            } else {
                                Intent intent = new Intent(CompanyProfileListActivity.this, NewCODemandEditActivity.class);
                                intent.putExtra("country_id", countryId);
                                intent.putExtra("demand_serv_id_2nd", demandServId2nd);
                                intent.putExtra("uid", item.getString(CompanyProfileField.service_provider_uid));
                                CompanyProfileListActivity.this.startActivity(intent);
                            }
                        }
                    }
                });
            }
        };
        galleryView.setAdapter(adapter);
        galleryView.setOnViewSelectedListener(new GalleryRecyclerView.OnViewSelectedListener() {
            @Override
            public void onViewSelected(View view, int position) {
            }
        });

        // Each load-more shows the loader and asks for the next page with the same filters; the
        // reply is appended to profiles.
        galleryView.setOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                showLoading(0);
                page++;
                executeRequest(listRequestId, ApiRequests.recommendServiceList(countryId, pageSize, "" + demandServId2nd, page));
            }
        });
    }

    @Override
    public void initData() {
        Log.e("dev", "initData page " + page);
        countryId = getIntent().getStringExtra("country_id");
        // Fixed at "200"; recommendServiceList sends it as user_type (200, the providers).
        pageSize = String.valueOf(200);
        demandServId2nd = getIntent().getIntExtra("demand_serv_id_2nd", 0);
        // The first page request; its reply dismisses the loader shown in findViews.
        executeRequest(listRequestId, ApiRequests.recommendServiceList(countryId, pageSize, "" + demandServId2nd, page));
    }

    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.activity_company_profile_list;
    }

    @Override
    public void initViews() {
        UiUtil.initNavBar(getNavBar(), this);
        findTextView(R.string.company_recommendation);
        setClickListener(R.string.public_offer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyProfileListActivity.this, NewCODemandEditActivity.class);
                intent.putExtra("country_id", countryId);
                intent.putExtra("demand_serv_id_2nd", demandServId2nd);
                startActivity(intent);
            }
        });
    }

    @Override
    public void findViews() {
        showLoading(0);
        initGallery();
    }

    @Override
    public void setViewsValue() {

    }

    CompanyProfile selectedProfile;

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        if (id == listRequestId) {
            // List replies read the array under the data key, favorite replies parse a single
            // CustomEVal, and any other id yields null.
            return ApiParser.parseListAt(response.getText(), CompanyProfile.class, "data");
        } else if (id == favoriteRequestId) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        }
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, Object data) {
        if (id == listRequestId) {
            dismissLoading();
            ListResult ret = (ListResult) data;
            if (ret.isSuccess()) {
                // Pages are only ever appended, never replaced, so the gallery grows as the user
                // scrolls.
                profiles.addAll(ret.getList());
                adapter.notifyDataSetChanged();
            } else {
                // A refused list reply goes through onNetworkError so that page is rolled back,
                // just as for a failed request.
                onNetworkError(id, new ApiError(ret.getMessage()));
            }
            // The empty layout is updated after every list reply, successful or not, so a failed
            // first page shows it.
            if (profiles.isEmpty()) {
                findView(R.id.empty_layout).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.empty_layout).setVisibility(View.GONE);
            }
        } else if (id == favoriteRequestId) {
            ApiResult ret = (ApiResult) data;
            if (ret.isSuccess()) {
                dismissLoading();
                List<CompanyProfile> tmp = adapter.getData();
                if (tmp != null && !tmp.isEmpty()) {
                    // Every loaded item whose provider uid matches selectedProfile is set to the
                    // opposite of wasFavorite, so duplicates across pages stay in step. The toast
                    // wording also follows wasFavorite.
                    for (CompanyProfile item : tmp) {
                        if (item.getString(CompanyProfileField.service_provider_uid)
                                .equals(selectedProfile.getString(CompanyProfileField.service_provider_uid))) {
                            item.put(CompanyProfileField.is_favorite, !wasFavorite);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                if (wasFavorite) {
                    ToastUtil.show(R.string.success_un_favorite);
                } else {
                    ToastUtil.show(R.string.success_favorite);
                }
            } else {
                onNetworkError(id, new ApiError(ret.getMessage()));
            }
        }
    }


    @Override
    public void onNetworkError(int id, ApiError error) {
        if (id == listRequestId) {
            // Undoes the increment from onLoadMore, for a refused reply and a failed request
            // alike. For example, if page 3 fails, page goes back to 2 and the next scroll
            // requests 3 again.
            page--;
        }
        super.onNetworkError(id, error);
    }


    private DrawableCenterTextView favoriteButton;
    /**
     * Holds the tapped row's state from before the request; the reply sets is_favorite to its
     * negation on matching items.
     */
    private boolean wasFavorite;

}
