/*
 * Binds string group headers, and child strings looked up by header in a map, into an
 * ExpandableListView, and wires the row buttons, long presses and header press-and-hold actions.
 * The list view's tag picks the mode: tag 1 is the main screen, with fixed sections whose order
 * shifts by one when voice is off; any other tag shows item rows whose button opens an edit
 * dialog. On the main screen, past-order rows can be deleted with a long press or put back into
 * the cart with their button. Headers made voice-orderable start and stop recording through
 * ClientFacade's voice service, and a plain tap expands or collapses the group. Behaviour also
 * depends on static state read from MasterMenu, ClientFacade, MainActivity and OrderService at
 * bind and click time.
 */
package biz.welrelio.ima.activities.shared;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.communicationClasses.OrderReview;
import biz.welrelio.ima.objects.communicationClasses.ReviewOrderedItems;
import biz.welrelio.ima.objects.communicationClasses.ReviewSubOrder;
import biz.welrelio.ima.objects.ioms_native_objects.DynamicBranding;
import biz.welrelio.ima.objects.ioms_native_objects.Options;
import biz.welrelio.ima.objects.modelClasses.ItemOfMenu;
import biz.welrelio.ima.redshift.VoiceOrderUtils;
import biz.welrelio.ima.redshift.touchHold.TouchAndHoldInterface;
import biz.welrelio.ima.redshift.touchHold.TouchNHold;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.menu.orderHistory.OrderHistoryManager;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.view.main_menu.RedShiftActivity;
import biz.welrelio.iqos_swipe.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter 
{
	/**
	 * Compared with parent.getTag() through equals, so the list's tag must be a non-null Integer 1
	 * for main-screen behaviour; a Long or String tag never matches.
	 */
	private static final int MAIN_SCREEN_TAG = 1; 
	/**
	 * Alpha out of 255 for header backgrounds: 153 / 255 gives 60% opacity.
	 */
	private static final int TITLE_BAR_ALPHA     = 153; 
	
	private Context                            _context;
	private List<String>                       _listDataHeader; // header titles
	private HashMap<String, List<String>>      _listDataHeaderAndChildren; // child data in format of header title, child title
	private ExpandableListView                 _anExpandableListView;
	/**
	 * Static, so one manager is shared by every adapter instance. Its only use here is opening the
	 * edit dialog.
	 */
	private static ExpListOrderManager  orderManager  = new ExpListOrderManager();

	/**
	 * These three are static and are reassigned on every child bind, so they point at the views of
	 * the child bound last. The click listener works on the view it receives, not on these fields.
	 */
	private static Button   addToOrderBtn       ;
	private static TextView specialTextView     ;
	private static TextView menuItemName        ;
	

//-----------------------------------------------------------  Constructor -------------------------------------------------------------------------------//
	
	public ExpandableListAdapter(Context              incomingcontext
			                    ,List<String>         incomingListDataHeader
			                    ,HashMap<String,List<String>> incomingListDataHeaderAndChilren
			                    ,ExpandableListView           incomingExpListView
			                    )
	{
		this._context                   = incomingcontext;
		this._listDataHeader            = incomingListDataHeader;
		this._listDataHeaderAndChildren = incomingListDataHeaderAndChilren;
		this._anExpandableListView      = incomingExpListView;
	}
	
//-----------------------------------------------------------  Children -------------------------------------------------------------------------------//	
	
	@Override
	public Object getChild(int groupPosition, int childPosititon) 
	{
		// Returned whenever the lookup throws, for example when the header has no map entry or an
		// index is out of range.
		String childText = "Item unavailable";
		try
		{
		childText = this._listDataHeaderAndChildren.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
		}
		catch(Exception e){}
		return childText;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// Ids are the plain positions, so the same child index in different groups yields the same
		// id.
		return childPosition;
	}

	@SuppressLint("InflateParams") @Override
	public View getChildView(final int groupPosition,final int childPosition,
				boolean isLastChild, View convertView, final ViewGroup parent) 		{
				
					
		
		final String childText = (String) getChild(groupPosition, childPosition);
		
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) this._context.
				getSystemService(Context. LAYOUT_INFLATER_SERVICE);
				convertView = inflater. inflate(R.layout. group_child_layout, null );
			}

		addToOrderBtn = (Button) convertView.findViewById(R.id. btnAddItemToOrder);
		specialTextView = (TextView) convertView.findViewById(R.id. textViewSpecialsLine);
		menuItemName = (TextView) convertView.findViewById(R.id. groupLineItem);
		menuItemName.setText(childText);
		// The rule is added on every bind because a recycled row arrives with whatever parameters
		// it last had.
		RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams) menuItemName.getLayoutParams();
		lp.addRule(RelativeLayout.BELOW, specialTextView.getId());
		menuItemName.setLayoutParams(lp);
		
		
		
			
			
			// The specials line shows only when SectionFragment recognises the text as a special.
			// Any exception from that check hides the line.
			try{
			if(SectionFragment.isSpecial(childText))
			{
				specialTextView.setVisibility(View. VISIBLE);
			}
			else
			{
				specialTextView.setVisibility(View. GONE);
			}
			}
			catch(Exception e){
				specialTextView.setVisibility(View.GONE);
				}
			
			// Repeats the special check against a freshly looked-up view. It can only make the
			// line visible, never hide it.
			try {
				if(SectionFragment.isSpecial(childText))
				{
				specialTextView =  (TextView) convertView.findViewById(R.id.textViewSpecialsLine);
				
				specialTextView.setVisibility(View.VISIBLE);
				}
						
				}
			catch(Exception e){}
		
			// This replaces the list-wide long-click listener every time a child is bound, so the
			// check inside takes the group of the row that was long-pressed, not of the child bound
			// last.
			_anExpandableListView.setOnItemLongClickListener
			(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> theParent, View v, final int position, long id) {
				long pressed = ((ExpandableListView) theParent).getExpandableListPosition(position);
				// A group header counts as no group.
				int pressedGroup = ExpandableListView.getPackedPositionType(pressed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
						? ExpandableListView.getPackedPositionGroup(pressed) : -1;
					
				// Past orders sit in group 0 when voice is off and in group 1 when it is on. Only
				// those rows on the main screen, with a non-empty history, offer deletion.
				if((MasterMenu.isVoiceEnabled() && parent.getTag().equals(
				MAIN_SCREEN_TAG) && pressedGroup == 1)
			   || (!MasterMenu.isVoiceEnabled() && parent.getTag().equals(
				MAIN_SCREEN_TAG) && pressedGroup == 0)) { 	
					
					if(MainActivity.getOrderHistoryList().hasPastOrders())
					{
					
					(new AlertDialog.Builder(_context))
					 .setTitle("Delete this record?")
					 .setMessage(theParent.getAdapter().getItem(position).toString())
					 .setIcon(android.R.drawable.ic_dialog_alert)
					 .setCancelable(false)
					 .setPositiveButton("YES", new DialogInterface.OnClickListener() 
					 	 {
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{					
							Toast.makeText(_context, "DELETED", Toast.LENGTH_SHORT).show();
							// The flat list position becomes the row's index in the order
							// history.
							MasterMenu.removeFromOrderHistory(ExpandableListView.getPackedPositionChild(((ExpandableListView) theParent).getExpandableListPosition(position)));
							// Refreshes the adapter held by OrderService, which is assumed to be
							// the one backing this list.
							OrderService.expListAdapter.notifyDataSetChanged();										
						}						 
					  })
					  .setNegativeButton("NO", null)
					  .show(); 
				} 								
			}
				// Returning false leaves the long press unconsumed, so other long-press handling
				// still runs after the dialog opens.
				return false;
			}

			});
	
		
				
		addToOrderBtn.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) 
							{
							
							// On the main screen the button only re-orders a past order, using the
							// same group choice as the long press. Other main-screen groups do
							// nothing when tapped.
							if (parent.getTag(). equals( MAIN_SCREEN_TAG))
							{										
								if(((groupPosition == 0 && !MasterMenu.isVoiceEnabled())
										|| groupPosition == 1 && MasterMenu.isVoiceEnabled()) && MainActivity.getOrderHistoryList().hasPastOrders())
								{
									prepareExpandableListForPastOrders(v);

								}
							}
							else
							{
								try 
								{								
									// Turns the row text back into an order item. If that text
									// cannot be parsed, the BadInputException is printed and no
									// dialog opens.
									OrderSummaryItem currentOrdSummaryItem = SectionFragment.getItemFromText(childText);										
									orderManager.openEditItemDialog(_context,
											                        currentOrdSummaryItem,
											                        v);
									
								} 
								catch (BadInputException e) 
								{
									e.printStackTrace();
								}																				
							}					
							} //--------------------------- End -----------------------------
		
							private void prepareExpandableListForPastOrders(View v)
							{
								//populate orderedItems and show count
								if (MasterMenu.menuItemMap.size() != 0) 
								{
									OrderReview currentOrder = null;		
									// childPosition was captured when the row was bound, and it
									// serves as the index into the order history.
									currentOrder = OrderHistoryManager.orderHistoryList. get(childPosition);
									for(ReviewSubOrder subOrder: currentOrder.getSubOrders())
									{
										for(ReviewOrderedItems orderedItem: subOrder.getOrderedItems()) 
										{
											int itemId = orderedItem.getItemId();
											// Items are matched to the current menu by id. The
											// lookup gives null for an id the menu map no longer
											// holds.
											ItemOfMenu menuItem = MasterMenu.menuItemMap.get(itemId);
											try 
											{
												OrderSummaryItem cartItem = new OrderSummaryItem (menuItem);
												
												for(Options option : orderedItem.getOptions())
												{
													// Keeps only options the current option map still
													// accepts, so an option dropped from the menu is not
													// re-added.
													if(ClientFacade.getState().getOptionMap().validOption(option.getOptionId())) 
													{
														cartItem.getSelectedOptions().add(option);
													}
												}
												OrderService.getOrderedItems().add(cartItem);
												
											} 
											catch (BadInputException e) 
											{												
												e.printStackTrace();
											}
										} 
										// Runs once per sub-order, not once per order. An order
										// with 3 sub-orders shows the "Added" indicator three
										// times and refreshes the cart count three times.
										showVisualIndicationThat_ItemWasAdded(v,_context);									
										MainActivity.shoppingCart.refreshCart(OrderService.getItemCount());								
									}
								}
								else
								{
									// An empty menu map means there is nothing to match past items
									// against, so no item is added.
									Toast.makeText(_context, "Menus Not Available,Try FutureOrdering", 
											Toast.LENGTH_SHORT).show();
								}							
							}//--------------------------- End -----------------------------
					     });
		
		 // The visibility it sets overrides any earlier visibility choices made in this method.
		 showOrHideButtonsOnLineItems (groupPosition, parent, convertView, addToOrderBtn);	
			// With voice enabled, past orders sit in group 1 of the main screen. An empty order
			// history leaves nothing for the button to re-add here.
			if(MasterMenu.isVoiceEnabled() && parent.getTag().equals(MAIN_SCREEN_TAG) && groupPosition
					== 1 && OrderHistoryManager.orderHistoryList.size()==0)
			{
				addToOrderBtn.setVisibility(View.INVISIBLE);
			}
		return convertView;
	}
	 
	
    /**
     * The _context parameter shadows the field of the same name; the caller in this file passes
     * the field.
     */
    protected void showVisualIndicationThat_ItemWasAdded(View currentView,Context _context)
              {
                    LayoutInflater inflater = (LayoutInflater) _context.
                           getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                     // The root is looked up inside the tapped view. If it is not found, the
                     // layout is inflated with no parent.
                     View layout = inflater.inflate(R.layout.custom_toast_visual_indicator_layout,
                                 (ViewGroup) currentView.findViewById(R.id.custom_toast_visual_indicator_id));
                     TextView textToShow = (TextView) layout.findViewById(R.id.textToShow);
                     textToShow.setText("Added");

                     final Toast toast = new Toast(_context.getApplicationContext());
                     toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                     toast.setDuration(Toast.LENGTH_SHORT);
                     toast.setView(layout);
                     toast.show();
                     // Cancels the toast after 500 ms, well before LENGTH_SHORT would end it, so
                     // "Added" only flashes. Needs MasterMenu.uiHandler to exist on a looper
                     // thread.
                     MasterMenu.uiHandler.postDelayed(new Runnable() {					
						@Override
						public void run() {
							toast.cancel();						
						}
					}, 500);
              }
	
	/**
	 * Sets the add button's visibility by group position alone. Groups 3 and above leave it as the
	 * recycled view had it.
	 */
	private void showOrHideButtonsOnLineItems(int groupPosition,ViewGroup parent ,View convertView, Button addToOrderBtn)
	{
			TextView lineItemText = (TextView) convertView.findViewById(R.id.groupLineItem);
	
			switch (groupPosition	)
			{
			case 0:									
									addToOrderBtn.setVisibility(View.VISIBLE);
									setLayoutParams(lineItemText);
					             break;	
			case 1:									
									addToOrderBtn.setVisibility(View.VISIBLE);
									setLayoutParams(lineItemText);
									 if(parent.getTag().equals(MAIN_SCREEN_TAG))
									 {
										 RelativeLayout.LayoutParams paramsForAddtoOrderBtn = (RelativeLayout.LayoutParams) addToOrderBtn.getLayoutParams();
										// The right-align rule is never removed, so a recycled
										// view keeps it if it is later bound in another group.
										paramsForAddtoOrderBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
										addToOrderBtn.setLayoutParams(paramsForAddtoOrderBtn);
									 }
									break;	
			case 2:
									setLayoutParams(lineItemText);
	
									 if(parent.getTag().equals(MAIN_SCREEN_TAG))
									 {
										  // With no past orders the button is hidden but still
										  // takes up its space (INVISIBLE, not GONE), so the row
										  // keeps its layout.
										  if(!MainActivity.getOrderHistoryList().hasPastOrders())
										  {
												addToOrderBtn.setVisibility(View.INVISIBLE);
										  }
										  else
										  {
										     addToOrderBtn.setVisibility(View.VISIBLE);
											 // 20 is in density-independent pixels, so the text
											 // looks the same size on every screen density.
											 addToOrderBtn.setTextSize
													 (TypedValue.COMPLEX_UNIT_DIP,20);
										  }
									 }
									 else
									 {									
										 addToOrderBtn.setVisibility(View.VISIBLE);
									 }								 								
									break;								
			default:			
									break;
			}
	}
	
	private void setLayoutParams(TextView lineItemText)
	{
		// Wrapping the width lets the add button sit beside the text instead of being pushed off
		// by a full-width label.
		ViewGroup.LayoutParams params = lineItemText.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lineItemText.setLayoutParams(params);								
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		int result = 0;
		try
		{
			// Yields 0 when the header has no children list or the group index is out of range, so
			// the group simply appears empty.
			result = this._listDataHeaderAndChildren.get(this._listDataHeader.get(groupPosition)).size();
		}
		catch(Exception e){}
		return result;
	}
	
//-----------------------------------------------------------  Group -------------------------------------------------------------------------------//
	
	@Override
	public Object getGroup(int groupPosition) 
	{
	// Unlike getChild, this throws for a position outside the header list.
	return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}
	
	@SuppressLint({"InflateParams","CutPasteId"}) @Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent)
	{
		String headerTitle = (String) getGroup(groupPosition);
		
		if(convertView == null) 
		{
		 LayoutInflater theInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 convertView = theInflater.inflate(R.layout.group_parent_layout, null);
		 // Only freshly inflated headers get the alpha here; the branding branch below sets it
		 // again for every bind.
		 convertView.getBackground().setAlpha(TITLE_BAR_ALPHA);
		}

		View dividerLine = convertView.findViewById(R.id.groupCategoryDivider);
		if(ClientFacade.getState().dynamicBranding!= null && ClientFacade.getState().dynamicBranding.getLocation_dominant()!= null)
		{
			// Color.parseColor throws IllegalArgumentException if the branding colour string
			// cannot be parsed. The alpha is set again so the new colour is also 60% opaque.
			convertView.setBackgroundColor(Color.parseColor(ClientFacade.getState().dynamicBranding.getLocation_dominant()));
			convertView.getBackground().setAlpha(TITLE_BAR_ALPHA);
			dividerLine.setBackgroundColor(Color.parseColor(
					DynamicBranding.MENU_CATEGORIES_EXPANDABLE_LIST_ADAPTOR_LINE));	
		}
				
		
		ImageView               header              = (ImageView) convertView.findViewById(R.id.groupCategory);
		final TextView          textHeader_dynamic  = (TextView)  convertView.findViewById(R.id.groupCategoryText);
		ImageView               cornerImage         = (ImageView) convertView.findViewById(R.id.groupCategory_dynamic);

		
		
		if(parent.getTag().equals(MAIN_SCREEN_TAG))
		{
			// Each case passes the voice and non-voice resources for its slot. With voice off,
			// group 0 shows the past-orders image and label, group 1 the menu, and groups 2 and 3
			// both show hours. With voice on, it runs voice, past orders, menu and hours.
			switch (groupPosition)
			{
			case 0:					
									setUpUiForMainMenu(cornerImage, header, textHeader_dynamic, R.drawable.voice_command, R.drawable.past_orders_receipt, 
											           R.drawable.voice_command, R.drawable.past_orders_icon, MasterMenu.getUsualLabel(), MasterMenu.getPastOrdersLabel());
									// Only groups 0 and 1 get the press-and-hold handler. Its tap
									// decides between expanding the group and opening the menu
									// screen.
									makeVoiceOrderable(convertView,SwiperView.MAIN_ACTIVITY,groupPosition);	
									break;
			case 1: 
									setUpUiForMainMenu(cornerImage, header, textHeader_dynamic, R.drawable.past_orders_receipt, R.drawable.menu,
													   R.drawable.past_orders_icon, R.drawable.menu_icon, MasterMenu.getPastOrdersLabel(), MasterMenu.getPlaceOrderLabel());
									makeVoiceOrderable(convertView,SwiperView.MAIN_ACTIVITY,groupPosition);								
									break;
			case 2:
									setUpUiForMainMenu(cornerImage, header, textHeader_dynamic, R.drawable.menu, R.drawable.hours,
											           R.drawable.menu_icon, R.drawable.hours_icon, MasterMenu.getPlaceOrderLabel(), MasterMenu.getOperatingHoursLabel());
									break;
			case 3:
									setUpUiForMainMenu(cornerImage, header, textHeader_dynamic, R.drawable.hours, R.drawable.hours,
											           R.drawable.hours_icon, R.drawable.hours_icon, MasterMenu.getOperatingHoursLabel(), MasterMenu.getOperatingHoursLabel());
									break;									
		default:
		         break; 
			}
		}
		else
		{
		textHeader_dynamic.setVisibility(View.VISIBLE);
		// "(v)" in a category title marks it voice-orderable. It is stripped only when voice is
		// on; with voice off the marker stays in the displayed title.
		if(MasterMenu.isVoiceEnabled() && headerTitle.contains("(v)"))
		{
			cornerImage.setVisibility(View.VISIBLE);
			cornerImage.setImageResource(R.drawable.voice_command);
			cornerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		    makeVoiceOrderable(convertView,SwiperView.MENU_SWIPER,groupPosition);
		    headerTitle = headerTitle.replace("(v)", "");
		}
		else
		{
		 cornerImage.setVisibility(View.GONE);
		 // A header recycled from a voice category must not keep its press-and-hold listener.
		 convertView.setOnTouchListener(null);
		}
		header.setVisibility(View.GONE);
		textHeader_dynamic.setTypeface(null,Typeface.BOLD);
		View groupDivider = convertView.findViewById(R.id.groupCategoryDivider);
		// Puts the divider under the title text, since the header image is hidden on this screen.
		android.widget.RelativeLayout.LayoutParams paramsForDivider = 
				(android.widget.RelativeLayout.LayoutParams) groupDivider.getLayoutParams();
				paramsForDivider.addRule
				(RelativeLayout.BELOW,textHeader_dynamic.getId());
				groupDivider.setLayoutParams(paramsForDivider);
				textHeader_dynamic.setText(headerTitle);			
		}					
	return convertView;
	}
	
	/**
	 * Attaches a TouchNHold handler to the header. Holding starts recording if the restaurant is
	 * open. Release or a motion event stops it behind a spinner, or shows the closed-store dialog.
	 * A timeout cancels the recording.
	 */
	private void makeVoiceOrderable(View convertView,final SwiperView swiperView,final int groupPosition)
	{
		TouchNHold theTouchNHold = new TouchNHold();
		theTouchNHold.onTouchListener(new TouchAndHoldInterface() {
					
					@Override
					public void onTimeout() {
						ClientFacade.getVoiceOrderService().cancelRecording();
						RedShiftActivity.dismiss();
						VoiceOrderUtils.promptTimeoutError( _context );					
					}
					
					@Override
					public void onPressedDown() {				
					}
					
					@Override
					public void onMotionEvent() {
						// If the restaurant is closed, onHold never started recording, so the
						// dialog is shown instead of stopping it.
						if(MasterMenu.restaurantStatus)
						{
							RedShiftActivity.spinner = new LoadingSpinner(_context);
							RedShiftActivity.spinner.toastSpinner("Please Wait", "Processing Voice Command", _context);
							ClientFacade.getVoiceOrderService().stopRecording();			
						}
						else
						{
							showStoreClosedDialog();					
						}			
					}
			
					@Override
					public void onHold() {					
						if( MasterMenu.restaurantStatus )
						{
							ClientFacade.getVoiceOrderService().startRecording();
						}
					}
					
					@Override
					public void onEarlyRelaese() {	
					}
					
					@Override
					public void onClick() {
						
						// Only the main screen's group 1 with voice off opens MenuSwiper; that
						// slot is the menu section. Every other header toggles its own expansion.
						if(MasterMenu.isVoiceEnabled() || (swiperView  != SwiperView.MAIN_ACTIVITY || groupPosition != 1))
						{
							 if(_anExpandableListView.isGroupExpanded(groupPosition))
							 {
								 _anExpandableListView.collapseGroup(groupPosition);
							 }
							 else
							 {
								 _anExpandableListView.expandGroup(groupPosition);
							 }
						}
						else
						{
							_context.startActivity(new Intent(_context,MenuSwiper.class));
						}
					}
					
					@Override
					public void onRelease() {
						if( MasterMenu.restaurantStatus )
						{
							RedShiftActivity.spinner = new LoadingSpinner(_context);
							RedShiftActivity.spinner.toastSpinner("Please Wait", "Processing Voice Command", _context);
							ClientFacade.getVoiceOrderService().stopRecording();			
						}
						else
						{
							showStoreClosedDialog();					
						}
					}
				}, convertView);
	}
	private void showStoreClosedDialog()
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_context);
		dialogBuilder.setTitle("Store Closed");
		dialogBuilder.setMessage("Sorry!! Store Closed.Try Future Ordering");
		dialogBuilder.setPositiveButton("FutureOrder", new DialogInterface.OnClickListener() {						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(_context,MenuSwiper.class);
				intent.putExtra("ShowFutureDialog", true);
				// The new-task flag lets the activity start even when the adapter's context is not
				// an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_context.startActivity(intent);	
			}
		});						
		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();				
			}
		});
		dialogBuilder.show();
	}

	/**
	 * Shows the header as one full image when there is no branding, or when the voice label is
	 * null or empty. Otherwise it shows a corner icon plus text. Only the voice label is checked,
	 * even when voice is off and the non-voice label is the one displayed.
	 */
	private void setUpUiForMainMenu(ImageView cornerImage, ImageView fullImage,TextView textHeader_dynamic,int voiceImgRsc,
			                        int nonVoiceImgRsc,int voiceIconsrc, int nonVoiceIconSrc, String voiceTextsrc, String nonVoiceTextSrc)
	{
		if(ClientFacade.getState().dynamicBranding !=  null )
		{
			if(voiceTextsrc == null || voiceTextsrc.equals(""))
			{
				cornerImage.setVisibility(View.GONE);
				textHeader_dynamic.setVisibility(View.GONE);	
				setHeaderResource(fullImage,voiceImgRsc,nonVoiceImgRsc);				
			}
			else
			{
				setImageAndTextResource(cornerImage, fullImage, textHeader_dynamic,voiceIconsrc,voiceTextsrc,nonVoiceIconSrc,nonVoiceTextSrc);				
			}	
		}
		else
		{				
		 cornerImage.setVisibility(View.GONE);
		 textHeader_dynamic.setVisibility(View.GONE);
		 setHeaderResource(fullImage, voiceImgRsc, nonVoiceImgRsc);						
		}		
	}
	
	private void setImageAndTextResource(ImageView cornerImage,ImageView fullImage,TextView textHeader_dynamic,
			                             int voiceImageResource,String voiceTextResource,int nonVoiceImageResource,String nonVoiceTextResource)
	{
		// Chooses between the voice and non-voice icon and label with the same voice flag used by
		// the layout, so icon and text always come from the same pair.
		if(MasterMenu.isVoiceEnabled())
		{
		 DynamicBranding.formatImageHeader(cornerImage,voiceImageResource);
		 DynamicBranding.formatTextHeader(textHeader_dynamic,voiceTextResource);
		}
		else
		{
		 DynamicBranding.formatImageHeader(cornerImage,nonVoiceImageResource);
		 DynamicBranding.formatTextHeader(textHeader_dynamic,nonVoiceTextResource);
		}			
	}
	
	private void setHeaderResource(ImageView fullImage,int voiceImageId,int nonVoiceImageId)
	{
		// Made visible here because the non-main headers hide this image and rows are recycled.
		fullImage.setVisibility(View.VISIBLE);
		if(MasterMenu.isVoiceEnabled())
		{
			fullImage.setImageResource(voiceImageId);
		}
		else
		{
			fullImage.setImageResource(nonVoiceImageId);
		}
	}
	
	@Override
	public boolean hasStableIds() {
	// Returns true while the ids above are plain positions within the lists.
	return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
	// Child rows are reported selectable, so the list dispatches clicks and long presses to them.
	return true;
	}	
}
