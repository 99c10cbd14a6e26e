/*
 * A checked exception with no message or cause; ConnectionTask.run may throw it.
 */
package biz.welrelio.ima.service.menu;

public class iomsNotSetException extends Exception {
}
