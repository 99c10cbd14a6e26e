/*
 * The main menu screen: an expandable list of voice suggestions and past orders, a cart icon that
 * opens checkout, dynamic branding images, and navigation back to location selection. It also
 * listens for voice-ordering events. Much of its state is static and shared with other classes,
 * including the list data, the list view, the current context, the shopping cart view and the
 * navigation client. onCreate registers this screen as the voice listener and builds the views
 * once. onResume re-registers the listeners, rebuilds the list groups and refreshes the cart count
 * each time the screen returns. Voice callbacks post their UI work to MasterMenu.uiHandler.
 */
package biz.welrelio.ima.activities.mainMenu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.confirmOrder.HostActivity;
import biz.welrelio.ima.activities.confirmOrder.ModifyItemMode;
import biz.welrelio.ima.activities.confirmOrder.ModifyItemUtils;
import biz.welrelio.ima.activities.confirmOrder.Order_Addaptor;
import biz.welrelio.ima.activities.hoursOfOpertation.HoursOfOperationDialog;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.activities.redShift.RedShiftRecordInterface;
import biz.welrelio.ima.activities.selectLocation.SelectLocation;
import biz.welrelio.ima.activities.selectLocation.SelectLocation_Service;
import biz.welrelio.ima.activities.shared.ExpListMenuModel;
import biz.welrelio.ima.activities.shared.ExpandableListAdapter;
import biz.welrelio.ima.activities.shared.RestaurantLocationManager;
import biz.welrelio.ima.activities.shared.ShoppingCartView;
import biz.welrelio.ima.core.SmartyStreets_core;
import biz.welrelio.ima.objects.ioms_native_objects.Menus;
import biz.welrelio.ima.redshift.FutureEventListener;
import biz.welrelio.ima.redshift.RedShiftFutureListener;
import biz.welrelio.ima.redshift.RedShiftVoiceService;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.RedShiftModifyListener;
import biz.welrelio.ima.service.clientFacade.VoiceOrderFacade;
import biz.welrelio.ima.service.customBuild.ProjectCodeClient;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.MasterMenuActivityInterface;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.menu.orderHistory.OrderHistoryManager;
import biz.welrelio.ima.service.operationalNotes.OperationalNote_Service;
import biz.welrelio.ima.service.order.OrderHistoryList;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.utils.DisplayMessage;
import biz.welrelio.ima.view.main_menu.RedShiftActivity;
import biz.welrelio.iqos_swipe.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * This activity is the main activity that contains the order list, and order history and the menu list.
 * It was we show, navigate the menu, and even make the order and checkout.
 *
 */
public class MainActivity extends Activity implements RedShiftModifyListener, RedShiftFutureListener {

	private ImageView shoppingCartIcon;
	private ImageView foodPicture;
	/**
	 * Static and public, so other screens can reach it; prepareListData takes it back on every
	 * resume.
	 */
	public static ExpandableListView expListView;
	/**
	 * Group-name lists for the expandable list; only index 0 is used here, and it holds
	 * headerData.
	 */
	public static ArrayList<ArrayList<String>> listDataHeader = new ArrayList<ArrayList<String>>();
	/**
	 * Group name to children maps, parallel to listDataHeader; index 0 feeds the adapter and index
	 * 1 is added empty.
	 */
	public static ArrayList<HashMap<String, List<String>>> listDataHeaderAndChildren = new ArrayList<HashMap<String, List<String>>>();
	/**
	 * Static, so the placeholder suggestion added in prepareListData survives across screen
	 * instances and is added only once.
	 */
	private static List<String> voiceOrderingList = new ArrayList<String>();
	private static OrderHistoryList orderHistoryList = new OrderHistoryList();
	/**
	 * Looked up by menuIdIsInvalid; nothing in this class adds to it.
	 */
	private static HashSet<Integer> setOfInvalidMenus = new HashSet<Integer>();
	public static ShoppingCartView shoppingCart;
	private static RestaurantLocationManager locationAddress;
	/**
	 * The most recently created MainActivity, used as the context for dialogs, toasts and
	 * navigation from static callbacks.
	 */
	private static Context context;

	private Button headerBackBtn;
	private ImageButton headerOptionsBtn;

	private SharedPreferences storedSettings;

	private Intent SelectLocationActivity;
	private Intent SettingsActivity;
	private static Intent ConfirmOrderActivity;
	private static Intent MenuSwiperActivity;
	private static DisplayMessage theMenuChangedAlert;
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * A null listener makes the dialog button simply close the dialog.
	 */
	private static final DialogInterface.OnClickListener DO_NOTHING = null;
	private ExpListMenuModel headerData = new ExpListMenuModel();
	private RedShiftRecordInterface redShiftInterface;
	private ImageView companyLogo;
	// Picasso holds its targets weakly, so the screen keeps the branding targets until they load.
	private Target logoTarget, coverTarget;

	/**
	 * Static and created only when null, so a client installed through setNavigationClient before
	 * onCreate is kept instead of replaced.
	 */
	private static ProjectCodeClient navigationClient;

	/**
	 * Stays null when voice ordering is disabled at creation time.
	 */
	protected RedShiftActivity recordDialog;

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Both voice entry points report back to this screen through these static slots, which the
		// newest instance overwrites.
		RedShiftVoiceService.dialogListener = this;
		VoiceOrderFacade.listener = this;
		MainActivity.context = this;

		setupRedShiftService();

		// We will make nice overrides to the Main_Activity Launcher
		if (navigationClient == null) {
			navigationClient = new ProjectCodeClient() {
				@Override
				public void navigateOutOfMainActivity(Context mainActivity) {
					// Started from the screen passed in, the current one, not the one that made this client.
					SelectLocationActivity = new Intent(mainActivity, SelectLocation.class);
					mainActivity.startActivity(SelectLocationActivity);
				}
			};
		}

		storedSettings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

		OperationalNote_Service.onLaunch();


		if (SelectLocation.loader != null) {
			SelectLocation.loader.dismiss();
		}

		SmartyStreets_core.setVerification();
		initUIComponents();



	}

	/**
	 * Creates the record dialog only once per instance, and only if voice ordering is enabled.
	 */
	private void setupRedShiftService() {
		if(recordDialog ==null){
			if (MasterMenu.isVoiceEnabled()) {
				recordDialog = new RedShiftActivity();
			}
		}
	}

	/**
	 *
	 * Cleaning up main_activity for the launcher
	 *
	 */
	private void initUIComponents() {
		// Looks up the cart views each time they are requested instead of caching them.
		shoppingCart = new ShoppingCartView() {

			@Override
			public ImageView getShoppingCart() {
				return (ImageView) findViewById(R.id.shoppingCartImageView);
			}

			@Override
			public TextView getNumberInCart() {
				return (TextView) findViewById(R.id.tvNumberOfItems);
			}

		};

		// Gives the shared order summary adapter this screen as its host; updateActivityUi does
		// nothing here.
		OrderService.setOrderSummaryAdaptor(new Order_Addaptor(OrderService
				.getOrderedItems().getOrderedItemsList(),
				new HostActivity() {

					@Override
					public void updateActivityUi() {

					}

					@Override
					public Activity getActivity() {

						return MainActivity.this;
					}

				}));

		// On BadInputException, locationAddress keeps the value from any earlier instance, because
		// the field is static.
		try {
			locationAddress = new RestaurantLocationManager(
					(TextView) findViewById(R.id.textViewAddressUnderLogo),
					MasterMenu.location, MainActivity.context);

		} catch (BadInputException e) {
			e.printStackTrace();
		}

		headerBackBtn = (Button) findViewById(R.id.btnBack);
		headerBackBtn.setVisibility(View.VISIBLE);

		headerOptionsBtn = (ImageButton) findViewById(R.id.btnOptions);
		headerOptionsBtn.setVisibility(View.INVISIBLE);

		shoppingCartIcon = (ImageView) findViewById(R.id.shoppingCartImageView);

		foodPicture = (ImageView) findViewById(R.id.foodPicture);
		companyLogo = (ImageView) findViewById(R.id.companyLogo);

		// Branding images load only when the server supplied dynamic branding; otherwise the
		// layout's default images stay.
		if(ClientFacade.getState().dynamicBranding != null) {
			try {
				// Each image URL is the https scheme, the server host, the /ioms prefix and the
				// asset's relative URL. getServer can throw iomsNotSetException, which skips both
				// loads.
				String host ="https://" + MasterMenu.getServer().getHost();
				// The logo shows the built-in logo while loading and again if loading fails.
				Picasso.with(MainActivity.context)
						.load(Uri.parse(host + "/ioms" + ClientFacade.getState().dynamicBranding.getLogohdpi().getRelativeUrl()))
						.into(logoTarget = new Target() {
							@Override
							public void onPrepareLoad(Drawable d) {
								companyLogo.setImageResource(R.drawable.logo);
							}
							@Override
							public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
								companyLogo.setImageBitmap(bitmap);
							}

							@Override
							public void onBitmapFailed(Drawable d) {
								companyLogo.setImageResource(R.drawable.logo);
							}
						});
				// The cover behaves the same way, falling back to the built-in cover photo.
				Picasso.with(MainActivity.context)
						.load(Uri.parse(host + "/ioms" + ClientFacade.getState().dynamicBranding.getCoverhdpi().getRelativeUrl()))
						.error(R.drawable.cover_photo)
						.into(coverTarget = new Target() {
							@Override
							public void onPrepareLoad(Drawable d) {
								foodPicture.setImageResource(R.drawable.cover_photo);
							}
							@Override
							public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
								foodPicture.setImageBitmap(bitmap);
							}

							@Override
							public void onBitmapFailed(Drawable d) {
								foodPicture.setImageResource(R.drawable.cover_photo);
							}
						});
			} catch (iomsNotSetException e) {
				e.printStackTrace();
			}
		}
		headerBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tells the location screen that the user came back from here before it is opened.
				SelectLocation.backWasPressed = true;
				navigationClient.navigateOutOfMainActivity(MainActivity.context);

			}
		});

		shoppingCartIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty order cannot be checked out, so the icon wiggles through 0, 35 and 0
				// degrees and a notice is shown instead.
				if (OrderService.getOrderedItems().getOrderedItemsList()
						.isEmpty()) {
					ObjectAnimator.ofFloat(v, "rotation", 0, 35, 0).start();
					showCustomToast(v,"There are no items\n" +
                            "in your order.");


				} else {
					ConfirmOrderActivity = new Intent(MainActivity.this,
							ConfirmOrder.class);
					startActivity(ConfirmOrderActivity);
					overridePendingTransition(R.anim.push_from_top_in,
							R.anim.push_from_top_out);

				}

			}
		});

		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		// Tag 1 marks the list as showing the main groups built by prepareListData; returning true
		// stops the list from expanding the group.
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// A click on the first group is consumed without expanding it
				if (groupPosition == 0 && expListView.getTag().equals(1)) {
					return true;
				}
				// With voice enabled, group 2 opens the menu swiper; without it, group 2 shows the
				// opening hours.
				if (groupPosition == 2 && expListView.getTag().equals(1)) {
					if (MasterMenu.isVoiceEnabled()) {
						openMenuSwiper(v);
					} else {
						HoursOfOperationDialog.displayHoursOfOperationDialog(MasterMenu.location, MasterMenu.menuOperatingHours, MainActivity.context, ClientFacade.getState().getLocationIoms());
					}
					return true;
				}
				// With voice enabled, group 3 shows the hours but returns false, so the list still
				// expands or collapses it.
				if (groupPosition == 3 && expListView.getTag().equals(1) && MasterMenu.isVoiceEnabled()) {
					HoursOfOperationDialog.displayHoursOfOperationDialog(MasterMenu.location, MasterMenu.menuOperatingHours, MainActivity.context, null);
				}
				return false;
			}
		});
	}

	/**
	 * Returns true after showing both empty notices when there are no past orders, and false
	 * otherwise so the caller can go on.
	 */
	protected boolean expandOrderHistory(View v) {
		if (!getOrderHistoryList().hasPastOrders()) {
			getOrderHistoryList().toastPastOrderEmpty(v);
			showCustomToast(v, "No Past Orders");
			return true;
		}
		return false;
	}

	private void openMenuSwiper(View v) {
		MenuSwiperActivity = new Intent(MainActivity.context, MenuSwiper.class);
		startActivity(MenuSwiperActivity);
		overridePendingTransition(R.anim.push_from_right_in,
                R.anim.push_from_right_out);
		ObjectAnimator.ofFloat(v, "alpha", 0.5F, 1).start();
	}

	public void performPhoneCall(String phoneNumToCall) {
		// Check and see if the phone will actually make calls, otherwise place the call
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A phone type of NONE means the device has no telephony radio and cannot place calls.
		int phoneType = tm.getPhoneType();
		// A phone type of NONE gets a notice instead of a call.
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setMessage("Your device in unable to make calls.")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					})
					.show();
		} else {
			// For example, "5551234" becomes "tel:5551234". ACTION_CALL dials directly, which
			// Android allows only with the CALL_PHONE permission.
			String phoneNum = "tel:" + phoneNumToCall;
			Intent intentPhone = new Intent(Intent.ACTION_CALL);
			intentPhone.setData(Uri.parse(phoneNum));
			startActivity(intentPhone);
		}
	}

	/**
	 * Screenwide visual indicator to announce certain occurrences to the user.
	 *
	 * @param message
	 *            String value of text which is to be displayed in the pop-up
	 *            notice.
	 */
	protected void showCustomToast(View currentView,
			String message) {

		// Establish an inflater instance for our XML format.
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Set the visual indicator as child of current activity layout so we
		// can get activity context.
		View layout = inflater.inflate(
				R.layout.custom_toast_visual_indicator_layout,
                ((ViewGroup) currentView
				.findViewById(R.id.custom_toast_visual_indicator_id)));
		// The white background and black text override the layout's styling for this plain notice.
		layout.setBackgroundColor(Color.WHITE);

		ImageView icon = (ImageView) layout
				.findViewById(R.id.theIconGraphic);
		// The icon is hidden, so only the centred message shows.
		icon.setVisibility(View.GONE);

		// Customize the text within alert and display message.
		TextView textToShow = (TextView) layout
				.findViewById(R.id.textToShow);
		textToShow.setGravity(Gravity.CENTER);
		textToShow.setText(message);
		textToShow.setTextColor(Color.BLACK);

		// Establish the toast notification and assign new layout as the view to
		// display.
		final Toast toast = new Toast(getBaseContext()
				.getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

		// Have visual indicator disappear after specified duration is met.
		MasterMenu.uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 2000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Setup the group IDs and order history items.
	 */
	private void prepareListData() {

		// Rebuilt from scratch on every onResume, so repeated resumes do not duplicate groups. The
		// menu pages point expListView at their own lists, so it is taken back first.
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		listDataHeader.clear();
		listDataHeaderAndChildren.clear();
		// headerData supplies the group titles, and prepareListDataHeaderAndChilderen reads its
		// entries by position.
		listDataHeader.add(0, headerData);
		listDataHeaderAndChildren.add(0, new HashMap<String, List<String>>());
		listDataHeaderAndChildren.add(1, new HashMap<String, List<String>>());
		if (voiceOrderingList.size() == 0) {
			voiceOrderingList
					.add("We've only just met. We'll add your suggestions as we get to know you better.");
		}
		prepareListDataHeaderAndChilderen();
		// The adapter is stored in OrderService so other code can refresh the list.
		OrderService.expListAdapter = new ExpandableListAdapter(this,
				listDataHeader.get(0),
				listDataHeaderAndChildren.get(0),expListView);

		// Set before the adapter is attached; the group click listener only acts while the tag is
		// 1.
		expListView.setTag(1);
		expListView.setAdapter(OrderService.expListAdapter);

	}

	/**
	 * Maps group titles to children by position. With voice enabled, title 0 gets the suggestions
	 * and title 1 gets the order history, so headerData needs at least two entries. Without voice,
	 * title 0 gets the order history alone.
	 */
	private void prepareListDataHeaderAndChilderen() {
		if (MasterMenu.isVoiceEnabled()) {
			listDataHeaderAndChildren.get(0).put(listDataHeader.get(0).get(0),
					voiceOrderingList);
			listDataHeaderAndChildren
					.get(0)
					.put(listDataHeader.get(0).get(1),
							OrderHistoryManager.uiRepresentation);
		} else {
			listDataHeaderAndChildren.get(0).put(listDataHeader.get(0).get(0),
					OrderHistoryManager.uiRepresentation);
		}

	}

	@Override
	public void onBackPressed() {
		// The button labelled OK leaves for location selection; Cancel has no listener, so it only
		// closes the dialog.
		alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Select new location?")
				.setMessage("You're about to leave the current menus to select " +
						"a new food location.")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(false)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
                        // Set before navigating, as the header back button also does.
                        SelectLocation.backWasPressed = true;
                        navigationClient.navigateOutOfMainActivity(MainActivity.context);
                        overridePendingTransition(R.anim.push_from_top_in,
								R.anim.push_from_top_out);

					}
				}).setPositiveButton("Cancel", DO_NOTHING)
				.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered because another screen may have taken the static listener while this one
		// was hidden.
		VoiceOrderFacade.listener = this;
		setRedShiftInterface();
		setMasterMenuInterface();
		SelectLocation_Service.prepareSettingsForMainActivity();
		// Runs after the settings are prepared, and rebuilds the list groups and adapter on every
		// resume.
		this.prepareListData();
		DistroService.loadLastUsedContactInformation(storedSettings);
		// Updates the cart badge with the item count, which may have changed on other screens.
		shoppingCart.refreshCart(OrderService.getItemCount());
		// The menu timer starts only once, on the first resume that finds it stopped.
		if (MasterMenu.timerStarted() == false) {
			MasterMenu.startTimer();
		}

	}

	private void setMasterMenuInterface() {
		// MasterMenu reaches this screen through this interface for context, settings and
		// menu-change notices. The notice is shown only when the caller asks for it.
		MasterMenu.currentActivityInterface = new MasterMenuActivityInterface() {

			@Override
			public android.content.Context getViewContext() {
				return context;
			}

			@Override
			public void notifyUpdatedMenu(boolean shouldDisplayMessage) {
                if(shouldDisplayMessage) {
                    theMenuChangedAlert = new DisplayMessage();
                    theMenuChangedAlert.menusHaveChangedMessage(context);
                }
			}

			@Override
			public SharedPreferences getStoredSettings() {
				return storedSettings;
			}

		};

	}

	private void setRedShiftInterface(){
		// Dismissing the record dialog stops the voice recording.
		redShiftInterface  = new RedShiftRecordInterface() {
			@Override
			public void onDismiss(){
				ClientFacade.getVoiceOrderService().stopRecording();
			}
		};
	}

	/**
	 * True when the menu's id is in setOfInvalidMenus.
	 */
	public static boolean menuIdIsInvalid(Menus theMenu) {
		return setOfInvalidMenus.contains(theMenu.menuId);
	}

	public static OrderHistoryList getOrderHistoryList() {
		return orderHistoryList;
	}

	public static void setOrderHistoryList(OrderHistoryList orderHistoryList) {
		MainActivity.orderHistoryList = orderHistoryList;
	}



    public static ProjectCodeClient getNavigationClient() {
        return navigationClient;
    }

    public static void setNavigationClient(ProjectCodeClient navigationClient) {
        MainActivity.navigationClient = navigationClient;
    }

	@Override
	public void startRecording() {
		// Relies on recordDialog, which exists only if voice was enabled when onCreate ran, and on
		// redShiftInterface, which is set in onResume.
		recordDialog.show(context,redShiftInterface);

	}

	@Override
	public void abortVoiceAction() {
		// The spinner and record dialog are closed on the UI handler, and the error prompt then
		// posts itself to the UI thread.
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				if (RedShiftActivity.spinner != null){
					RedShiftActivity.spinner.dismiss();
				}
				RedShiftActivity.dismiss();
			}
		};
		MasterMenu.uiHandler.post(myRunnable);
		RedShiftUnIntelligibleDialog.promptDialog(MainActivity.this);
	}


	@Override
	public void stopRecordStartLoad() {

	}

	@Override
	public void promptFutureOrderDialog(FutureEventListener futureEventListener) {
		RedShiftFutureVoiceDialog.promptDialog(futureEventListener, context);
	}

	@Override
	public void voiceActionComplete() {
		// After a voice order, the spinner and record dialog are closed on the UI thread, then
		// checkout opens. The last entry of the ordered items then opens for modification; with 3
		// items this is index 2.
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				RedShiftActivity.dismissSpinner();
				RedShiftActivity.dismiss();
				context.startActivity(new Intent(context, ConfirmOrder.class));
				ModifyItemUtils.modifyItemAt(
						ClientFacade.getState().getOrderedItemState().getOrderedItems().getOrderedItemsList().size()-1,
						MainActivity.this, ModifyItemMode.ENTER_AND_EXIT);
			}
		};
		MasterMenu.uiHandler.post(myRunnable);
	}
}
