/*
 * Wraps a SOAP payment web service through ksoap2. InitializePayment, VerifyPayment,
 * AcknowledgePayment, InitializeCardInfo and VerifyCardInfo each pass execute a BMVIWcfMethod that
 * builds the request envelope and reads the typed result. execute creates a transport from the
 * shared static url, sends, logs the dumps, turns a SoapFault into an Exception, and then extracts
 * the result. Every …Async method hands its blocking twin to executeAsync, which runs it on an
 * AsyncTask and reports to the BMVIServiceEvents callback.
 */
package biz.welrelio.ima.payment.mercury;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.Transport;

public class BMVHCServiceSoap {
    /**
     * Static, so setURL and the constructors that take a url all overwrite one endpoint shared by
     * every instance. createTransport reads it anew on each call.
     */
    static String url = "";
    public List<HeaderProperty> httpHeaders;
    /**
     * execute copies this into the transport's debug flag, which makes ksoap2 keep the request and
     * response dumps that execute then logs.
     */
    public boolean enableLogging;
    /**
     * Timeout in milliseconds given to each transport createTransport builds: 60000 unless the
     * three-argument constructor sets another value.
     */
    int timeOut = 60000;
    /**
     * Target of Starting and Completed in executeAsync. It stays null after the no-argument
     * constructor, so the …Async methods need an instance built with a callback.
     */
    BMVIServiceEvents callback;

    public BMVHCServiceSoap(){
    }

    public BMVHCServiceSoap(BMVIServiceEvents callback)
    {
        this();
        this.callback = callback;
    }

    public BMVHCServiceSoap(BMVIServiceEvents callback, String url)
    {
        this();
        this.callback = callback;
        // This writes the static url, so it changes the endpoint for every instance, not just this
        // one.
        this.url = url;
    }

    public BMVHCServiceSoap(BMVIServiceEvents callback, String url, int timeOut)
    {
        this();
        this.callback = callback;
        this.url = url;
        this.timeOut = timeOut;
    }

    public static void setURL(String _url)
    {
        url = _url;
    }

    /**
     * Chooses the transport by the url's scheme. For "https", the host, port and path are split
     * out for HttpsTransportSE; any other scheme gives HttpTransportSE the whole string. A new
     * transport is built for each execute, so the debug flag and dumps of one request do not carry
     * into the next.
     */
    protected Transport createTransport()
    {
        Transport httpTransport = null;
        try {
            URI uri = new URI(this.url);
            if (uri.getScheme().equalsIgnoreCase("https")) {
                httpTransport = new HttpsTransportSE(uri.getHost(), uri.getPort(), uri.getPath(), timeOut);
            } else {
                httpTransport = new HttpTransportSE(this.url, timeOut);
            }
        } catch (URISyntaxException e) {
        }
        return httpTransport;
    }

    protected BMVExtendedSoapSerializationEnvelope createEnvelope()
    {
        return new BMVExtendedSoapSerializationEnvelope();
    }

    /**
     * Sets Content-Type to text/xml and a Content_Length header from the character count of the
     * envelope's toString. It then posts with methodName as the SOAP action, and ksoap2 fills the
     * envelope's bodyIn from the reply.
     */
    protected void sendRequest(String methodName,BMVExtendedSoapSerializationEnvelope envelope, Transport transport) throws Exception
    {

        ServiceConnection conn = transport.getServiceConnection();

        conn.setRequestProperty("Content-Type","text/xml");
        conn.setRequestProperty("Content_Length",String.valueOf(envelope.toString().length()));
        transport.call(methodName, envelope);
    }

    /**
     * Finds the named result and converts it to destObj through the envelope. A SoapPrimitive is
     * converted only when its own name equals resultName. A SoapObject is searched first for a
     * child property called resultName, whose non-null value is converted. Failing that, the
     * object itself is converted if it carries that name. For a reply InitializePaymentResponse
     * holding InitializePaymentResult, the child is converted. When nothing matches, null is
     * returned.
     */
    Object getResult(Class destObj,Object source,String resultName,BMVExtendedSoapSerializationEnvelope __envelope) throws Exception {
        Object retObj = null;
        if(source instanceof SoapPrimitive) {
            SoapPrimitive j =(SoapPrimitive) source;

            if(j.getName().equals(resultName)) {
               retObj = __envelope.get(source,destObj);
            }
        } else {
            SoapObject j = (SoapObject) source;
            if (j.hasProperty(resultName)) {

                Object info = j.getProperty(resultName);
                if(info != null) {
                    retObj = __envelope.get(info,destObj);
                }
            }else if (j.getName().equals(resultName)) {
                retObj = __envelope.get(source,destObj);
            }
        }
        return retObj;
    }

    /// <summary>
    /// Метод MercuryHC Payments Web Service - InitializePayment
    /// </summary>
    public BMVInitPaymentResponse InitializePayment(final BMVInitPaymentRequest  request) throws Exception {
        return (BMVInitPaymentResponse )execute(
            new BMVIWcfMethod()
            {

                @Override
                public BMVExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                    BMVExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                    // Registers the request class under the namespace and element name "request",
                    // so the envelope can serialize the request object's fields.
                    __envelope.addMapping("http://www.mercurypay.com/", "request", new BMVInitPaymentRequest().getClass());

                    SoapObject __soapReq = new SoapObject("http://www.mercurypay.com/",
                            "InitializePayment");
                    __envelope.setOutputSoapObject(__soapReq);
                    PropertyInfo __info = new PropertyInfo();
                    __info.namespace = "http://www.mercurypay.com/";
                    __info.name="request";
                    __info.type= BMVInitPaymentRequest.class;
                    // SoapPrimitive.NullSkip is ksoap2's marker for leaving an element out, so a
                    // null request sends an operation element with no request child.
                    __info.setValue(request != null ? request : SoapPrimitive.NullSkip);
                    __soapReq.addProperty(__info);
                    return __envelope;
                }


                @Override
                public Object ProcessResult(BMVExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception {
                    // Returns null when the reply has no InitializePaymentResult, so callers must
                    // check the response for null as well as catching exceptions.
                    return getResult(BMVInitPaymentResponse.class,__result,"InitializePaymentResult",__envelope);
                }
            }
        ,"http://www.mercurypay.com/InitializePayment");
    }

    /// <summary>
    /// Async Метод MercuryHC Payments Web Service - InitializePayment
    /// </summary>
    public AsyncTask InitializePaymentAsync(final BMVInitPaymentRequest  request)
    {
        // Defers the blocking call to executeAsync's background thread. The response or exception
        // reaches the callback in a BMVOperationResult.
        return executeAsync(new BMVFunctions.IFunc<BMVInitPaymentResponse >()
        {
            public BMVInitPaymentResponse  Func() throws Exception {
                return InitializePayment(request);
            }
        });
    }

    /// <summary>
    /// Метод MercuryHC Payments Web Service - VerifyPayment
    /// </summary>
    public BMVPaymentInfoResponse VerifyPayment(final BMVPaymentInfoRequest  request) throws Exception {
        return (BMVPaymentInfoResponse )execute(
            new BMVIWcfMethod()
            {

                @Override
                public BMVExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                    BMVExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                    // Same envelope shape as InitializePayment: one namespaced "request" element
                    // wrapped in an element named after the operation.
                    __envelope.addMapping("http://www.mercurypay.com/", "request", new BMVPaymentInfoRequest().getClass());

                    SoapObject __soapReq = new SoapObject("http://www.mercurypay.com/",
                            "VerifyPayment");
                    __envelope.setOutputSoapObject(__soapReq);
                    PropertyInfo __info = new PropertyInfo();
                    __info.namespace = "http://www.mercurypay.com/";
                    __info.name="request";
                    __info.type= BMVPaymentInfoRequest.class;
                    __info.setValue(request != null ? request : SoapPrimitive.NullSkip);
                    __soapReq.addProperty(__info);
                    return __envelope;
                }


                @Override
                public Object ProcessResult(BMVExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception {
                    // The VerifyPaymentResult child is converted to BMVPaymentInfoResponse; the
                    // result is null when it is absent.
                    return getResult(BMVPaymentInfoResponse.class,__result,"VerifyPaymentResult",__envelope);
                }
            }
        ,"http://www.mercurypay.com/VerifyPayment");
    }

    /// <summary>
    /// Async Метод MercuryHC Payments Web Service - VerifyPayment
    /// </summary>
    public AsyncTask VerifyPaymentAsync(final BMVPaymentInfoRequest  request)
    {
        return executeAsync(new BMVFunctions.IFunc<BMVPaymentInfoResponse >()
        {
            public BMVPaymentInfoResponse  Func() throws Exception {
                return VerifyPayment(request);
            }
        });
    }

    /// <summary>
    /// Метод MercuryHC Payments Web Service - AcknowledgePayment
    /// </summary>
    public Integer AcknowledgePayment(final BMVPaymentInfoRequest  request) throws Exception {
        return (Integer )execute(
            new BMVIWcfMethod()
            {

                @Override
                public BMVExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                    BMVExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                    // The request type matches VerifyPayment's, so the same BMVPaymentInfoRequest
                    // can be built once and used for both calls.
                    __envelope.addMapping("http://www.mercurypay.com/", "request", new BMVPaymentInfoRequest().getClass());

                    SoapObject __soapReq = new SoapObject("http://www.mercurypay.com/",
                            "AcknowledgePayment");
                    __envelope.setOutputSoapObject(__soapReq);
                    PropertyInfo __info = new PropertyInfo();
                    __info.namespace = "http://www.mercurypay.com/";
                    __info.name="request";
                    __info.type= BMVPaymentInfoRequest.class;
                    __info.setValue(request != null ? request : SoapPrimitive.NullSkip);
                    __soapReq.addProperty(__info);
                    return __envelope;
                }


                @Override
                public Object ProcessResult(BMVExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception {

                    // Reads the result directly rather than through getResult, because the value
                    // is a plain integer. The cast assumes the reply body is a SoapObject.
                    Object obj = ((SoapObject) __result).getProperty("AcknowledgePaymentResult");
                    Object retObj = null;
                    // An exact SoapPrimitive has its text parsed, so "0" becomes 0; non-numeric
                    // text throws NumberFormatException out of execute. An Integer already built
                    // by the envelope is returned as is, and anything else yields null.
                    if ((obj != null) && obj.getClass().equals(SoapPrimitive .class)) {
                        SoapPrimitive j =(SoapPrimitive) obj;
                        retObj = Integer.parseInt(j.toString());

                    }else if ((obj != null) && (obj instanceof Integer)) {
                        retObj = obj;
                    }
                    return retObj;
        }
    }
                ,"http://www.mercurypay.com/AcknowledgePayment");
        }

    /// <summary>
    /// Async Метод MercuryHC Payments Web Service - AcknowledgePayment
    /// </summary>
    public AsyncTask AcknowledgePaymentAsync(final BMVPaymentInfoRequest  request)
    {
        // Integer here lets a missing result arrive in the callback as null.
        return executeAsync(new BMVFunctions.IFunc<Integer >()
        {
            public Integer  Func() throws Exception {
                return AcknowledgePayment(request);
            }
        });
    }

    /// <summary>
    /// Метод MercuryHC Card Info Web Service - InitializeCardInfo
    /// </summary>
    public BMVInitCardInfoResponse InitializeCardInfo(final BMVInitCardInfoRequest  request) throws Exception {
        return (BMVInitCardInfoResponse )execute(
            new BMVIWcfMethod()
            {

                @Override
                public BMVExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                    BMVExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                    // Maps BMVInitCardInfoRequest under the same "request" name the payment calls
                    // use; only the envelope's operation element differs.
                    __envelope.addMapping("http://www.mercurypay.com/", "request", new BMVInitCardInfoRequest().getClass());

                    SoapObject __soapReq = new SoapObject("http://www.mercurypay.com/",
                            "InitializeCardInfo");
                    __envelope.setOutputSoapObject(__soapReq);
                    PropertyInfo __info = new PropertyInfo();
                    __info.namespace = "http://www.mercurypay.com/";
                    __info.name="request";
                    __info.type= BMVInitCardInfoRequest.class;
                    __info.setValue(request != null ? request : SoapPrimitive.NullSkip);
                    __soapReq.addProperty(__info);
                    return __envelope;
                }


                @Override
                public Object ProcessResult(BMVExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception {
                    // Converts the InitializeCardInfoResult child, or gives null when the reply
                    // lacks it.
                    return getResult(BMVInitCardInfoResponse.class,__result,"InitializeCardInfoResult",__envelope);
                }
            }
        ,"http://www.mercurypay.com/InitializeCardInfo");
    }

    /// <summary>
    /// Async Метод MercuryHC Card Info Web Service - InitializeCardInfo
    /// </summary>
    public AsyncTask InitializeCardInfoAsync(final BMVInitCardInfoRequest  request)
    {
        return executeAsync(new BMVFunctions.IFunc<BMVInitCardInfoResponse >()
        {
            public BMVInitCardInfoResponse  Func() throws Exception {
                return InitializeCardInfo(request);
            }
        });
    }

    /// <summary>
    /// Метод MercuryHC Card Info Web Service - VerifyCardInfo
    /// </summary>
    public BMVCardInfoResponse VerifyCardInfo(final BMVCardInfoRequest  request) throws Exception {
        return (BMVCardInfoResponse )execute(
            new BMVIWcfMethod()
            {

                @Override
                public BMVExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                    BMVExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                    __envelope.addMapping("http://www.mercurypay.com/", "request", new BMVCardInfoRequest().getClass());

                    SoapObject __soapReq = new SoapObject("http://www.mercurypay.com/",
                            "VerifyCardInfo");
                    __envelope.setOutputSoapObject(__soapReq);
                    PropertyInfo __info = new PropertyInfo();
                    __info.namespace = "http://www.mercurypay.com/";
                    __info.name="request";
                    __info.type= BMVCardInfoRequest.class;
                    __info.setValue(request != null ? request : SoapPrimitive.NullSkip);
                    __soapReq.addProperty(__info);
                    return __envelope;
                }


                @Override
                public Object ProcessResult(BMVExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception {
                    // Converts the VerifyCardInfoResult child into BMVCardInfoResponse, with null
                    // when it is absent.
                    return getResult(BMVCardInfoResponse.class,__result,"VerifyCardInfoResult",__envelope);
                }
            }
        ,"http://www.mercurypay.com/VerifyCardInfo");
    }

    /// <summary>
    /// Async Метод MercuryHC Card Info Web Service - VerifyCardInfo
    /// </summary>
    public AsyncTask VerifyCardInfoAsync(final BMVCardInfoRequest  request)
    {
        return executeAsync(new BMVFunctions.IFunc<BMVCardInfoResponse >()
        {
            public BMVCardInfoResponse  Func() throws Exception {
                return VerifyCardInfo(request);
            }
        });
    }

    /// <summary>
    /// Метод MercuryHC Card Info Web Service - AcknowledgeCardInfo
    /// </summary>
    public String AcknowledgeCardInfo(final String  request) throws Exception {
        return null;
    }

    /// <summary>
    /// Async Метод MercuryHC Card Info Web Service - AcknowledgeCardInfo
    /// </summary>
    public AsyncTask AcknowledgeCardInfoAsync(final String  request)
    {
        return executeAsync(new BMVFunctions.IFunc<String >()
        {
            public String  Func() throws Exception {
                return AcknowledgeCardInfo(request);
            }
        });
    }

    /// <summary>
    /// Метод MercuryHC Web Service - UploadCSS
    /// </summary>
    public String UploadCSS(final String  request) throws Exception {
        return null;
    }

    /// <summary>
    /// Async Метод MercuryHC Web Service - UploadCSS
    /// </summary>
    public AsyncTask UploadCSSAsync(final String  request)
    {
        return executeAsync(new BMVFunctions.IFunc<String >()
        {
            public String  Func() throws Exception {
                return UploadCSS(request);
            }
        });
    }

    /// <summary>
    /// Метод MercuryHC Web Service - DownloadCSS
    /// </summary>
    public String DownloadCSS(final String  request) throws Exception {
        return null;
    }

    /// <summary>
    /// Async Метод MercuryHC Web Service - DownloadCSS
    /// </summary>
    public AsyncTask DownloadCSSAsync(final String  request)
    {
        return executeAsync(new BMVFunctions.IFunc<String >()
        {
            public String  Func() throws Exception {
                return DownloadCSS(request);
            }
        });
    }

    /// <summary>
    /// Метод MercuryHC Web Service - RemoveCSS
    /// </summary>
    public String RemoveCSS(final String  request) throws Exception {
        return null;
    }

    /// <summary>
    /// Async Метод MercuryHC Web Service - RemoveCSS
    /// </summary>
    public AsyncTask RemoveCSSAsync(final String  request)
    {
        return executeAsync(new BMVFunctions.IFunc<String >()
        {
            public String  Func() throws Exception {
                return RemoveCSS(request);
            }
        });
    }

    /**
     * Runs one operation in a fixed order: transport, envelope, send, log, fault check, result
     * extraction. The envelope must exist before sendRequest because ksoap2 writes the reply into
     * it.
     */
    protected Object execute(BMVIWcfMethod wcfMethod,String methodName) throws Exception
    {
        Transport __httpTransport = createTransport();
        __httpTransport.debug = enableLogging;
        BMVExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
        try {
            // The finally block makes the dumps get logged even when the call throws, which is
            // often when they matter most.
            sendRequest(methodName, __envelope, __httpTransport);
        } finally {
            // dumps are only logged when logging was enabled for this service
            if (__httpTransport.debug) {
                if (__httpTransport.requestDump != null) {
                    Log.i("requestDump", __httpTransport.requestDump);
                }
                if (__httpTransport.responseDump != null) {
                    Log.i("responseDump", __httpTransport.responseDump);
                }
            }
        }
        // bodyIn holds either the parsed reply body or, on a SOAP fault, a SoapFault object.
        Object __retObj = __envelope.bodyIn;
        if (__retObj instanceof SoapFault) {
            SoapFault __fault = (SoapFault) __retObj;
            // A fault ends the call with an exception, so ProcessResult only ever sees a
            // successful body.
            throw convertToException(__fault, __envelope);
        }
        return wcfMethod.ProcessResult(__envelope, __retObj);
    }

    /**
     * Runs func on AsyncTask's background thread. onPreExecute and onPostExecute run on the UI
     * thread, so the callback can touch views.
     */
    protected <T> AsyncTask executeAsync(final BMVFunctions.IFunc<T> func)
    {
        return new AsyncTask<Void, Void, BMVOperationResult<T>>()
        {
            @Override
            protected void onPreExecute() {
                // Called before any network work starts, so the callback can show progress first.
                callback.Starting();
            }

            @Override
            protected BMVOperationResult<T> doInBackground(Void... params) {
                BMVOperationResult<T> result = new BMVOperationResult<T>();
                try {
                    // An exception from func is caught here and stored in the result instead of
                    // being thrown. Exactly one of Result or Exception gets set.
                    result.Result = func.Func();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result.Exception = ex;
                }
                return result;
            }

            @Override
            protected void onPostExecute(BMVOperationResult<T> result) {
                // Delivered even on failure; the callback tells the two apart by checking
                // result.Exception.
                callback.Completed(result);
            }
        }.execute();
    }

    /**
     * Keeps only the fault's faultstring as the exception message.
     */
    Exception convertToException(SoapFault fault, BMVExtendedSoapSerializationEnvelope envelope)
    {
        return new Exception(fault.faultstring);
    }

    /**
     * Two-step contract used by execute: CreateSoapEnvelope builds the outgoing body, and
     * ProcessResult turns the reply body into the return value.
     */
    interface BMVIWcfMethod
    {
        BMVExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;

        Object ProcessResult(BMVExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception;
    }

}
