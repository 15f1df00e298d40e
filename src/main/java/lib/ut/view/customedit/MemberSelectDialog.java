/*
 * Shows a plain list of member names and reports one outcome per showing: a tap calls onSelect and
 * then dismisses, and any other dismissal calls onCancel. The selected flag links the two: show
 * clears it, a tap sets it before dismissing, and the dismiss listener checks it. The listener's
 * onError is not called here.
 */
package lib.ut.view.customedit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lib.ut.model.Profile;

/**
 * Lists the members of a group chat by name; a tap hands the member to the listener and closes
 * the dialog, closing it otherwise counts as cancelled. Select mode 1 picks one member.
 */
public class MemberSelectDialog extends Dialog {

    private final ListView listView;
    private final List<Profile> members = new ArrayList<>();
    private MemberSelector.OnSelectListener listener;
    /**
     * Only stored here and returned by getSelectMode.
     */
    private int selectMode = 1;
    private boolean selected;

    public MemberSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        listView = new ListView(context);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before dismiss so that the dismiss listener that follows does not also
                // report a cancel.
                selected = true;
                if (listener != null) {
                    // The position maps straight into members because the adapter's names are
                    // built from members in the same order.
                    listener.onSelect(members.get(position));
                }
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!selected && listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setOnSelectListener(MemberSelector.OnSelectListener listener) {
        this.listener = listener;
    }

    public void setMembers(List<Profile> list) {
        members.clear();
        // A null list leaves the dialog with no rows.
        if (list != null) {
            members.addAll(list);
        }
        List<String> names = new ArrayList<>();
        for (Profile p : members) {
            names.add(p.getString(Profile.ProfileField.name));
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void show() {
        // Clears the flag so that a dialog shown again after a selection can still report a
        // cancel.
        selected = false;
        super.show();
    }
}
