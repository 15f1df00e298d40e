/*
 * Declares the ShareHelper class, which has no fields or methods.
 */
package lib.ut.share;

public class ShareHelper {
}
