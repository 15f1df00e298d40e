package lib.ys;

/**
 * The framework's constants interface, which the app's constants (AppConstants) extend.
 */
public interface ConstantsEx {
}
