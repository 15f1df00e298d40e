/*
 * Looping banner adapter: each page shows up to six country tiles from a KnowledgeBanner's
 * children list. Each visible tile gets a flag image from ApiConfig.getExtraUrl() plus the child's
 * flag path, and the child's name. It also gets a click listener that opens
 * UTKnowledgeListActivity with the child's id as "tId" and a type of 2. Tiles past the child count
 * stay invisible. getItemPosition returns POSITION_NONE, so pages are rebuilt whenever the data
 * set changes.
 */
package lib.ut.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import lib.ut.R;
import lib.ut.activity.UTKnowledgeListActivity;
import lib.ut.adapter.holder.CountryHolder;
import lib.ut.api.ApiConfig;
import lib.ut.model.KnowledgeBanner;
import lib.ut.model.KnowledgeBanner.KnowledgeBannerField;
import lib.ut.model.group.Child;
import lib.ut.model.group.Child.ChildField;
import lib.ys.adapter.BannerBaseAdapter;
import lib.ys.network.image.NetworkImageView;

public class KnowledgeBannerAdapter
        extends
        BannerBaseAdapter<KnowledgeBanner, CountryHolder> {

    /**
     * The positonId argument is ignored, so every page uses the same indicator drawable.
     */
    @Override
    public int getIndicatorId(int positonId) {
        return R.drawable.banner_indicator;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_knowledge_banner;
    }

    @Override
    protected void bindItem(int position, CountryHolder h) {
        KnowledgeBanner kb = getItem(position);
        // The list is final so every tile's click listener can capture it and read its child when
        // clicked. If getList returns null, the size() call below throws NullPointerException.
        final List<Object> countrys = kb
                .getList(KnowledgeBannerField.children);
        int countrySize = countrys.size();
        View v1 = h.getLayout1();
        View v2 = h.getLayout2();
        View v3 = h.getLayout3();
        View v4 = h.getLayout4();
        View v5 = h.getLayout5();
        View v6 = h.getLayout6();
        // All six tiles start INVISIBLE rather than GONE, so hidden tiles keep their space and
        // visible ones stay in fixed slots. This also hides tiles a reused page filled for another
        // banner.
        v1.setVisibility(View.INVISIBLE);
        v2.setVisibility(View.INVISIBLE);
        v3.setVisibility(View.INVISIBLE);
        v4.setVisibility(View.INVISIBLE);
        v5.setVisibility(View.INVISIBLE);
        v6.setVisibility(View.INVISIBLE);
        // The switch is on the exact child count and its cases fall through without break. For
        // example, 4 children run cases 4, 3, 2 and 1, filling tiles 4 to 1 from children 3 to 0.
        // There is no default, so a count of 0 or above 6 shows no tile at all.
        switch (countrySize) {
        case 6:
            // Tile 6 maps to child index 5. Its flag URL is the extra base URL joined directly to
            // the flag field, with no separator added.
            v6.setVisibility(View.VISIBLE);
            ((NetworkImageView) v6.findViewById(R.id.banner_iv_6)).url(
                    ApiConfig.getExtraUrl()
                            + ((Child) countrys.get(5)).getString(
                                    ChildField.flag)).load();
            ((TextView) v6.findViewById(R.id.country_name_6))
                    .setText(((Child) countrys.get(5)).getString(
                            ChildField.name));
            // The listener looks up child 5 from the captured list at click time, not at bind
            // time.
            v6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(),
                            UTKnowledgeListActivity.class);
                    // tId carries the child's id as an int, and type is always 2 for every tile in
                    // this adapter.
                    i.putExtra("tId", ((Child) countrys.get(5)).getInt(
                            ChildField.id));
                    i.putExtra("type", 2);
                    startActivity(i);
                }
            });
        // Reached by falling through from case 6, or directly when there are exactly five
        // children. Tile 5 is filled from child index 4.
        case 5:
            v5.setVisibility(View.VISIBLE);
            ((NetworkImageView) v5.findViewById(R.id.banner_iv_5)).url(
                    ApiConfig.getExtraUrl()
                            + ((Child) countrys.get(4)).getString(
                                    ChildField.flag)).load();
            ((TextView) v5.findViewById(R.id.country_name_5))
                    .setText(((Child) countrys.get(4)).getString(
                            ChildField.name));
            // Same click behaviour as tile 6, but with child index 4.
            v5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(),
                            UTKnowledgeListActivity.class);
                    i.putExtra("tId", ((Child) countrys.get(4)).getInt(
                            ChildField.id));
                    i.putExtra("type", 2);
                    startActivity(i);
                }
            });
        // Entered for four children or by fall-through. Tile 4 uses child index 3 for flag, name
        // and click id.
        case 4:
            v4.setVisibility(View.VISIBLE);
            ((NetworkImageView) v4.findViewById(R.id.banner_iv_4)).url(
                    ApiConfig.getExtraUrl()
                            + ((Child) countrys.get(3)).getString(
                                    ChildField.flag)).load();
            ((TextView) v4.findViewById(R.id.country_name_4))
                    .setText(((Child) countrys.get(3)).getString(
                            ChildField.name));
            v4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(),
                            UTKnowledgeListActivity.class);
                    i.putExtra("tId", ((Child) countrys.get(3)).getInt(
                            ChildField.id));
                    i.putExtra("type", 2);
                    startActivity(i);
                }
            });
        // Tile 3 uses child index 2 and is reached for any count from 3 to 6.
        case 3:
            v3.setVisibility(View.VISIBLE);
            ((NetworkImageView) v3.findViewById(R.id.banner_iv_3)).url(
                    ApiConfig.getExtraUrl()
                            + ((Child) countrys.get(2)).getString(
                                    ChildField.flag)).load();
            ((TextView) v3.findViewById(R.id.country_name_3))
                    .setText(((Child) countrys.get(2)).getString(
                            ChildField.name));
            v3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(),
                            UTKnowledgeListActivity.class);
                    i.putExtra("tId", ((Child) countrys.get(2)).getInt(
                            ChildField.id));
                    i.putExtra("type", 2);
                    startActivity(i);
                }
            });
        // Tile 2 uses child index 1 and is reached for any count from 2 to 6.
        case 2:
            v2.setVisibility(View.VISIBLE);
            ((NetworkImageView) v2.findViewById(R.id.banner_iv_2)).url(
                    ApiConfig.getExtraUrl()
                            + ((Child) countrys.get(1)).getString(
                                    ChildField.flag)).load();
            ((TextView) v2.findViewById(R.id.country_name_2))
                    .setText(((Child) countrys.get(1)).getString(
                            ChildField.name));
            v2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(),
                            UTKnowledgeListActivity.class);
                    i.putExtra("tId", ((Child) countrys.get(1)).getInt(
                            ChildField.id));
                    i.putExtra("type", 2);
                    startActivity(i);
                }
            });
        // Last case, reached for any count from 1 to 6. Tile 1 maps to child index 0.
        case 1:
            v1.setVisibility(View.VISIBLE);
            ((NetworkImageView) v1.findViewById(R.id.banner_iv_1)).url(
                    ApiConfig.getExtraUrl()
                            + ((Child) countrys.get(0)).getString(
                                    ChildField.flag)).load();
            ((TextView) v1.findViewById(R.id.country_name_1))
                    .setText(((Child) countrys.get(0)).getString(
                            ChildField.name));
            v1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(),
                            UTKnowledgeListActivity.class);
                    i.putExtra("tId", ((Child) countrys.get(0)).getInt(
                            ChildField.id));
                    i.putExtra("type", 2);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Returns true, so this banner loops instead of stopping at its last page.
     */
    @Override
    public boolean isLoopEnabled() {
        return true;
    }

    /**
     * POSITION_NONE marks every page as stale, so after a data change the pager re-creates and
     * rebinds all pages instead of keeping old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
