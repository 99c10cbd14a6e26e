package biz.welrelio.ima.payment.mercury;

/**
 * Callbacks of the BMVHCServiceSoap async calls.
 */
public interface BMVIServiceEvents {
    void Starting();

    void Completed(BMVOperationResult<?> result);
}
