package lib.ys.form;

/**
 * Told when an entry of a selection changes (a tag picked, or removed from the selected ones);
 * data carries the entry (its id first).
 */
public interface SelectObserver {

    void onSelected(Object... data);
}
