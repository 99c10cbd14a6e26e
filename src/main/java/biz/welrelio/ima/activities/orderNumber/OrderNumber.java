/*
 * Shows the number of a just-placed order, lets the user save a picture of that screen, and polls
 * in the background for the order's status. onCreate resets checkout state and reads the order
 * number, delivery time and distribution type, either from the intent extras or from the bundle
 * written by onSaveInstanceState. It then calls startUpdate, which runs a task on a one-thread
 * executor; the task re-schedules itself until a reply carries status id 300, then calls
 * notifyUser. The screenshot button writes the view's drawing cache to the next free numbered file
 * and then reveals the exit button. Exit, the corner close button and Back all start MainActivity
 * with the server extra.
 */
package biz.welrelio.ima.activities.orderNumber;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.confirmOrder.DeliveryTimeOptionEnum;
import biz.welrelio.ima.activities.confirmOrder.OrderTimeoutDialog;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.modifyItem.ModifyItemVailMessage;
import biz.welrelio.ima.core.IomsUpdateCore;
import biz.welrelio.ima.objects.communicationClasses.UpdateResponse;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.orderTime.DateTimePicker_Service;
import biz.welrelio.iqos_swipe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class OrderNumber extends Activity 
{
	
	private String orderNumberString;
	private String orderDeliveryTime;
	
	private View theScreen;
	private Button saveScreenshotBtn;
	private LinearLayout wrapperSaveScreenShotBtn;
	private Button cornerCloseBtn;
	private Button exitBtn;
	private LinearLayout wrapperExitBtn;
	private TextView orderNumber;
	private TextView orderInfo;
	private TextView showToCashier;
	private AlertDialog.Builder alertDialogBuilder;
	
	private Intent MainActivityIntent;
	/**
	 * Static, so each new instance of this screen replaces the executor created by an earlier one;
	 * the polling task reaches the executor through this field whenever it re-schedules itself.
	 */
	private static ScheduledExecutorService locationUpdateService;
	private static final String SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory().toString() + "/screenshots/";
	private SharedPreferences storedSettings;
	private IomsUpdateCore updateCore;

	/**
	 * Starts as an empty string, so when the intent has no extras the "delivery" check in onCreate
	 * takes the non-delivery branch.
	 */
	private String distributionType = ""; //Distribution type, e.g. delivery

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_number);
		OrderService.getCheckoutWizardModel().reset(); //Reset the checkout wizard
		ClientFacade.getState().setOrderTimeoutDialogState(OrderTimeoutDialog.OrderTimoutDialogState.DORMANT);
		storedSettings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		updateCore = new IomsUpdateCore(getApplicationContext());
		DistroService.saveLastUsedContactInformation(storedSettings);
		
		//TODO Needed? Only not null if Device rotates
		if (savedInstanceState == null)
		{
			Bundle extras = getIntent().getExtras();
			if(extras == null)
			{
				orderNumberString = null;
				orderDeliveryTime = "";
			} 
			else 
			{
				// The order number arrives as an int under the key "orderedItems" and is kept as
				// text for display and for the update request; Bundle.getInt gives 0 when the key
				// is absent.
				orderNumberString = String.valueOf(extras.getInt("orderedItems"));
				orderDeliveryTime = extras.getString("DeliveryTime");
				distributionType = extras.getString("DistroType");
			}
		}
		else
		{
			// These keys match the ones written by onSaveInstanceState, so a recreated screen
			// shows the same values without reading the intent again.
			orderNumberString = savedInstanceState.getString("orderNumber");
			orderDeliveryTime = savedInstanceState.getString("DeliveryTime");
			distributionType = savedInstanceState.getString("DistroType");
		}
		
		// Called only after orderNumberString is set above, because the first poll is scheduled
		// with no delay.
		startUpdate(orderNumberString); //Initialize IOMS Updates
	
		
		try 
		{ //Order placed, new transaction needed for the next order
		
			// Puts checkout back into the building state and fetches a new transaction id, so the
			// next order does not reuse this one; if IOMS is not set, the exception is only
			// printed and the screen still builds.
			ClientFacade.getState().setOrderCheckoutState(OrderService.OrderStateEnum.BUILDING_ORDER);
			MasterMenu.updateTransactionId(this);
			
		} catch (iomsNotSetException e1) 
		{
			e1.printStackTrace();
		}
		
		theScreen = findViewById(R.id.orderNumberForScreenView);
		saveScreenshotBtn = (Button) findViewById(R.id.btnSaveScreenshot);
		wrapperSaveScreenShotBtn = (LinearLayout)findViewById(R.id.wrapperSaveScreenshotBtn);
		exitBtn = (Button) findViewById(R.id.btnExit);		
		cornerCloseBtn = (Button) findViewById(R.id.cornerCloseBtn);

		wrapperExitBtn = (LinearLayout)findViewById(R.id.wrapperExitBtn);
		orderNumber = (TextView) findViewById(R.id.numberOrderNumber);
		showToCashier = (TextView) findViewById(R.id.showToCashierTextView);
		orderInfo = (TextView) findViewById(R.id.OrderInfoText);
		
		
		
		if(OrderService.deliverySelected())
		{
			showToCashier.setVisibility(View.INVISIBLE);
		}

		wrapperExitBtn.setVisibility(View.GONE); // NO exit button until screenshot is taken.

		orderNumber.setText(orderNumberString);
		
		if(distributionType.equalsIgnoreCase("delivery"))
		{
			String timeFrameStr;
			
			// The ASAP option shows fixed text; any other option computes the remaining time from
			// orderDeliveryTime.
			if(DateTimePicker_Service.getmSelectedDeliveryTimeOption() == DeliveryTimeOptionEnum.ASAP)
			{
				timeFrameStr = "in about 1 hour.";
				orderInfo.setText(timeFrameStr);
			}
			else
			{
				Calendar calendar = Calendar.getInstance();
				// Expects 12-hour time with AM/PM followed by month/day/year; text in any other
				// shape throws ParseException, which is printed and leaves orderInfo unchanged.
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a MM/dd/yyyy");
				sdf.setTimeZone(calendar.getTimeZone());
					try 
					{
						Date requestedDateUTC = sdf.parse(orderDeliveryTime);
						// Shifts the parsed time by the default zone's current offset and takes
						// the absolute difference from now, so a time already past still gives a
						// positive span; for example, a shifted target 90 minutes away gives
						// 5,400,000 ms.
						long timeDiff = Math.abs(new Date(requestedDateUTC.getTime() + TimeZone.getDefault().getOffset(calendar.getTime().getTime())).getTime() - calendar.getTime().getTime());
						
						long diffHours = TimeUnit.MILLISECONDS.toHours(timeDiff);
						// Continuing that example: toHours gives 1 and toMinutes gives 90, and 90
						// minus 60 leaves 30, so the text reads " in about 1 hour 30 minutes".
						long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff) - TimeUnit.HOURS.toMinutes(diffHours);
					
						timeFrameStr = String.format(" in about %d hour %d minutes",  diffHours, diffMinutes); 
						orderInfo.setText(getResources().getString(R.string.Orderfood_Orderinfo_text) + timeFrameStr);
				
					} catch (ParseException e1) 
					{
						e1.printStackTrace();
					}
			}
		}
		else
		{
			// For non-delivery orders, orderInfo is made visible with whatever text the layout
			// gives it.
			orderInfo.setVisibility(View.VISIBLE);
		}

		//Reset modify item vail flag
		ModifyItemVailMessage.clearSet();

		// The instance initializer below fixes the target directory, FoodOrderScreenshots on
		// external storage, once when the listener is created.
		saveScreenshotBtn.setOnClickListener(new View.OnClickListener()
		{
			private File sdCard;
			private File directory;
			
			{
			    sdCard = Environment.getExternalStorageDirectory();
			    directory = new File(sdCard.getAbsolutePath() + "/FoodOrderScreenshots/");       
			}

            public void onClick(View v)
            {
				// Both buttons stay hidden after the click; only the exit button is shown again,
				// at the end of this handler.
				wrapperSaveScreenShotBtn.setVisibility(View.GONE);
				cornerCloseBtn.setVisibility(View.GONE);

            	theScreen.setDrawingCacheEnabled(true); //Enable the drawing cache
            	Bitmap bitmap = theScreen.getDrawingCache(); //Get the bitmap
		
				
        		File yourFile;
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                {
                    // context is the activity itself; it is an instance field, so it is already
                    // set by the time a click arrives.
                    alertDialogBuilder = new AlertDialog.Builder(context);
                    //toDo: Add to string values
                    alertDialogBuilder.setMessage("Sorry, no SD card found to save screenshot. Maybe write your order number down or something").setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("OK", null).show();
                }
                else
                {
                    directory.mkdirs();
                    // Numbering starts from screenshotNum and climbs past any file that already
                    // exists, so earlier pictures in the directory are not overwritten; the
                    // counter restarts at 0 in each new instance.
                    yourFile = getNextFile(screenshotNum, directory);
                    while (yourFile.exists()) 
                    {
                        screenshotNum++;
                        yourFile = getNextFile(screenshotNum, directory);
                    }
                    
                    // save bitmap to the screenshot directory
                    try
                    {
                        // If the directory cannot be written, nothing is saved and no dialog
                        // appears, but the exit button is still shown below.
                        if (!yourFile.exists() && directory.canWrite())
                        {
                            FileOutputStream out = new FileOutputStream(yourFile, true);
                            // PNG compression is lossless, so Android ignores the quality value 90
                            // here.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle("This is where your screenshot was saved:").setMessage(yourFile.getName()).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("OK", null).show();                         	
                            // Advanced after a successful save, so the next click starts at the
                            // following number.
                            screenshotNum++;
                        }
                    } catch (IOException exc) 
                    {
                        // TODO - Handle exceptions
                    }
                }
				// Runs whether the save succeeded, failed or found no card, so the user always
				// gets a way out.
				wrapperExitBtn.setVisibility(View.VISIBLE); // show exit button.
            }
        });
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				
				MainActivityIntent = new Intent(OrderNumber.this,MainActivity.class);
				try 
				{
					// If the IOMS server is not set, MainActivity starts without the "server"
					// extra.
					MainActivityIntent.putExtra("server", MasterMenu.getServer().toString());
				} catch (iomsNotSetException e) 
				{
					e.printStackTrace();
				}
				startActivity(MainActivityIntent);

				overridePendingTransition(R.anim.rotation, R.anim.push_from_bottom_out);	
				
				// Resets the order date and time but, unlike openMainMenu, does not call
				// OrderService.clear().
				OrderService.resetDateTime();
			}
		});
		
		cornerCloseBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				openMainMenu();
			}		
		});
		
		try
		{
			// Dismisses the spinner held statically by ConfirmOrder once this screen is set up;
			// any exception, including a missing spinner, is printed and ignored.
			ConfirmOrder.spinner.dismiss();
		} catch (Exception e1) 
		{
			e1.printStackTrace();
		}

	}//END ON CREATE
	
	
	/**
	 * Opens the Main Menu Screen
	 */
	protected void openMainMenu() 
	{
		// Used by the corner close button; it is the only one of the three exits that also clears
		// OrderService.
		MainActivityIntent = new Intent(OrderNumber.this,MainActivity.class);
		try 
		{
			MainActivityIntent.putExtra("server", MasterMenu.getServer().toString() );
		} catch (iomsNotSetException e) 
		{
			e.printStackTrace();
		}
		OrderService.resetDateTime();
		OrderService.clear();
		startActivity(MainActivityIntent);

		overridePendingTransition(R.anim.rotation, R.anim.push_from_bottom_out);
	}//END OPEN MAIN MENU
	
	
	/**
	 * Shared by the screenshot listener and passed to getNextFile, whose parameter of the same
	 * name shadows it.
	 */
	private int screenshotNum =0;

	protected File getNextFile(int screenshotNum, File directory)
	{
		// Builds the name in the shared MasterMenu.stringBuilder, emptying it first; toString
		// copies the text before the File is made, so N = 2 gives order_screenshot_2.jpg.
		MasterMenu.stringBuilder.delete(0, MasterMenu.stringBuilder.length());
		MasterMenu.stringBuilder.append("order_screenshot_");
		MasterMenu.stringBuilder.append(screenshotNum);
		MasterMenu.stringBuilder.append(".jpg");
		
		return new File(directory, MasterMenu.stringBuilder.toString());
	}
	

	private void startUpdate(final String orderNumberForUpdate)
	{

		// Each call creates a new one-thread scheduled pool; the TimerTask below is used only as a
		// Runnable, and scheduling `this` re-queues the same task.
		locationUpdateService = Executors.newScheduledThreadPool(1);
		final TimerTask command = new TimerTask()
		{
		
			@Override
			public void run() {
				try
				{
								// This runs on the executor thread, so the network call never
								// holds up the screen and a failure is caught below. It reads the
								// field orderNumberString, not the orderNumberForUpdate parameter.
								UpdateResponse result = updateCore.startUpdates(orderNumberString);
								
								// A status id equal to 300 ends polling: notifyUser is called and
								// the task is not scheduled again.
								if((result != null) && (result.currentStatusId != null) && (result.currentStatusId.equals(300))) 
								{
									notifyUser(orderNumberString);
								}
								else if((result != null)) 
								{
									// The reply's locationUpdateInterval is the delay in minutes
									// until the next poll; zero is raised to 1 so the task does
									// not rerun at once.
									if(result.locationUpdateInterval == 0)
									{
										result.locationUpdateInterval = 1; //Safety.
									}
									//Reschedule for another task 
									locationUpdateService.schedule(this, result.locationUpdateInterval, TimeUnit.MINUTES);
								}
								else
								{
									//If a result is never received, try again in 1 minute
									locationUpdateService.schedule(this, 1, TimeUnit.MINUTES);
								}
				}
				catch(Exception e)
				{
					//On an unhandled exception try again in 1 minute
					locationUpdateService.schedule(this, 1, TimeUnit.MINUTES);
				}
					
				};
		};
				
		// With a delay of zero, the first poll runs as soon as the executor thread picks it up,
		// off the UI thread.
		locationUpdateService.schedule(command,0, TimeUnit.SECONDS);
	}


	/**
	 * Keeps the order number and the details shown with it when the screen is made again, e.g. on
	 * rotation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Read back under the same keys in onCreate when the activity is recreated.
		outState.putString("orderNumber", orderNumberString);
		outState.putString("DeliveryTime", orderDeliveryTime);
		outState.putString("DistroType", distributionType);
	}


	/**
	 * instead of closing the current screen we will go to the Main MENU
	 */
	@Override
	public void onBackPressed()
	{

		// Does not call super, so this method starts MainActivity the same way the exit button
		// does instead of finishing the activity.
		MainActivityIntent = new Intent(OrderNumber.this,MainActivity.class);
		try 
		{
			MainActivityIntent.putExtra("server", MasterMenu.getServer().toString() );
		} 
		catch (iomsNotSetException e) 
		{
			e.printStackTrace();
		}
		
		startActivity(MainActivityIntent);

		overridePendingTransition(R.anim.rotation, R.anim.push_from_bottom_out);	
		
		OrderService.resetDateTime();
	}


	/**
	 * Initialized when the object is constructed, before onCreate, so the dialogs and the
	 * notification builder can use it.
	 */
	private final Context context = this;

	private void notifyUser(String orderNumberForNotification)
	{
		// Uses the fixed id 3, so a later notification from this screen replaces an earlier one
		// instead of adding another.
		Integer mId = 3;

		StringBuilder builder = new StringBuilder();
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)	
					        .setSmallIcon(R.drawable.ic_launcher)
					        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					        .setContentTitle(MasterMenu.name);
		
		boolean futureOrder = false;
		//If this is a not-scheduled order show ready for pick-up
		if(futureOrder == false)
		{
			builder.append("Your Order (#");
			builder.append(orderNumberForNotification);
			builder.append(") is ready for pick-up");
			mBuilder.setContentText(builder.toString());
		}
		else 
		{
			builder.append("Your Order (#");
			builder.append(orderNumberForNotification);
			builder.append(")is on its way");
			mBuilder.setContentText(builder.toString());
		}
		// The tap action wraps an empty Intent with request code 0 and FLAG_UPDATE_CURRENT.
		Intent resultIntent = new Intent();
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Reached from the polling task, so this runs on the executor thread rather than the UI
		// thread.
		mNotificationManager.notify(mId, mBuilder.build());
	
	}
	
}
