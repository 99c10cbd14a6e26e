/*
 * Told the order's recomputed tax as formatted text.
 */
package biz.welrelio.ima.service.order;

public interface TaxListener {

	void onTaxChange(String taxRateFormatted);
}
