package biz.welrelio.ima.payment.mercury;

/**
 * Result or exception of one async BMVHCServiceSoap call.
 */
public class BMVOperationResult<T> {
    public T Result;
    public Exception Exception;
}
