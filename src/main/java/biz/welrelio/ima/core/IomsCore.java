/*
 * Fetches a menu from a menu server over REST and hands it to the caller as a GetMenuResponse.
 * GetIomsMenu appends the menu path to the base URL and lets NetworkRetryUtilities repeat the GET
 * until the reply text mentions menus. The reply is kept in menuStringFromIoms so that onSuccess
 * and abort can parse it, delivering either the menu or an error message to the GetMenuListener.
 * GetIomsMenuForFutureDate is a single blocking GET with a date query; it returns the parsed
 * response or throws.
 */
package biz.welrelio.ima.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.operationalNotes.OperationalNote_Service;
import biz.welrelio.ima.utils.network.NetworkRetryUtilities;
import biz.welrelio.ima.utils.network.NetworkRunnable;

import com.google.gson.JsonSyntaxException;

public class IomsCore {
    private String url;
    /**
     * This fetch's response text; the retry callbacks read it after run. Each fetch has its own
     * IomsCore, so overlapping fetches do not read each other's text.
     */
    private String menuStringFromIoms;
    /**
     * Reset to LOADING at the start of each GetIomsMenu; the ERROR check after the retry task
     * reads it.
     */
    IomsCoreStateEnum state = IomsCoreStateEnum.LOADING;

    public enum IomsCoreStateEnum {
        LOADING,
        MENU_RETRIEVED,
        ERROR
    }

    public void GetIomsMenu(final String callUrl, final GetMenuListener listener, final Context context) {
        Log.d("ThreadName", Thread.currentThread().getName());
        state = IomsCoreStateEnum.LOADING;

        //Build addition to url
        if (callUrl != null) {
            // Example: a base "B" becomes "B/ioms/api/menu/", and "B/" becomes the same, so either
            // form yields a single slash.
            if (callUrl.endsWith("/"))
                url = callUrl + "ioms/api/menu/";
            else
                url = callUrl + "/ioms/api/menu/";

            // Make network call and retry if necessary.
            NetworkRetryUtilities.performRepeatingTask(new NetworkRunnable() {

                @Override
                public boolean run() {
                    Log.d("NetworkThreadName", Thread.currentThread().getName());
                    menuStringFromIoms = MasterMenu.rest.GET(url);
                    // Success only means the text contains "menus". Nothing is parsed here, so
                    // onSuccess can still meet malformed JSON.
                    return menuIsLoadable(menuStringFromIoms);
                }

                @Override
                public void onSuccess() {
                    // Parsing happens in the callback, from the text that run stored.
                    listener.getMenuResponse(MasterMenu.gson.fromJson(menuStringFromIoms, GetMenuResponse.class));
                }

                @Override
                public Context getContext() {
                    return context;
                }

                @Override
                public void abort() {
                    // Used when the reply cannot be parsed or parses to null, for example when the
                    // text is null.
                    String errorMessage = "UnknownError";
                    try {
                        GetMenuResponse error = MasterMenu.gson.fromJson(menuStringFromIoms, GetMenuResponse.class);
                        if (error != null) {
                            errorMessage = error.error;
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("Message From IOMS", (menuStringFromIoms != null) ? menuStringFromIoms : "Unknown Error");
                        e.printStackTrace();
                    }
                    listener.onError(errorMessage);
                }
            });

            if (state == IomsCoreStateEnum.ERROR) {
                // The return value of postNote replaces the reply text before it goes to onError.
                menuStringFromIoms = OperationalNote_Service.postNote(2000, menuStringFromIoms);
                listener.onError(menuStringFromIoms);
            }

            try {
                // The parsed object is thrown away; this parse only reports malformed text by
                // posting an operational note with the exception message.
                GetMenuResponse ignore = MasterMenu.gson.fromJson(menuStringFromIoms, GetMenuResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                OperationalNote_Service.postNote(4000, e.getMessage());
            }
        }
    }

    private boolean menuIsLoadable(String containsMenuAndMessage) {
        // A plain substring test: null gives false, and any text containing "menus" passes, even
        // an error body.
        return (containsMenuAndMessage != null && containsMenuAndMessage.contains("menus"));
    }

    /**
     * Fetches the menu of the given IOMS for a future order date.
     * @param callUrl
     * @param futureOrderDate
     * @throws Exception
     */
    public GetMenuResponse GetIomsMenuForFutureDate(String callUrl, final String futureOrderDate) throws Exception {
        //Build call url
        if (callUrl == null) {
            // Null and empty URLs are rejected as BadInputException before any request is made.
            throw new BadInputException("Null IOMS URL");
        }
        if (callUrl.isEmpty()) {
            throw new BadInputException("Empty IOMS URL");
        }
        // Overwritten by the GET below before it is ever read.
        String menuStringFromIoms = "401 Unauthorized response";

        String menuUrl = "";
        if (callUrl.endsWith("/")) {
            menuUrl = callUrl + "ioms/api/menu/";
        } else {
            menuUrl = callUrl + "/ioms/api/menu/";
        }
        Uri.Builder builtUri = Uri.parse(menuUrl).buildUpon();
        builtUri.appendQueryParameter("futureOrderDate", futureOrderDate);
        // Uri.Builder percent-encodes the date, and these replaces restore "/", ":" and space
        // across the whole URL. A value such as "a/b c" is therefore sent literally instead of as
        // "a%2Fb%20c".
        final String finalUrl = builtUri.build().toString().replace("%2F", "/").replace("%3A", ":").replace("%20", " ");
        menuStringFromIoms = MasterMenu.rest.GET(finalUrl);

        // Malformed text makes Gson throw JsonSyntaxException, which propagates to the caller.
        // Only a null result, such as one from empty text, becomes the "Blank Response" exception.
        GetMenuResponse menuResponseFromReq = MasterMenu.gson.fromJson(menuStringFromIoms, GetMenuResponse.class);
        if (menuResponseFromReq == null) {
            throw new Exception("Blank Response From IOMS");
        }
        return menuResponseFromReq;
    }
}
