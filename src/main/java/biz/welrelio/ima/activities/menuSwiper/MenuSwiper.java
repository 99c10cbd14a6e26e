/*
 * Runs the restaurant menu screen: a swipeable pager of menu pages, a cart drawer, and a now/later
 * bar for choosing the pickup time. onCreate builds every view and listener through initUi and
 * then shows or hides the future-order bar depending on which menus are available. onResume puts
 * this activity back into several static hooks (DateTimePicker_Service.view,
 * MasterMenu.currentActivityInterface, VoiceOrderFacade.listener,
 * OrderedItemList.priceTimeInterface), so those services reach the screen that is in front. For a
 * later pickup, the picker changes go to OrderService along with dateTimeListener, and the
 * DateTimePicker_Interface methods here update the message and the save button. Saving runs
 * setMenuForSelectedTime, which loads the menu for that time on a thread pool and then refreshes
 * the pager or shows the bad-time dialog, while ClientFacade.getState().isFutureOrder holds the
 * chosen mode.
 */
package biz.welrelio.ima.activities.menuSwiper;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.confirmOrder.HostActivity;
import biz.welrelio.ima.activities.confirmOrder.ModifyItemMode;
import biz.welrelio.ima.activities.confirmOrder.ModifyItemUtils;
import biz.welrelio.ima.activities.confirmOrder.OrderCartList;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.mainMenu.RedShiftUnIntelligibleDialog;
import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.activities.redShift.RedShiftRecordInterface;
import biz.welrelio.ima.activities.shared.RestaurantLocationManager;
import biz.welrelio.ima.activities.shared.ShoppingCartView;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.service.RemoveItemInterface;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.RedShiftModifyListener;
import biz.welrelio.ima.service.clientFacade.VoiceOrderFacade;
import biz.welrelio.ima.service.clientFacade.state.SessionState;
import biz.welrelio.ima.service.clientFacade.state.ViewState;
import biz.welrelio.ima.service.customBuild.FutureOrderEnum;
import biz.welrelio.ima.service.menu.FutureOrderInterface;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.MasterMenuActivityInterface;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.OrderedItemList;
import biz.welrelio.ima.service.orderTime.DateTimePicker_Service;
import biz.welrelio.ima.service.orderTime.PriceChangeTimeInterface;
import biz.welrelio.ima.service.orderTime.customDatePicker.CustomDatePicker;
import biz.welrelio.ima.utils.DecimalFormatter;
import biz.welrelio.ima.utils.DisplayMessage;
import biz.welrelio.ima.utils.DynamicBrandingUtils;
import biz.welrelio.ima.utils.threading.ThreadPoolUtils;
import biz.welrelio.ima.view.main_menu.RedShiftActivity;
import biz.welrelio.iqos_swipe.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Implements the date/time, host, voice-record and future-order-panel callback interfaces, so
 * services and the voice dialog can drive this screen's UI directly. Many views are static, so the
 * static callbacks and runnables below can reach them through the class.
 */
@SuppressLint("NewApi")
public class MenuSwiper extends FragmentActivity implements DateTimePicker_Service.DateTimePicker_Interface, HostActivity, RedShiftModifyListener, RedShiftRecordInterface, FutureOrderPanelInterface {
	/**
	 * Set to this in onCreate, so it holds the most recently created instance. Anonymous
	 * listeners, the MasterMenu hook and the voice runnables use it as their Context.
	 */
	public static Context context;
	/**
	 * Replaced with a fresh adapter in notifyUpdatedMenu whenever MasterMenu reports a changed
	 * menu.
	 */
	public static MenuSwiper_swipeAddaptor mSectionsPagerAdapter;
	private ViewPager mViewPager;
	private static Button backBtn;
	private Button headerBackBtn;
	private static ShoppingCartView shoppingCart;
	private RestaurantLocationManager locactionAddress;
	private static TextView pickupTime_TV;
	private ImageView shoppingCartIcon;
	private ImageButton headerOptionsBtn;
	private RelativeLayout layoutforOrderTime;
	private static RelativeLayout layoutHiddenPanelNowLater;
	private LinearLayout layoutForOrderTimePicker;
	private Button nowBtn_withoutTimePicker;
	private static Button nowBtn_withTimePicker;
	private static Button laterBtn_withoutTimePicker;
	private static Button laterBtn_withTimePicker;
	private static Button saveBtn_Time; 
	private static Button soonestBtn_Time;
	private Button changeDateTimeBtn_NowLater;
	private ImageView companyLogo;
	private TextView orderingFor;
	private PagerTitleStrip pagerTitleStrip;
	private View line_1;
	private View line_2;
	private View line_3;
	private TextView pickupTime_errorMessage; 
	private TextView drawerSubtotal;
	private TextView drawerTitle;
	private OrderCartList orderCartList;
	private Button drawerGoToCheckout;
	private static Boolean hiddenPanelIsShowing = false;
	private TimePicker pickup_Time_Picker;
	/**
	 * Typed as the interface so initUi can replace the NativeDatePicker with a CustomDatePicker
	 * when registering the date listener throws.
	 */
	private CustomeDatePickerInterface pickup_Date_Picker;
	private RedShiftActivity recordDialog;
	private LinearLayout layoutPickupLaterTime;
	/**
	 * Tension 1; only bottomUpAnim uses it, so the later panel overshoots slightly before it
	 * settles.
	 */
	private OvershootInterpolator overshooter = new OvershootInterpolator(1);
	/**
	 * Passed to OrderService with every time or date change. The service's answers come back
	 * through updateTimePicker, showRedMessage, hideRedMessage and the other interface methods
	 * below.
	 */
	protected DateTimePicker_Service.DateTimePicker_Interface dateTimeListener = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_swiper);
		context = this;
		initUi();
		// Set again in onResume, so this static hook points at this screen whenever it is in
		// front.
		VoiceOrderFacade.listener = this;
		
		// Clicking the button in code runs its whole handler: it opens the panel, calls
		// OrderService.onOpenDateTimePicker and sets isFutureOrder to true.
		if(this.getIntent().getBooleanExtra("ShowFutureDialog", false))
			laterBtn_withoutTimePicker.performClick();
		
		// Three cases: with no menus at all, a dialog offers a later time or going back and the
		// bar is shown; with menus of mixed availability the bar is only shown; otherwise it is
		// hidden.
		if(ClientFacade.getState().getAvailableMenus().size() == 0) {
			DisplayMessage message = new DisplayMessage();
			message.showNoMenusTryFuture(context, "No Menus Available", "Sorry, there are no menus available at this time", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					laterBtn_withoutTimePicker.performClick();
				}
			}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					onBackPressed();
				}
			});
			// Runs straight after the dialog call, so the bar is already visible behind the
			// dialog, whichever button is chosen.
			showFutureOrderPanel();
		}else if (ClientFacade.getState().getMenus().isMixedAvailability()) {
			showFutureOrderPanel();
		}else {
			hideFutureOrderPanel();
		}
		
		// Created at most once and only when voice is enabled; startRecording calls show on it
		// without a null check.
		if(recordDialog == null && MasterMenu.isVoiceEnabled()) {
			recordDialog = new RedShiftActivity();
		}
	}
	/**
	 * Swaps the time picker and the date picker with slide animations, labelling the button with
	 * the picker that is hidden. If the time picker is showing, the date picker comes in and the
	 * label becomes "CHANGE TIME"; otherwise the time picker comes in and the label becomes
	 * "CHANGE DATE".
	 */
	private void showOrHidePickers()
	{
		if(pickup_Time_Picker.getVisibility() == View.VISIBLE)
		{
			Animation enterFromRight = AnimationUtils.loadAnimation(this, R.anim.push_from_left_out);
			pickup_Time_Picker.startAnimation(enterFromRight);
			pickup_Time_Picker.setVisibility(View.GONE);
			
			Animation enterFromLeft = AnimationUtils.loadAnimation(this, R.anim.push_from_left_in);
			pickup_Date_Picker.startAnimation(enterFromLeft);
			changeDateTimeBtn_NowLater.startAnimation(enterFromLeft);
			pickup_Date_Picker.setVisibility(View.VISIBLE);
			changeDateTimeBtn_NowLater.setText("CHANGE TIME");
		}else
		{
			Animation enterFromLeft = AnimationUtils.loadAnimation(this, R.anim.push_from_left_in);
			pickup_Time_Picker.startAnimation(enterFromLeft);
			changeDateTimeBtn_NowLater.startAnimation(enterFromLeft);
			pickup_Time_Picker.setVisibility(View.VISIBLE);
			
			Animation enterFromRight = AnimationUtils.loadAnimation(this, R.anim.push_from_left_out);
			pickup_Date_Picker.startAnimation(enterFromRight);
			pickup_Date_Picker.setVisibility(View.GONE);
			changeDateTimeBtn_NowLater.setText("CHANGE DATE");
		}
	}
	private void bottomUpAnim(View theView)
	{
		Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
		bottomUp.setInterpolator(overshooter);
		theView.startAnimation(bottomUp);
	}
	private void bottomDownAnim(View theView)
	{
		Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
		theView.startAnimation(bottomDown);
	}
	/**
	 * Marks the chosen button of a now/later pair: bold, with a shadow in custom_location_dominant
	 * and full opacity; otherwise normal, no shadow and 0.8 alpha. Callers pass opposite flags for
	 * the two buttons, so only one of them looks selected.
	 */
	private void applyStyleToText(TextView theView, Boolean applyStyle)
	{
		if(applyStyle)
		{
			theView.setTypeface(null,Typeface.BOLD);
			theView.setShadowLayer(4.0F, 3.0F, 3.0F, getResources().getColor(R.color.custom_location_dominant));
			theView.setAlpha(1.0f);
		}else
		{
			theView.setTypeface(null,Typeface.NORMAL);
			theView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
			theView.setAlpha(0.8f);
		}
	}
	/**
	 * Turns the back button blue, then after 100 ms on MasterMenu.uiHandler sets the eight-digit
	 * colour, which Color.parseColor reads as alpha followed by RGB.
	 */
	public void flashBackgroundColor() {
		backBtn.setBackgroundColor(Color.parseColor("#33B5E5"));
		backBtn.setTextColor(Color.parseColor("#ffffff"));
		
		MasterMenu.uiHandler.postDelayed(new Runnable() {
			public void run() {
				backBtn.setBackgroundColor(Color.parseColor("#e1e1e1e1"));
				backBtn.setTextColor(Color.parseColor("#ffffff"));
			}
		}, 100);
	}

	/**
	 * Wobbles the tapped view and shows a white custom toast, with its icon hidden, saying the
	 * order is empty. Both rotation animators start at once on the same property.
	 */
	protected void showNoItemsInOrderToast(View currentView) {
		ObjectAnimator.ofFloat(currentView, "rotation", 0 , 35).start();
		ObjectAnimator.ofFloat(currentView, "rotation", 35 , 0).start();

		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.custom_toast_visual_indicator_layout, (ViewGroup) currentView.findViewById(R.id.custom_toast_visual_indicator_id));

		layout.setBackgroundColor(Color.WHITE); 
		ImageView image = (ImageView) layout.findViewById(R.id.theIconGraphic);
		image.setVisibility(View.GONE);
		TextView text = (TextView) layout.findViewById(R.id.textToShow);
		text.setGravity(Gravity.CENTER); 

		text.setText("There are no items" + "\n" +"in your order.");
		text.setTextColor(Color.BLACK);

		final Toast toast = new Toast(getBaseContext().getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show(); 

		// After 2000 ms the toast view slides to x = 1000 and the toast is cancelled, so its end
		// is set by this delay and not only by LENGTH_SHORT.
		MasterMenu.uiHandler.postDelayed(new Runnable() {
			public void run() { 
				ObjectAnimator.ofFloat(layout, "x", 1000).start(); 
				toast.cancel();
			} 
		}, 2000);
	}

	/**
	 * Does not call super or finish: it starts MainActivity with a slide-left transition, so this
	 * activity stays on the back stack. The header back buttons call finish instead.
	 */
	public void onBackPressed() {
		flashBackgroundColor();
		Intent mainActivityIntent = new Intent(this,MainActivity.class);
		startActivity(mainActivityIntent);
		overridePendingTransition(R.anim.push_from_left_in,R.anim.push_from_left_out);		
	}

	/**
	 * Refreshes the cart count and the drawer list, registers the static hooks again, marks the
	 * view state as MENU_SWIPER and updates the drawer totals. It then styles Now or Later from
	 * isFutureOrder.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		shoppingCart.refreshCart(OrderService.getItemCount());
		orderCartList.update();
		setDateTimeInterface();
		// Comes after setDateTimeInterface, so DateTimePicker_Service.view already refers to this
		// activity when it runs.
		OrderService.prepareTime(this);
		setMasterMenuInterface();
		VoiceOrderFacade.listener = this;
		setOrderTimePriceInterface();
		ClientFacade.getState().setViewState(ViewState.MENU_SWIPER);
		refreshUi();
		// The date picker starts hidden on every resume; the later handler shows the time picker
		// first.
		pickup_Date_Picker.setVisibility(View.GONE);
		if(ClientFacade.getState().isFutureOrder)
		{
			applyStyleToText(laterBtn_withoutTimePicker, true);
			applyStyleToText(nowBtn_withoutTimePicker, false);
		}else
		{
			applyStyleToText(laterBtn_withoutTimePicker, false);
			applyStyleToText(nowBtn_withoutTimePicker, true);
		}
	}

	/**
	 * Each pickup text that OrderedItemList sends through this hook is shown in pickupTime_TV,
	 * which is made visible.
	 */
	private void setOrderTimePriceInterface() {
		OrderedItemList.priceTimeInterface  =  new PriceChangeTimeInterface() {
			@Override
			public void updateTimeDisplay(String pickupDayAndTime) {
				pickupTime_TV.setVisibility(View.VISIBLE);
				pickupTime_TV.setText(pickupDayAndTime);
			}
		};
	}
	/**
	 * getViewContext returns the static context, and getStoredSettings returns the private
	 * "MyPrefsFile" preferences. notifyUpdatedMenu pops the fragment back stack and installs a new
	 * pager adapter, so the pages are rebuilt from the updated menu; its notify argument is not
	 * read.
	 */
	private void setMasterMenuInterface() {
		MasterMenu.currentActivityInterface = new MasterMenuActivityInterface() {

			@Override
			public Context getViewContext() {
				return context;
			}

			@Override
			public void notifyUpdatedMenu(boolean notify) {
				OrderService.notifyDataSetChanged();
				MenuSwiper.this.getSupportFragmentManager().popBackStack();
				MenuSwiper.mSectionsPagerAdapter = new MenuSwiper_swipeAddaptor(getSupportFragmentManager());
				mViewPager.setAdapter(mSectionsPagerAdapter);
			}

			@Override
			public SharedPreferences getStoredSettings() {
				return getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			}
		};

	}
	/**
	 * Registers this activity as the date-time service view. With HIDE_IN_MENU the time bar is
	 * hidden; otherwise the bar and each of its children are made visible, undoing any hiding of
	 * single children from earlier.
	 */
	private void setDateTimeInterface() {
		DateTimePicker_Service.view = this;
		if(ClientFacade.getState().customSettings.getmFutureOrderEnumSetting() == FutureOrderEnum.HIDE_IN_MENU) {
			layoutForOrderTimePicker.setVisibility(View.GONE);
		} else {
			layoutForOrderTimePicker.setVisibility(View.VISIBLE);
			for(int i = 0; i < layoutForOrderTimePicker.getChildCount(); i++) {
				View view = layoutForOrderTimePicker.getChildAt(i);
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void updateTimePicker(Integer hour, Integer minute) {
		pickup_Time_Picker.setCurrentHour(hour);
		pickup_Time_Picker.setCurrentMinute(minute);
	}
	@Override
	public void updateDatePicker(Integer year, Integer month, Integer day) {
		pickup_Date_Picker.updateDate(year,month,day);
	}
	/**
	 * Disables the save button at 0.2 alpha, shows the message in red and sets isFutureOrder to
	 * true.
	 */
	@Override
	public void showRedMessage(String message) {
		pickupTime_errorMessage.setVisibility(View.VISIBLE);
		saveBtn_Time.setClickable(false);
		saveBtn_Time.setAlpha(0.2f);
		pickupTime_errorMessage.setTextColor(Color.RED);
		pickupTime_errorMessage.setText(message);
		ClientFacade.getState().isFutureOrder = true;
	}
	/**
	 * Also disables save. Only hideRedMessage enables it again, whatever colour the last message
	 * had.
	 */
	@Override
	public void showGreenMessage(String message) {
		saveBtn_Time.setClickable(false);
		saveBtn_Time.setAlpha(0.2f);
		pickupTime_errorMessage.setVisibility(View.VISIBLE);
		pickupTime_errorMessage.setTextColor(Color.GREEN);
		pickupTime_errorMessage.setText(message);
	}
	@Override
	public void setPickupTimeDate(String pickupTime) {
		pickupTime_TV.setVisibility(View.VISIBLE);
		pickupTime_TV.setText(pickupTime);
	}
	@Override
	public void hideRedMessage() {
		saveBtn_Time.setClickable(true);
		saveBtn_Time.setAlpha(1.0f);
		pickupTime_errorMessage.setVisibility(View.GONE);
	}
	/**
	 * A true setToLater styles Later as selected, false styles Now; in both cases the pickup text
	 * is hidden.
	 */
	@Override
	public void hideDateTimeView(Boolean setToLater) {
		applyStyleToText(nowBtn_withoutTimePicker, !setToLater);
		applyStyleToText(laterBtn_withoutTimePicker, setToLater);
		pickupTime_TV.setVisibility(View.GONE);
	}
	/**
	 * Called once from onCreate, so every view field and listener below exists before the rest of
	 * onCreate and onResume use them.
	 */
	private void initUi() {
		orderCartList = new OrderCartList(this, R.id.menu_cartList);
		pickup_Time_Picker = (TimePicker) findViewById(R.id.timePickerNowLater);
		// Starts with the native picker inside the datePickerNowLater layout; the try block at the
		// end of this method may replace it.
		pickup_Date_Picker = new NativeDatePicker((LinearLayout) findViewById(R.id.datePickerNowLater));
		// Each change of the time picker hides the soft keyboard and sends the hour and minute to
		// OrderService with dateTimeListener.
		pickup_Time_Picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
	        @Override
	        public void onTimeChanged(TimePicker view, int chosenHour,
	                                  int chosenMinutes) {
	        	((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(pickupTime_TV.getWindowToken(), 0);
	        	OrderService.updateTime(chosenHour, chosenMinutes, dateTimeListener);
	        }
		});
		// Clears MainActivity's static category header lists when this screen is built.
		MainActivity.listDataHeader.clear();
		MainActivity.listDataHeaderAndChildren.clear();
		
	
		mSectionsPagerAdapter = new MenuSwiper_swipeAddaptor(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		backBtn = (Button) findViewById(R.id.btnBack);
		// Looks up the cart image and count views again on every call rather than keeping them.
		shoppingCart = new ShoppingCartView() {
			public ImageView getShoppingCart() {
				return ((ImageView) findViewById(R.id.shoppingCartImageView));
			}

			public TextView getNumberInCart() {
				return ((TextView) findViewById(R.id.tvNumberOfItems));
			}
		};

		// A BadInputException is only printed, and locactionAddress then stays null.
		try {
			locactionAddress = new RestaurantLocationManager((TextView) findViewById(R.id.textViewAddressUnderLogo), MasterMenu.location, context);
		} catch (BadInputException e1) {
			e1.printStackTrace();
		}

		pickupTime_TV					= (TextView) findViewById(R.id.textViewPickupLaterTime);
		shoppingCartIcon				= (ImageView) findViewById(R.id.shoppingCartImageView);
		headerBackBtn					= (Button) findViewById(R.id.btnBack);
		headerOptionsBtn				= (ImageButton) findViewById(R.id.btnOptions);
		layoutforOrderTime				= (RelativeLayout) findViewById(R.id.layoutAnimatedOrderLater2); 
		layoutHiddenPanelNowLater 		= (RelativeLayout) findViewById(R.id.hiddenPanelNowLater);
		layoutForOrderTimePicker		= (LinearLayout) findViewById(R.id.layoutForPickupTimePicker);
		nowBtn_withoutTimePicker		=  (Button) findViewById(R.id.buttonNowWithoutPicker);
		nowBtn_withTimePicker			=  (Button) findViewById(R.id.buttonNowWithPicker);
		laterBtn_withoutTimePicker		=  (Button) findViewById(R.id.buttonLaterWithoutPicker);
		laterBtn_withTimePicker			=  (Button) findViewById(R.id.buttonLaterWithPicker);
		saveBtn_Time					=  (Button) findViewById(R.id.btnDateTimeNowLaterSave);
		soonestBtn_Time					=  (Button) findViewById(R.id.btnDateTimeNowLaterCancel);
		changeDateTimeBtn_NowLater		=  (Button) findViewById(R.id.buttonChangeDateTimeNowLater);
		orderingFor						= (TextView) findViewById(R.id.textViewOrderingFor1);
		companyLogo						= (ImageView) findViewById(R.id.companyLogo);
		pagerTitleStrip					= (PagerTitleStrip) findViewById(R.id.pager_title_strip);
		line_1							= findViewById(R.id.menuSwiper_line1);
		line_2							= findViewById(R.id.menuSwiper_line2);
		line_3							= findViewById(R.id.menuSwiper_line3);
		pickupTime_errorMessage			= (TextView) findViewById(R.id.menuswiper_dateTime_errorText);
		drawerSubtotal 					= (TextView) findViewById(R.id.cart_subtotal);
		drawerTitle 					= (TextView) findViewById(R.id.menu_cartTitle);
		
		// Final so the cart-icon listener below can open it.
		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.my_drawer_layout);
		
		drawerGoToCheckout 				= (Button) findViewById(R.id.cart_go_to_checkoutBtn);
		drawerGoToCheckout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ConfirmOrder.class));
				overridePendingTransition(R.anim.push_from_top_in, R.anim.push_from_top_out);
			}
		});


		headerOptionsBtn.setVisibility(View.INVISIBLE);
		headerBackBtn.setVisibility(View.VISIBLE); 

		// Fits the pager between the header and the time-picker bar.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.header); 
		params.addRule(RelativeLayout.ABOVE, R.id.layoutForPickupTimePicker);
		mViewPager.setLayoutParams(params);

		// Branding is applied only when dynamicBranding is set. Each colour is checked with perfectColor
		// first, because Color.parseColor throws IllegalArgumentException on strings it cannot
		// parse.
		if(ClientFacade.getState().dynamicBranding != null) {
			final String pager_title_stripText = ClientFacade.getState().dynamicBranding.getText_color_pager_title_strip();
			final String pager_title_strip =  ClientFacade.getState().dynamicBranding.getPager_title_strip();
			String categoryDivider =  ClientFacade.getState().dynamicBranding.getCategory_divider();

			// The logo and cover photo load through Picasso; the cover becomes the pager
			// background through a Target, using setBackground on API 16 and later and
			// setBackgroundDrawable below that. Errors from the path lookups are printed, and the
			// colour branding below still runs.
			try {
				Picasso.with(context).load(Uri.parse(LogoImageUtils.getLogoPath())).into(companyLogo); 
				Picasso.with(context).load(Uri.parse(CoverPhotoUtils.getCoverPhotoPath())).error(R.drawable.cover_photo).into(new Target() {
					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {}

					@SuppressWarnings("deprecation")
					@Override
					public void onBitmapLoaded(Bitmap cover_photo, Picasso.LoadedFrom from) { 
						BitmapDrawable coverImage = new BitmapDrawable(getResources(), cover_photo);
						if (Build.VERSION.SDK_INT >= 16) {
							mViewPager.setBackground(coverImage); 
						} else {
							mViewPager.setBackgroundDrawable(coverImage); 
						} 
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {}
				});
			} catch (iomsNotSetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			mViewPager.setScaleX( 1f); 
			mViewPager.setScaleY( 1f); 

			// The divider colour goes to all three category lines, the strip text colour to the
			// title strip, the four now/later buttons and the "ordering for" label, and the strip
			// background to the strip and the time-bar layouts.
			if(DynamicBrandingUtils.perfectColor(categoryDivider)) {
				line_1.setBackgroundColor(Color.parseColor(categoryDivider));
				line_2.setBackgroundColor(Color.parseColor(categoryDivider)); 
				line_3.setBackgroundColor(Color.parseColor(categoryDivider)); 
			}
			if(DynamicBrandingUtils.perfectColor(pager_title_stripText)) {
				pagerTitleStrip.setTextColor(Color.parseColor(pager_title_stripText)); 
				nowBtn_withoutTimePicker.setTextColor(Color.parseColor(pager_title_stripText));
				laterBtn_withoutTimePicker.setTextColor(Color.parseColor(pager_title_stripText));
				laterBtn_withTimePicker.setTextColor(Color.parseColor(pager_title_stripText));
				nowBtn_withTimePicker.setTextColor(Color.parseColor(pager_title_stripText));
				orderingFor.setTextColor(Color.parseColor(pager_title_stripText));
			} 

			if(DynamicBrandingUtils.perfectColor(pager_title_strip)) { 
				pagerTitleStrip.setBackgroundColor(Color.parseColor(pager_title_strip));
				layoutforOrderTime.setBackgroundColor(Color.parseColor(pager_title_strip));
				pickupTime_TV.setBackgroundColor(Color.parseColor(pager_title_strip));
				layoutForOrderTimePicker.setBackgroundColor(Color.parseColor(pager_title_strip)); 
			} 
		}  

		// headerBackBtn and backBtn are the same btnBack view, so the listener set below replaces
		// this one; both flash the button and finish with a slide-left transition.
		headerBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				flashBackgroundColor();  
				MenuSwiper.this.finish();
				overridePendingTransition(R.anim.push_from_left_in,R.anim.push_from_left_out);
			}
		}); 

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flashBackgroundColor();  
				MenuSwiper.this.finish();
				overridePendingTransition(R.anim.push_from_left_in,R.anim.push_from_left_out);
			}
		});

		// With an empty order the icon wobbles and the empty-order toast shows; otherwise the cart
		// drawer opens from the right.
		shoppingCartIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (OrderService.getOrderedItems().getOrderedItemsList().isEmpty()){
					showNoItemsInOrderToast(v);
				}else{ 
					drawer.openDrawer(Gravity.RIGHT);
				}
			} 
		});

		// Sets pickup to now and reloads the menu. setMenuForSelectedTime styles Later as
		// selected, so the two applyStyleToText calls after it must stay last, and isFutureOrder
		// is cleared only after the reload has been posted.
		nowBtn_withoutTimePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickupTime_TV.setVisibility(View.GONE);
				OrderService.setPickupTimeToNow();
				setMenuForSelectedTime();
				hiddenPanelIsShowing = true;
				ClientFacade.getState().isFutureOrder = false;
				applyStyleToText(nowBtn_withoutTimePicker, true);
				applyStyleToText(laterBtn_withoutTimePicker, false);
			}}
				);
		// Closes the panel, restores the time bar, sets pickup to now, reloads the menu and
		// toggles the pickers, then clears isFutureOrder.
		nowBtn_withTimePicker.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				bottomDownAnim(layoutHiddenPanelNowLater);
				layoutHiddenPanelNowLater.setVisibility(View.GONE);
				layoutForOrderTimePicker.setVisibility(View.VISIBLE);
				pickupTime_TV.setVisibility(View.GONE);
				applyStyleToText(nowBtn_withoutTimePicker, true);
				applyStyleToText(laterBtn_withoutTimePicker, false);
				OrderService.setPickupTimeToNow();
				setMenuForSelectedTime();
				showOrHidePickers();
				hiddenPanelIsShowing = false;
				ClientFacade.getState().isFutureOrder = false;
			}});
		// Opens the later panel with the overshoot, hides the time bar and asks OrderService to
		// set up the pickers through dateTimeListener. The time picker always shows first, so the
		// button reads "CHANGE DATE".
		laterBtn_withoutTimePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomUpAnim(layoutHiddenPanelNowLater);
				layoutHiddenPanelNowLater.setVisibility(View.VISIBLE);
				layoutForOrderTimePicker.setVisibility(View.GONE);
				applyStyleToText(laterBtn_withTimePicker, true);
				applyStyleToText(nowBtn_withTimePicker, false);
				OrderService.onOpenDateTimePicker(dateTimeListener);
				pickup_Time_Picker.setVisibility(View.VISIBLE);
				pickup_Date_Picker.setVisibility(View.GONE);
				changeDateTimeBtn_NowLater.setText("CHANGE DATE");
				hiddenPanelIsShowing = true;
				ClientFacade.getState().isFutureOrder = true;
			}}
				);
		// Only sets the future-order flag; the menu reloads when save is pressed.
		laterBtn_withTimePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClientFacade.getState().isFutureOrder = true;
			}});
		// Sets the flag before the reload, so the menu is fetched as a future order.
		saveBtn_Time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClientFacade.getState().isFutureOrder = true;
				setMenuForSelectedTime();
			}
		});
		// Asks the date-time service for the soonest time given the order total, then clicks save
		// in code, which reloads the menu for that time.
		soonestBtn_Time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderService.getDateTimeService().soonestTime(OrderService.getOrderedItems().getTotalForOrder());
				saveBtn_Time.performClick();
			}
		});
		changeDateTimeBtn_NowLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHidePickers();
			}
		});
		// If registering the listener on the native picker throws, the picker is replaced by a
		// CustomDatePicker limited by MasterMenu.getMaxOrderTime(), and the same forwarding
		// listener is set on it. Either way each date change goes to OrderService.updateDate.
		try{
			pickup_Date_Picker.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
				@Override
				public void onSelectedDayChange(CalendarView view, int selectedYear, int selectedMonth, int selectedDay) {
					OrderService.updateDate(selectedYear, selectedMonth, selectedDay, dateTimeListener);
				}
			});
		}catch (Exception e)
		{
			e.printStackTrace();
			pickup_Date_Picker = new CustomDatePicker((LinearLayout) findViewById(R.id.datePickerNowLater), MasterMenu.getMaxOrderTime());
			pickup_Date_Picker.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
				@Override
				public void onSelectedDayChange(CalendarView view, int selectedYear, int selectedMonth, int selectedDay) {
					OrderService.updateDate(selectedYear, selectedMonth, selectedDay, dateTimeListener);
				}
			});
		}


	}

	/**
	 * Shows a progress dialog and posts saveTimeSelection to the thread pool. If the current order
	 * has invalid items, the dialog closes and the bad-time dialog appears with
	 * getBadTimeInterface; if the order is valid, the pager and expListAdapter refresh before the
	 * dialog closes. An exception also closes the dialog.
	 */
	private void setMenuForSelectedTime() {

		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle("Future order");
		dialog.setMessage("Loading menu for Future Time...");
		dialog.show(); 
		ThreadPoolUtils.post(new Runnable() {
			@Override
			public void run() {
				try {
					DateTimePicker_Service.saveTimeSelection(new FutureOrderInterface() {
						@Override
						public void whenItemsAreInvalid(ArrayList<OrderSummaryItem> invalidItems, GetMenuResponse futureMenu) {
							dialog.dismiss();
							OrderService.ShowBadTimeDialog(context, invalidItems, getBadTimeInterface());
							// Logs the name of the thread that delivers the callback.
							Log.d("ThreadName", Thread.currentThread().getName());
						}

						@Override
						public void whenOrderIsValid() {
							Log.d("ThreadName", Thread.currentThread().getName());
							
							mViewPager.getAdapter().notifyDataSetChanged();
							mViewPager.invalidate();
							
							try {
								// A failure here is printed, so dismiss below still runs.
								OrderService.expListAdapter.notifyDataSetChanged();
								
							} catch(Exception e) {e.printStackTrace();}
							
							dialog.dismiss();
						}
					},context, false, null);
				} catch(Exception e) {e.printStackTrace(); dialog.dismiss();}

			}
		});
		// These UI steps run as soon as the job is posted, without waiting for the menu to load:
		// the panel closes, the bar and pickup text show, and Later is styled as selected.
		bottomDownAnim(layoutHiddenPanelNowLater);
		layoutHiddenPanelNowLater.setVisibility(View.GONE);
		layoutForOrderTimePicker.setVisibility(View.VISIBLE);
		pickupTime_TV.setVisibility(View.VISIBLE);
		applyStyleToText(nowBtn_withoutTimePicker, false);
		applyStyleToText(laterBtn_withoutTimePicker, true);
		pickup_Time_Picker.setVisibility(View.VISIBLE);
		pickup_Date_Picker.setVisibility(View.GONE);
		hiddenPanelIsShowing = false;
	}

	/**
	 * Only removeItems does anything: it closes the panel and shows the time picker and the time
	 * bar again. orderIsGood and changeTime are empty.
	 */
	private RemoveItemInterface getBadTimeInterface()
	{
		return new RemoveItemInterface() {

			@Override
			public void removeItems() {
				bottomDownAnim(layoutHiddenPanelNowLater);
				layoutHiddenPanelNowLater.setVisibility(View.GONE);
				pickup_Time_Picker.setVisibility(View.VISIBLE);
				pickup_Date_Picker.setVisibility(View.GONE);
				layoutForOrderTimePicker.setVisibility(View.VISIBLE);

			}

			@Override
			public void orderIsGood() {
			}

			@Override 
			public void changeTime() {

			}
		};
	}

	@Override
	public void updateActivityUi() {
		refreshUi();
	}


	/**
	 * Shows "$" plus the formatted subtotal, and the item count in the title; for example, three
	 * items give "Your Order (3)".
	 */
	private void refreshUi() {
		drawerSubtotal.setText("$" + DecimalFormatter.format(OrderService.getOrderSubTotal()));
		drawerTitle.setText("Your Order (" + OrderService.getOrderedItems().getItemCount() + ")"); 
	}


	@Override
	public Activity getActivity() {
		return this;
	}
	/**
	 * Needs recordDialog, which onCreate creates only when voice is enabled.
	 */
	@Override
	public void startRecording() { 
		recordDialog.show(this,this);
	}
	@Override
	public void stopRecordStartLoad() { 
	}
	/**
	 * Posted to MasterMenu.uiHandler. It closes the voice spinner and dialog, starts ConfirmOrder,
	 * and opens the last ordered item (index size − 1, so 4 items give index 3) for change in
	 * ENTER_AND_EXIT mode.
	 */
	@Override
	public void voiceActionComplete() {
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				RedShiftActivity.dismissSpinner();
				RedShiftActivity.dismiss();
				MenuSwiper.context.startActivity(new Intent(MenuSwiper.context, ConfirmOrder.class));
				ModifyItemUtils.modifyItemAt(ClientFacade.getState().getOrderedItemState().getOrderedItems().getOrderedItemsList().size()-1, MenuSwiper.this, ModifyItemMode.ENTER_AND_EXIT);
			}
		};
		MasterMenu.uiHandler.post(myRunnable);
	}
	/**
	 * The dismissals are posted to uiHandler, but promptDialog is called directly, so it can run
	 * before them.
	 */
	@Override
	public void abortVoiceAction() {
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				if(RedShiftActivity.spinner!=null)
					RedShiftActivity.spinner.dismiss();
				RedShiftActivity.dismiss();
			}
		};
		MasterMenu.uiHandler.post(myRunnable);
		RedShiftUnIntelligibleDialog.promptDialog(this);
	}
	/**
	 * Closing the record dialog stops voice recording.
	 */
	@Override
	public void onDismiss() {
		ClientFacade.getVoiceOrderService().stopRecording();
	}
	/**
	 * The time bar and the picker layout are always shown or hidden together.
	 */
	@Override
	public void showFutureOrderPanel() { 
		layoutforOrderTime.setVisibility(View.VISIBLE);
		layoutForOrderTimePicker.setVisibility(View.VISIBLE);
	}
	@Override
	public void hideFutureOrderPanel() {
		layoutforOrderTime.setVisibility(View.GONE);
		layoutForOrderTimePicker.setVisibility(View.GONE);
	}
}
