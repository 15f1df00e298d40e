/*
 * Full-screen pager of photos from the urls extra, opened at the position extra, with a back
 * button that finishes the activity.
 */
package lib.ut.activity;

import lib.ut.R;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import lib.ut.adapter.ZoomPhotoPagerAdapter;

public class ZoomPhotoViewActivity extends Activity{
    private ArrayList<String> urls;
    private ZoomPhotoPagerAdapter adapter;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        urls = getIntent().getStringArrayListExtra("urls");
        // -1 marks a missing position. It and any index outside the list are ignored, which leaves
        // the pager on the first page.
        position = getIntent().getIntExtra("position", -1);
        // A missing list becomes empty, so neither the adapter nor the range check below sees
        // null.
        if(urls == null){
            urls = new ArrayList<>();
        }
        setContentView(R.layout.activity_zoom_photo_view);

        findViewById(R.id.photo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        adapter = new ZoomPhotoPagerAdapter(this, urls);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if(position >= 0 && position < urls.size()) {
            pager.setCurrentItem(position);
        }
    }
}
