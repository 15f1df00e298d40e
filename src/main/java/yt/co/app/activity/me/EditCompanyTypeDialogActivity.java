/*
 * Shows the company types from the global config as a dialog list and returns the chosen Cu to the
 * caller under the "mType" extra. initParams loads the list and an optional preselected id, and
 * findViews builds the adapter from that state. A row tap or the confirm button ends the activity
 * with RESULT_OK.
 */
package yt.co.app.activity.me;

import android.support.annotation.LayoutRes;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ys.collection.OrderedMap;

import yt.co.app.R;
import yt.co.app.adapter.CompanyTypeAdapter;

public class EditCompanyTypeDialogActivity extends BaseDialogActivity {

    ListView companyTypeListView;

    CompanyTypeAdapter adapter;

    OrderedMap companyList = null;

    /**
     * Set only by a row tap and null until one happens; confirm returns whatever it holds.
     */
    Cu selectedType = null;
    
    /**
     * Holds only the id from the "cuId" extra, so the adapter can mark the current choice.
     */
    Cu initialType = null;

    @Override
    public void initParams() {
        companyList = GlConfig.getInstance().getObject(GlConfig.Key.company);
        // An id of 0, which is also the default when the extra is absent, means nothing is
        // preselected.
        int cuId = getIntent().getIntExtra("cuId", 0);
        if(cuId!= 0) {
            initialType = new Cu();
            initialType.put(Cu.CuField.id, cuId);
        }
    }

    @Override
    @LayoutRes
    public int getContentViewId() {
        return R.layout.activity_company_type_list;
    }

    @Override
    public void findViews() {
        companyTypeListView = (ListView) findView(R.id.company_type_list);

        adapter = new CompanyTypeAdapter();
        // Depends on initParams having already filled initialType and companyList.
        if(initialType != null) {
            adapter.setSelectedItem(initialType);
        }
        adapter.setData(companyList);
        companyTypeListView.setAdapter(adapter);
        
        companyTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.selectItem(i);
                // The click position indexes companyList directly, which assumes the adapter lists
                // entries in the map's order.
                selectedType = (Cu) companyList.get(i);
                Intent intent = new Intent();
                intent.putExtra("mType", selectedType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.dialog_iv_close);
        setOnClickListener(R.id.dialog_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_iv_close:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no
                // "mType" extra.
                finish();
                break;
            case R.id.dialog_confirm:
                Intent intent = new Intent();
                intent.putExtra("mType", selectedType);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
