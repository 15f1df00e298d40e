package lib.ys.form;

/**
 * Describes a form row to make (the app maps it to the row's type).
 */
public interface FormItemSpec {
}
