/*
 * Builds and shows a full-width dialog with a venue's address, reformatted weekly hours, category
 * list, phone, name, specials and logo. displayHoursOfOperationDialog runs the steps in a fixed
 * order: initUiComponents looks up the views and stores them in static fields, and every later
 * helper reads those fields, so it must run first. The logo is downloaded on a pool thread, cached
 * in Ioms.icon by URL, and posted back to the UI thread through MasterMenu.uiHandler. Because the
 * view references are static, each new dialog replaces them, and a pending logo load writes into
 * whichever logo view is current when it finishes.
 */
package biz.welrelio.ima.activities.hoursOfOpertation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.activities.shared.RestaurantLocationManager;
import biz.welrelio.ima.objects.ioms_native_objects.Ioms;
import biz.welrelio.ima.objects.ioms_native_objects.SpecialsObject;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.utils.threading.ThreadPoolUtils;
import biz.welrelio.iqos_swipe.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HoursOfOperationDialog {
    /**
     * Set only when RestaurantLocationManager is built without a BadInputException; on that
     * exception the previous value stays.
     */
    private static RestaurantLocationManager addressLocation;
    /**
     * These view references are filled by initUiComponents for the latest dialog and read by the
     * other helpers.
     */
    private static LinearLayout specialsLayout;
    private static TextView phone, hoursTv, textViewHeaderHoursOfOp;
    private static Button doneBtn;
    private static TextView venues;
    private static ImageView logo;

    /**
     * When ioms is null, no specials or logo are added and the venue line stays empty; when
     * hoursOfOperation is null, none of the text fields are filled.
     */
    public static void displayHoursOfOperationDialog(String addressString, String hoursOfOperation, Context context, Ioms ioms){
        /*****************************************************************************************************
         *                                        CREATE A DIALOG                                            *
         *****************************************************************************************************/
        final Dialog hoursOfOperationDialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        hoursOfOperationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hoursOfOperationDialog.setContentView(R.layout.hours_of_operation);
        // Applied after the content is set so the dialog spans the screen width and only as tall
        // as its content.
        hoursOfOperationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With back-press and outside touches both ignored, the done button is the only way to
        // close the dialog.
        hoursOfOperationDialog.setCancelable(false);
        hoursOfOperationDialog.setCanceledOnTouchOutside(false);

        /*****************************************************************************************************
         *                                        INIT UI COMPONENTS                                         *
         *****************************************************************************************************/
        initUiComponents(hoursOfOperationDialog, addressString);

        /*****************************************************************************************************
         *                                            ADD SPECIALS                                           *
         *****************************************************************************************************/
        addSpecials(ioms, context);

        /*****************************************************************************************************
         *                                        SET UI TEXT                                                *
         *****************************************************************************************************/
        uiComponents_setText(addressString, hoursOfOperation, ioms);
        /*****************************************************************************************************
         *                                        SET LS. TO UI COMPONENTS                                   *
         *****************************************************************************************************/

        uiComponents_setOnClickListener(context, hoursOfOperationDialog);

        /*****************************************************************************************************
         *                                        DISPLAY ICON                                               *
         *****************************************************************************************************/
        setBitmap(ioms);

        /*****************************************************************************************************
         *                                        FINALLY SHOW IT                                            *
         *****************************************************************************************************/
        hoursOfOperationDialog.show();
    }

    /**
     * Does nothing for a null ioms, so the layout's default logo image remains.
     */
    private static void setBitmap( final Ioms ioms){
        if(ioms != null) {
            // The download runs off the main thread, because Android rejects network calls on the
            // UI thread and the view must then be updated back on it.
            ThreadPoolUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Null when iconUrl is null or the download fails.
                    final Bitmap image = getBitmapFromUrl(ioms.iconUrl);
                    //execute on Ui Thread
                    MasterMenu.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipping a null image leaves whatever the logo view already shows.
                            if (image != null) {
                                logo.setImageBitmap(image);
                            }
                        }
                    });
                }

            });

        }
    }

    /**
     * Each special becomes one row: an icon on the left, the bold title to its right, the
     * description under the title, and a divider line.
     */
    private static void addSpecials(Ioms ioms, Context context){
        /*****************************************************************************************************
         *
         *                                   ADD SPECIALS TO DIALOG                                     *
         *
         *                                   [IMG] Title                                                *
         *                                   bODY                                                       *
         *                                                                                              *
         *****************************************************************************************************/
        if(ioms != null && ioms.specials != null) {
            // Ids start at 1 because RelativeLayout treats an anchor id of 0 as no rule; each
            // special uses three ids, so the first gets 1 to 3 and the second 4 to 6.
            int nextId = 1;
            for (SpecialsObject special : ioms.specials) {
                String title = special.title;
                String body = special.description;

                //parent
                RelativeLayout specialLayout = new RelativeLayout(context);
                //TextViews
                TextView titleTV = new TextView(context);
                ImageView imgView = new ImageView(context);

                //Image set Dimensions
                imgView.setImageResource(R.drawable.hours_special);

                // Sizes here and in setPadding are raw pixels, not density-scaled units.
                LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(90, 90);
                imgView.setLayoutParams(imgParam);
                imgView.setPadding(10, 5, 10, 5);
                // The id has to be set before the title and body rules below are built, since they
                // anchor to it.
                imgView.setId(nextId++);

                //Title
                titleTV.setText(title);
                titleTV.setTypeface(Typeface.DEFAULT_BOLD);
                titleTV.setId(nextId++);
                titleTV.setPadding(10, 3, 10, 0);

                //Body
                TextView bodyTV = new TextView(context);
                bodyTV.setText(body);
                bodyTV.setPadding(10, 3, 10, 3);
                bodyTV.setId(nextId++);

                //divider
                View lineView = new View(context);

                // One pixel tall and as wide as the parent, drawn in black as the divider.
                LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineView.setLayoutParams(viewParam);
                lineView.setBackgroundColor(Color.BLACK);
                RelativeLayout.LayoutParams titleTVParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The title sits to the right of the icon.
                titleTVParam.addRule(RelativeLayout.RIGHT_OF, imgView.getId());

                RelativeLayout.LayoutParams bodyTVParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bodyTVParam.addRule(RelativeLayout.RIGHT_OF, imgView.getId());
                // The body sits right of the icon and below the title, which is why the title also
                // needs its own id.
                bodyTVParam.addRule(RelativeLayout.BELOW, titleTV.getId());

                //adding to relative params
                specialLayout.addView(imgView);
                // Passing the params here replaces any layout params the view already has.
                specialLayout.addView(titleTV, titleTVParam);
                specialLayout.addView(bodyTV, bodyTVParam);
                specialLayout.addView(lineView);
                //adding to main layout
                specialsLayout.addView(specialLayout);
            }
        }
    }

    /**
     * Only closes the dialog; the context parameter is not read.
     */
    private static void uiComponents_setOnClickListener(Context context, final Dialog hoursOfOperationDialog) {
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            hoursOfOperationDialog.dismiss();
            }
        });
    }

    /**
     * Everything here depends on hoursOfOperation being non-null, including the venue line, phone
     * and header name.
     */
    private static void uiComponents_setText(String addressString, String hoursOfOperation, Ioms ioms) {
        // The hours text is reshaped by plain substring replacement: "Monday: 09:00 AM\n Tuesday:
        // 08:30 AM" loses the space after the newline, gets a blank line and padded colon before
        // Tuesday, and leading zeros become spaces, giving "Monday:  9:00 AM\n\nTuesday  :  8:30
        // AM". Hours from 10 upward are left as they are.
        if(hoursOfOperation != null){
            //format hours of operation
            String hoursText = hoursOfOperation.replace("\n ", "\n")
                    .replace("Tuesday:", "\nTuesday  :")
                    .replace("Wednesday", "\nWednesday")
                    .replace("Thursday:", "\nThursday :")
                    .replace("Friday:", "\nFriday:")
                    .replace("Saturday:", "\nSaturday :")
                    .replace("Sunday:", "\nSunday:")
                    .replace("01:", " 1:")
                    .replace("02:", " 2:")
                    .replace("03:", " 3:")
                    .replace("04:", " 4:")
                    .replace("05:", " 5:")
                    .replace("06:", " 6:")
                    .replace("07:", " 7:")
                    .replace("08:", " 8:")
                    .replace("09:", " 9:");

            // Replaces the layout's hours text with the reformatted string.
            hoursTv.setText(hoursText);

            //set venues
            MasterMenu.stringBuilder.delete(0, MasterMenu.stringBuilder.length());
            // MasterMenu.stringBuilder is a shared buffer and was emptied just before; each
            // category is appended with a leading ", ".
            if(ioms != null && ioms.categories != null) {
                for (String category : ioms.categories) {
                    MasterMenu.stringBuilder.append(", ");
                    MasterMenu.stringBuilder.append(category);
                }
            }
            String venueText = MasterMenu.stringBuilder.toString();

            // With categories [Bar, Grill] the buffer is ", Bar, Grill" and dropping the first two
            // characters gives "Bar, Grill"; with no categories the text is empty, has no comma,
            // and is left as is.
            if (venueText.contains(","))
                venueText = venueText.substring(2);
            venues.setText(venueText);
            //phone
            if(MasterMenu.getContactInformation() != null && MasterMenu.getContactInformation().getTelephone() != null){
                // Set only when contact information and a telephone number both exist; otherwise
                // the layout's default text stays.
                phone.setText(MasterMenu.getContactInformation().getTelephone());
            }
            // The header always shows MasterMenu.name whenever hours are given.
            textViewHeaderHoursOfOp.setText(MasterMenu.name);
        }
    }

    private static void initUiComponents(Dialog hoursOfOperationDialog, String addressString){
        try {
            // The location manager gets the address view, the raw address string and the dialog's
            // context; a BadInputException is only printed, and the remaining view lookups still
            // run.
            addressLocation = new RestaurantLocationManager((TextView) hoursOfOperationDialog.findViewById(R.id.hoursAddress), addressString, hoursOfOperationDialog.getContext());
        } catch (BadInputException e) {
            e.printStackTrace();
        }
        //specials layout
        specialsLayout = (LinearLayout) hoursOfOperationDialog.findViewById(R.id.specialsLayout);

        //phone
        phone = (TextView) hoursOfOperationDialog.findViewById(R.id.hoursPhone);

        //set text view and format for text------------------------------
        hoursTv = (TextView) hoursOfOperationDialog.findViewById(R.id.textViewHoursOfOperation);

        //done button
         doneBtn = (Button) hoursOfOperationDialog.findViewById(R.id.btnDoneHoursOfOp);

        //venue
         venues = (TextView) hoursOfOperationDialog.findViewById(R.id.hoursVenue);

        //name
        textViewHeaderHoursOfOp = (TextView) hoursOfOperationDialog.findViewById(R.id.textViewHeaderHoursOfOp);

        //logo
        logo = (ImageView) hoursOfOperationDialog.findViewById(R.id.hoursLogo);
    }

    /*****************************************************************************************************
     *                                        LOADING A BITMAP FROM URL TO IM_VIEW                                          *
     *****************************************************************************************************/
    private static Bitmap getBitmapFromUrl(String iconUrl) {
        // Returns null when the URL is null or the download throws an IOException.
        Bitmap myBitmap = null;
        if (check_getBitmapFromUrl(iconUrl)) {
            // Ioms.icon is a shared cache keyed by URL, so a URL already fetched is served without
            // a network call.
            if (!Ioms.icon.containsKey(iconUrl)) {
                try {
                    URL url = new URL(iconUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    myBitmap = BitmapFactory.decodeStream(input);
                    // Stored before the stream is closed so later dialogs reuse this result.
                    Ioms.icon.put(iconUrl, myBitmap);
                    input.close();
                    connection.disconnect();
                } catch (IOException e) {
                }
            } else {
                myBitmap = Ioms.icon.get(iconUrl);
            }

        }

        return myBitmap;
    }
    /**
     * Only checks for null; a malformed string reaches new URL, whose MalformedURLException is an
     * IOException and is caught above.
     */
    public static boolean check_getBitmapFromUrl(String iconUrl) {
        boolean isUrl = false;
        if (iconUrl != null) {
            isUrl = true;
        }
        return isUrl;
    }
}
