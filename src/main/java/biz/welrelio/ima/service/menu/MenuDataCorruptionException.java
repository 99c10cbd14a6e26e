/*
 * Checked exception with no message or cause of its own.
 */
package biz.welrelio.ima.service.menu;

public class MenuDataCorruptionException extends Exception {
}
