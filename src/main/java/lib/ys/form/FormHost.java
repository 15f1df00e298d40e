package lib.ys.form;

/**
 * The page that holds form rows: finds them by position or by their related key.
 */
public interface FormHost<T> {

    T getItem(int position);

    T getItemByRelated(Object related);
}
