/*
 * Drives the app's form rows and UserPrefs as the screens use them. bind inflates a row's own
 * layout and binds it at a position, as the form list would. toast drains the main looper before
 * reading the latest toast. The number passed to FormItemFactory.create picks the kind of row; the
 * tests use 40 as a text row and 30 as a selector. Checks read the bound views, so each row is
 * bound before check is called.
 */
package lib.ys;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import lib.ut.R;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.item.base.FormItem;
import lib.ut.item.base.FormItemFactory;
import lib.ut.model.Demand;
import lib.ut.model.group.Child;
import lib.ut.prefs.UserPrefs;
import lib.ys.form.FormItemEx.FormField;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's form rows as the form pages bind them (values, what they show, their checks and the
 * toast of a failed check, hidden and disabled rows); and a prefs file
 * keeping typed values and a saved entity.
 */
@RunWith(RobolectricTestRunner.class)
public class FormAndPrefsTest {

    private static FormItemHolder2 bind(FormItem item, int position) {
        // Inflated without a parent, so the row stands alone; only its views and their ids matter
        // here.
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(item.getContentViewId(), null);
        FormItemHolder2 holder = new FormItemHolder2(v);
        // The position becomes the row's request code, as the selector test shows: bound at 3,
        // requestCode is 3.
        item.bindHolder(holder, position, null);
        return holder;
    }

    private static String toast() {
        // The toast is posted to the main looper, so idling first makes the latest toast the one
        // the failed check just raised.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aRequiredEditRowPassesItsCheckOnceTextIsTyped() {
        FormItem edit = FormItemFactory.create(40).name("Company").required(true);
        FormItemHolder2 holder = bind(edit, 0);
        assertEquals("Company", holder.getName().getText().toString());

        assertFalse(edit.check());
        // A failed check toasts the row's name, ": ", and the enter_content_null string.
        assertEquals("Company: " + RuntimeEnvironment.getApplication().getString(R.string.enter_content_null), toast());

        // Text typed into the bound EditText becomes the row's val, which check then reads.
        holder.getEditText().setText("ACME");
        assertTrue(edit.check());
        assertEquals("ACME", edit.getString(FormField.val));

        // A row that is not required passes its check while empty.
        FormItem optional = FormItemFactory.create(40).name("Fax");
        bind(optional, 1);
        assertTrue(optional.check());
    }

    @Test
    public void aSelectorRowKeepsThePickedEntryShowsItAndHidesOrDisablesItsView() {
        FormItem selector = FormItemFactory.create(30).name("Country").required(true);
        FormItemHolder2 holder = bind(selector, 3);
        assertEquals(3, selector.getRequestCode());
        assertFalse(selector.check());

        Child china = new Child();
        china.put(Child.ChildField.id, 86);
        china.put(Child.ChildField.name, "China");
        // The request code 3 must match the bound position. The Child under "selector_result" sets
        // val to its id as text ("86") and the shown text to its name.
        selector.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("selector_result", china));
        assertEquals("86", selector.getString(FormField.val));
        assertEquals("China", holder.getText().getText().toString());
        assertTrue(selector.check());

        selector.hide();
        assertEquals(View.GONE, holder.getConvertView().getVisibility());
        selector.show();
        assertEquals(View.VISIBLE, holder.getConvertView().getVisibility());
        // enable(false) alone does not touch the view; refresh rebinds, and only then is the row's
        // view disabled.
        selector.enable(false);
        selector.refresh();
        assertFalse(holder.getConvertView().isEnabled());

        // reset drops the picked entry, so the required check fails again.
        selector.reset();
        assertFalse(selector.check());
    }

    @After
    public void forget() {
        Host.forgetStores();
    }

    @Test
    public void prefsKeepTypedValuesAndASavedEntity() {
        // Dropped first so that getInstance opens the prefs file of this test's app.
        Host.forgetStores();
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.put("n", 7);
        // A value past int range, to show that getLong keeps all of it.
        prefs.put("t", 1700000000123L);
        prefs.put("b", true);
        prefs.put("s", "12");
        assertEquals(7, prefs.getInt("n"));
        assertEquals(1700000000123L, prefs.getLong("t"));
        assertTrue(prefs.getBoolean("b"));
        // Numbers stored as text read back as numbers, and the other way round.
        assertEquals(12, prefs.getInt("s"));
        assertEquals("7", prefs.getString("n"));
        // A missing key reads as "" for a string and 0 for an int.
        assertEquals("", prefs.getString("absent"));
        assertEquals(0, prefs.getInt("absent"));

        Demand d = new Demand();
        d.put(Demand.DemandField.id, 3);
        d.put(Demand.DemandField.title, "Land");
        // save stores the entity's fields and reports true.
        assertTrue(prefs.save(d));
        // A new instance over the same file reads what the first one wrote.
        prefs.update(null, null);
        UserPrefs again = UserPrefs.getInstance();
        Demand back = again.load(Demand.class);
        assertEquals(3, back.getInt(Demand.DemandField.id));
        assertEquals("Land", back.getString(Demand.DemandField.title));

        // Putting null through the first instance makes the key read 0 through the second, since
        // both use the same file.
        prefs.put("n", null);
        assertEquals(0, again.getInt("n"));
        // clear drops both the saved entity, so load gives null, and the plain keys, which read ""
        // again.
        again.clear();
        assertNull(again.load(Demand.class));
        assertEquals("", again.getString("s"));
    }
}
