/*
 * A form item of type 69 shows a success case, with the name field as detail text and the hint and
 * text fields as two service-type labels. Clicking the case launches the intent stored in the
 * intent field. refreshView casts the holder to FormItemHolder2 and delegates to refreshHolder,
 * and both the view's click listener and onItemClick launch the same intent.
 */
package lib.ut.item;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.form.FormItemEx;

/**
 * 成功案例
 */

public class ItemSuccessCase extends FormItem {
    @Override
    protected void refreshView(BaseViewHolder viewHolder) {
        FormItemHolder2 holder = (FormItemHolder2) viewHolder;
        refreshHolder(holder);
    }

    @Override
    public int getType() {
        return 69;
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_item_success_case;
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    protected void refreshHolder(FormItemHolder2 holder2) {
        super.refreshHolder(holder2);
        //成功案例
        TextView detail = (TextView) holder2.getView(R.id.success_case_tv_detail);
        TextView service_type1 = (TextView) holder2.getView(R.id.success_case_tv_service_type);
        TextView service_type2 = (TextView) holder2.getView(R.id.success_case_tv_service_type_2);
        detail.setText(getString(FormItemEx.FormField.name));
        // A label is hidden only when its value is exactly the string 0; a null or any other value
        // keeps it visible.
        if ("0".equals(getString(FormItemEx.FormField.hint))) {
            service_type1.setVisibility(View.GONE);
        } else {
            service_type1.setVisibility(View.VISIBLE);
        }
        if ("0".equals(getString(FormItemEx.FormField.text))) {
            service_type2.setVisibility(View.GONE);
        } else {
            service_type2.setVisibility(View.VISIBLE);
        }

        service_type1.setText(getString(FormItemEx.FormField.hint));
        service_type2.setText(getString(FormItemEx.FormField.text));
        holder2.getView(R.id.success_case_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nonzero startActivityForResult extra launches for a result with that request
                // code; 0 or a missing extra starts the activity plainly, and a null intent makes
                // the click do nothing.
                Intent intent = (Intent) getObject(FormItemEx.FormField.intent);
                if (intent != null) {
                    int request_code = intent.getIntExtra("startActivityForResult", 0);
                    if (request_code != 0) {
                        startActivityForResult(intent, request_code);
                    } else {
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public boolean onItemClick(Object key, View view) {
        Intent intent = (Intent) getObject(FormItemEx.FormField.intent);
        if (intent != null) {
            intent.getIntExtra("currentView", 0);
            int request_code = intent.getIntExtra("startActivityForResult", 0);
            if (request_code != 0) {
                startActivityForResult(intent, request_code);
            } else {
                startActivity(intent);
            }
            // The click is reported as handled only when an intent was actually launched.
            return true;
        }
        return false;
    }

}
