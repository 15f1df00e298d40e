/*
 * Exposes the views of one composite card: a top section with image, date, a "more" text and a
 * title, followed by twenty numbered recommendation slots of six views each. Every getter looks up
 * a fixed id in the item view and casts it, so a binder fills the card by calling the getters slot
 * by slot. There is no index-based accessor, so code that loops over slots must choose each
 * numbered method itself. The ids of slot N all end in N, and the methods present fix the range at
 * 1 to 20.
 */
package yt.co.app.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

/**
 * Declares no fields of its own; each getter is a separate findView call on the item view given to
 * the constructor.
 */
public class SpecialRecommendHolder extends BaseViewHolder {
    public SpecialRecommendHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The top section's container is cast to RelativeLayout, so the layout must use that class at
     * rl_top.
     */
    public RelativeLayout getTopLayout() {
        return (RelativeLayout) findView(R.id.rl_top);
    }

    /**
     * The top image is a NetworkImageView, while the date, more and title getters below return
     * TextViews.
     */
    public NetworkImageView getSpecialImage() {
        return (NetworkImageView) findView(R.id.iv_special_img);
    }

    public TextView getSpecialDate() {
        return (TextView) findView(R.id.tv_special_date);
    }

    public TextView getSpecialMore() {
        return (TextView) findView(R.id.tv_special_more);
    }

    public TextView getSpecialTitle() {
        return (TextView) findView(R.id.tv_special_title);
    }

    /**
     * Slot 1: its six getters read ll_recommend_item1, tv_recommend_title1, tv_recommend_tag1,
     * tv_views1, iv_recommend_pic1 and iv_backup1. The slot container is cast to LinearLayout.
     */
    public LinearLayout getRecommendItem1() {
        return (LinearLayout) findView(R.id.ll_recommend_item1);
    }

    public TextView getRecommendTitle1() {
        return (TextView) findView(R.id.tv_recommend_title1);
    }

    public TextView getRecommendTag1() {
        return (TextView) findView(R.id.tv_recommend_tag1);
    }

    /**
     * The views-count id drops the recommend prefix (tv_viewsN) in every slot, so renaming ids
     * must follow this pattern and not the title or tag pattern.
     */
    public TextView getRecommendViews1() {
        return (TextView) findView(R.id.tv_views1);
    }

    /**
     * Each slot's picture is a NetworkImageView, while its backup image below is a plain
     * ImageView.
     */
    public NetworkImageView getRecommendPic1() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic1);
    }


    /**
     * Cast only to ImageView, so any ImageView subclass at iv_backupN works in each slot.
     */
    public ImageView getRecommendBackup1() {
        return (ImageView) findView(R.id.iv_backup1);
    }

    /**
     * Slot 2 follows slot 1 exactly with suffix 2: ll_recommend_item2, tv_recommend_title2,
     * tv_recommend_tag2, tv_views2, iv_recommend_pic2, iv_backup2.
     */
    public LinearLayout getRecommendItem2() {
        return (LinearLayout) findView(R.id.ll_recommend_item2);
    }

    public TextView getRecommendTitle2() {
        return (TextView) findView(R.id.tv_recommend_title2);
    }

    public TextView getRecommendTag2() {
        return (TextView) findView(R.id.tv_recommend_tag2);
    }

    public TextView getRecommendViews2() {
        return (TextView) findView(R.id.tv_views2);
    }

    public NetworkImageView getRecommendPic2() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic2);
    }

    public ImageView getRecommendBackup2() {
        return (ImageView) findView(R.id.iv_backup2);
    }

    /**
     * Slot 3 reads the six ids ending in 3; a missing or wrongly typed view in that slot affects
     * only the getter that reaches it.
     */
    public LinearLayout getRecommendItem3() {
        return (LinearLayout) findView(R.id.ll_recommend_item3);
    }

    public TextView getRecommendTitle3() {
        return (TextView) findView(R.id.tv_recommend_title3);
    }

    public TextView getRecommendTag3() {
        return (TextView) findView(R.id.tv_recommend_tag3);
    }

    public TextView getRecommendViews3() {
        return (TextView) findView(R.id.tv_views3);
    }

    public NetworkImageView getRecommendPic3() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic3);
    }

    public ImageView getRecommendBackup3() {
        return (ImageView) findView(R.id.iv_backup3);
    }

    /**
     * Slot 4: container ll_recommend_item4, texts tv_recommend_title4, tv_recommend_tag4 and
     * tv_views4, images iv_recommend_pic4 and iv_backup4.
     */
    public LinearLayout getRecommendItem4() {
        return (LinearLayout) findView(R.id.ll_recommend_item4);
    }

    public TextView getRecommendTitle4() {
        return (TextView) findView(R.id.tv_recommend_title4);
    }

    public TextView getRecommendTag4() {
        return (TextView) findView(R.id.tv_recommend_tag4);
    }

    public TextView getRecommendViews4() {
        return (TextView) findView(R.id.tv_views4);
    }

    public NetworkImageView getRecommendPic4() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic4);
    }

    public ImageView getRecommendBackup4() {
        return (ImageView) findView(R.id.iv_backup4);
    }

    /**
     * Slot 5 uses the same six view types as every other slot: LinearLayout, three TextViews,
     * NetworkImageView and ImageView.
     */
    public LinearLayout getRecommendItem5() {
        return (LinearLayout) findView(R.id.ll_recommend_item5);
    }

    public TextView getRecommendTitle5() {
        return (TextView) findView(R.id.tv_recommend_title5);
    }

    public TextView getRecommendTag5() {
        return (TextView) findView(R.id.tv_recommend_tag5);
    }

    public TextView getRecommendViews5() {
        return (TextView) findView(R.id.tv_views5);
    }

    public NetworkImageView getRecommendPic5() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic5);
    }

    public ImageView getRecommendBackup5() {
        return (ImageView) findView(R.id.iv_backup5);
    }

    /**
     * Slot 6: a binder filling this slot calls getRecommendItem6 through getRecommendBackup6,
     * which look up the ids ending in 6.
     */
    public LinearLayout getRecommendItem6() {
        return (LinearLayout) findView(R.id.ll_recommend_item6);
    }

    public TextView getRecommendTitle6() {
        return (TextView) findView(R.id.tv_recommend_title6);
    }

    public TextView getRecommendTag6() {
        return (TextView) findView(R.id.tv_recommend_tag6);
    }

    public TextView getRecommendViews6() {
        return (TextView) findView(R.id.tv_views6);
    }

    public NetworkImageView getRecommendPic6() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic6);
    }

    public ImageView getRecommendBackup6() {
        return (ImageView) findView(R.id.iv_backup6);
    }

    /**
     * Slot 7: the suffix 7 selects ll_recommend_item7, tv_recommend_title7, tv_recommend_tag7,
     * tv_views7, iv_recommend_pic7 and iv_backup7.
     */
    public LinearLayout getRecommendItem7() {
        return (LinearLayout) findView(R.id.ll_recommend_item7);
    }

    public TextView getRecommendTitle7() {
        return (TextView) findView(R.id.tv_recommend_title7);
    }

    public TextView getRecommendTag7() {
        return (TextView) findView(R.id.tv_recommend_tag7);
    }

    public TextView getRecommendViews7() {
        return (TextView) findView(R.id.tv_views7);
    }

    public NetworkImageView getRecommendPic7() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic7);
    }

    public ImageView getRecommendBackup7() {
        return (ImageView) findView(R.id.iv_backup7);
    }

    /**
     * Slot 8: the same six getters with suffix 8; the casts are checked only when each getter
     * runs.
     */
    public LinearLayout getRecommendItem8() {
        return (LinearLayout) findView(R.id.ll_recommend_item8);
    }

    public TextView getRecommendTitle8() {
        return (TextView) findView(R.id.tv_recommend_title8);
    }

    public TextView getRecommendTag8() {
        return (TextView) findView(R.id.tv_recommend_tag8);
    }

    public TextView getRecommendViews8() {
        return (TextView) findView(R.id.tv_views8);
    }

    public NetworkImageView getRecommendPic8() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic8);
    }

    public ImageView getRecommendBackup8() {
        return (ImageView) findView(R.id.iv_backup8);
    }

    /**
     * Slot 9 reads ll_recommend_item9 and its five sibling ids ending in 9.
     */
    public LinearLayout getRecommendItem9() {
        return (LinearLayout) findView(R.id.ll_recommend_item9);
    }

    public TextView getRecommendTitle9() {
        return (TextView) findView(R.id.tv_recommend_title9);
    }

    public TextView getRecommendTag9() {
        return (TextView) findView(R.id.tv_recommend_tag9);
    }

    public TextView getRecommendViews9() {
        return (TextView) findView(R.id.tv_views9);
    }

    public NetworkImageView getRecommendPic9() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic9);
    }

    public ImageView getRecommendBackup9() {
        return (ImageView) findView(R.id.iv_backup9);
    }

    /**
     * Slot 10: from here the suffix has two digits, for example tv_views10 and iv_backup10, and
     * the pattern stays the same.
     */
    public LinearLayout getRecommendItem10() {
        return (LinearLayout) findView(R.id.ll_recommend_item10);
    }

    public TextView getRecommendTitle10() {
        return (TextView) findView(R.id.tv_recommend_title10);
    }

    public TextView getRecommendTag10() {
        return (TextView) findView(R.id.tv_recommend_tag10);
    }

    public TextView getRecommendViews10() {
        return (TextView) findView(R.id.tv_views10);
    }

    public NetworkImageView getRecommendPic10() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic10);
    }

    public ImageView getRecommendBackup10() {
        return (ImageView) findView(R.id.iv_backup10);
    }

    /**
     * Slot 11: ll_recommend_item11, tv_recommend_title11, tv_recommend_tag11, tv_views11,
     * iv_recommend_pic11, iv_backup11.
     */
    public LinearLayout getRecommendItem11() {
        return (LinearLayout) findView(R.id.ll_recommend_item11);
    }

    public TextView getRecommendTitle11() {
        return (TextView) findView(R.id.tv_recommend_title11);
    }

    public TextView getRecommendTag11() {
        return (TextView) findView(R.id.tv_recommend_tag11);
    }

    public TextView getRecommendViews11() {
        return (TextView) findView(R.id.tv_views11);
    }

    public NetworkImageView getRecommendPic11() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic11);
    }

    public ImageView getRecommendBackup11() {
        return (ImageView) findView(R.id.iv_backup11);
    }

    /**
     * Slot 12: six getters with suffix 12, in the same order as every slot: item, title, tag,
     * views, pic, backup.
     */
    public LinearLayout getRecommendItem12() {
        return (LinearLayout) findView(R.id.ll_recommend_item12);
    }

    public TextView getRecommendTitle12() {
        return (TextView) findView(R.id.tv_recommend_title12);
    }

    public TextView getRecommendTag12() {
        return (TextView) findView(R.id.tv_recommend_tag12);
    }

    public TextView getRecommendViews12() {
        return (TextView) findView(R.id.tv_views12);
    }

    public NetworkImageView getRecommendPic12() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic12);
    }

    public ImageView getRecommendBackup12() {
        return (ImageView) findView(R.id.iv_backup12);
    }

    /**
     * Slot 13 reads the ids ending in 13; a view of the wrong class at any of them throws
     * ClassCastException from that getter.
     */
    public LinearLayout getRecommendItem13() {
        return (LinearLayout) findView(R.id.ll_recommend_item13);
    }

    public TextView getRecommendTitle13() {
        return (TextView) findView(R.id.tv_recommend_title13);
    }

    public TextView getRecommendTag13() {
        return (TextView) findView(R.id.tv_recommend_tag13);
    }

    public TextView getRecommendViews13() {
        return (TextView) findView(R.id.tv_views13);
    }

    public NetworkImageView getRecommendPic13() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic13);
    }

    public ImageView getRecommendBackup13() {
        return (ImageView) findView(R.id.iv_backup13);
    }

    /**
     * Slot 14: container, title, tag, views count, picture and backup image, with ids ending in
     * 14.
     */
    public LinearLayout getRecommendItem14() {
        return (LinearLayout) findView(R.id.ll_recommend_item14);
    }

    public TextView getRecommendTitle14() {
        return (TextView) findView(R.id.tv_recommend_title14);
    }

    public TextView getRecommendTag14() {
        return (TextView) findView(R.id.tv_recommend_tag14);
    }

    public TextView getRecommendViews14() {
        return (TextView) findView(R.id.tv_views14);
    }

    public NetworkImageView getRecommendPic14() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic14);
    }

    public ImageView getRecommendBackup14() {
        return (ImageView) findView(R.id.iv_backup14);
    }

    /**
     * Slot 15: ll_recommend_item15 is cast to LinearLayout, and the other five ids ending in 15
     * follow the usual types.
     */
    public LinearLayout getRecommendItem15() {
        return (LinearLayout) findView(R.id.ll_recommend_item15);
    }

    public TextView getRecommendTitle15() {
        return (TextView) findView(R.id.tv_recommend_title15);
    }

    public TextView getRecommendTag15() {
        return (TextView) findView(R.id.tv_recommend_tag15);
    }

    public TextView getRecommendViews15() {
        return (TextView) findView(R.id.tv_views15);
    }

    public NetworkImageView getRecommendPic15() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic15);
    }

    public ImageView getRecommendBackup15() {
        return (ImageView) findView(R.id.iv_backup15);
    }

    /**
     * Slot 16: suffix 16 across all six ids; nothing here depends on whether other slots are
     * filled.
     */
    public LinearLayout getRecommendItem16() {
        return (LinearLayout) findView(R.id.ll_recommend_item16);
    }

    public TextView getRecommendTitle16() {
        return (TextView) findView(R.id.tv_recommend_title16);
    }

    public TextView getRecommendTag16() {
        return (TextView) findView(R.id.tv_recommend_tag16);
    }

    public TextView getRecommendViews16() {
        return (TextView) findView(R.id.tv_views16);
    }

    public NetworkImageView getRecommendPic16() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic16);
    }

    public ImageView getRecommendBackup16() {
        return (ImageView) findView(R.id.iv_backup16);
    }

    /**
     * Slot 17 reads ll_recommend_item17, tv_recommend_title17, tv_recommend_tag17, tv_views17,
     * iv_recommend_pic17 and iv_backup17.
     */
    public LinearLayout getRecommendItem17() {
        return (LinearLayout) findView(R.id.ll_recommend_item17);
    }

    public TextView getRecommendTitle17() {
        return (TextView) findView(R.id.tv_recommend_title17);
    }

    public TextView getRecommendTag17() {
        return (TextView) findView(R.id.tv_recommend_tag17);
    }

    public TextView getRecommendViews17() {
        return (TextView) findView(R.id.tv_views17);
    }

    public NetworkImageView getRecommendPic17() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic17);
    }

    public ImageView getRecommendBackup17() {
        return (ImageView) findView(R.id.iv_backup17);
    }

    /**
     * Slot 18: the six getters with suffix 18, each a separate lookup in the item view.
     */
    public LinearLayout getRecommendItem18() {
        return (LinearLayout) findView(R.id.ll_recommend_item18);
    }

    public TextView getRecommendTitle18() {
        return (TextView) findView(R.id.tv_recommend_title18);
    }

    public TextView getRecommendTag18() {
        return (TextView) findView(R.id.tv_recommend_tag18);
    }

    public TextView getRecommendViews18() {
        return (TextView) findView(R.id.tv_views18);
    }

    public NetworkImageView getRecommendPic18() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic18);
    }

    public ImageView getRecommendBackup18() {
        return (ImageView) findView(R.id.iv_backup18);
    }

    /**
     * Slot 19: ids ending in 19, with the same types as slot 1.
     */
    public LinearLayout getRecommendItem19() {
        return (LinearLayout) findView(R.id.ll_recommend_item19);
    }

    public TextView getRecommendTitle19() {
        return (TextView) findView(R.id.tv_recommend_title19);
    }

    public TextView getRecommendTag19() {
        return (TextView) findView(R.id.tv_recommend_tag19);
    }

    public TextView getRecommendViews19() {
        return (TextView) findView(R.id.tv_views19);
    }

    public NetworkImageView getRecommendPic19() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic19);
    }

    public ImageView getRecommendBackup19() {
        return (ImageView) findView(R.id.iv_backup19);
    }

    /**
     * Slot 20 is the last; the card has no getter for a twenty-first slot, so adding one means
     * adding six new methods and ids.
     */
    public LinearLayout getRecommendItem20() {
        return (LinearLayout) findView(R.id.ll_recommend_item20);
    }

    public TextView getRecommendTitle20() {
        return (TextView) findView(R.id.tv_recommend_title20);
    }

    public TextView getRecommendTag20() {
        return (TextView) findView(R.id.tv_recommend_tag20);
    }

    public TextView getRecommendViews20() {
        return (TextView) findView(R.id.tv_views20);
    }

    public NetworkImageView getRecommendPic20() {
        return (NetworkImageView) findView(R.id.iv_recommend_pic20);
    }

    /**
     * The final getter of slot 20; like every backup getter, it returns an ImageView and not a
     * NetworkImageView.
     */
    public ImageView getRecommendBackup20() {
        return (ImageView) findView(R.id.iv_backup20);
    }

}
