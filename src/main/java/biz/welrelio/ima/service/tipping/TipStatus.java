/*
 * A tip is in exactly one of these three states.
 */
package biz.welrelio.ima.service.tipping;

public enum TipStatus {
	VALID,
	INVALID,
	DISABLED
}
