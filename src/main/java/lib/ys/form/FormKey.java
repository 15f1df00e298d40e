package lib.ys.form;

/**
 * A key naming one row of a form (the app maps it to the row's id).
 */
public interface FormKey {
}
