/*
 * Each row is filled from the OrderSummaryItem at its position in the list passed to the
 * constructor; the adaptor keeps that list object, so changes to it appear after
 * notifyDataSetChanged. On ConfirmOrder with voice ordering on, each row gets a hold-to-record
 * button driving the voice modify service. A long press uses ConfirmOrder's own removal there and
 * the embedded RemoveItemManager on other hosts, whose total update refreshes the host and these
 * rows.
 */
package biz.welrelio.ima.activities.confirmOrder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.redshift.VoiceOrderUtils;
import biz.welrelio.ima.redshift.touchHold.TouchAndHoldInterface;
import biz.welrelio.ima.redshift.touchHold.TouchNHold;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.view.main_menu.RedShiftActivity;
import biz.welrelio.iqos_swipe.R;

import java.util.List;

/**
 * Rows of the order (current_order_summary) over the live order list. The edit button opens the
 * item editor on the line; a long press offers to remove it.
 */
public class Order_Addaptor extends BaseAdapter {

    private final List<OrderSummaryItem> orderedItems;
    private final HostActivity host;
    /**
     * Used only when the host is not ConfirmOrder; after a removal it refreshes the host's totals
     * and this list, and ignores the empty-order and status callbacks.
     */
    private final RemoveItemManager removeItemManager = new RemoveItemManager() {
        @Override
        protected void updateTotalUI() {
            host.updateActivityUi();
            notifyDataSetChanged();
        }

        @Override
        protected void displayEmptyOrder() {
        }

        @Override
        public void onItemRemovedStatus(boolean isRemoved) {
        }
    };

    public Order_Addaptor(List<OrderSummaryItem> orderedItems, HostActivity host) {
        this.orderedItems = orderedItems;
        this.host = host;
    }

    @Override
    public int getCount() {
        return orderedItems.size();
    }

    @Override
    public OrderSummaryItem getItem(int position) {
        return orderedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a line's id shifts when a line before it is removed.
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        // Rows are recycled, so every view and listener below is set again on each call and
        // nothing from an earlier line stays.
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.current_order_summary, parent, false);
        }
        OrderSummaryItem item = getItem(position);
        ((TextView) row.findViewById(R.id.order_quantity)).setText(item.getDisplayQuantity());
        ((TextView) row.findViewById(R.id.order_name)).setText(item.itemName);
        ((TextView) row.findViewById(R.id.order_price)).setText(item.getDisplayPrice());
        TextView options = (TextView) row.findViewById(R.id.order_options);
        // An item whose options cannot be laid out gets an empty options line, which the length
        // check then hides.
        try {
            options.setText(item.getOptionsAddedLayout());
        } catch (BadInputException e) {
            options.setText("");
            e.printStackTrace();
        }
        options.setVisibility(options.length() > 0 ? View.VISIBLE : View.GONE);
        // The notes tag and the notes text share one visibility, shown only when the item has
        // kitchen notes.
        int notesVisibility = item.hasKitchenNotes() ? View.VISIBLE : View.GONE;
        row.findViewById(R.id.order_notesTags).setVisibility(notesVisibility);
        TextView notes = (TextView) row.findViewById(R.id.order_notes);
        notes.setVisibility(notesVisibility);
        notes.setText(item.comments);
        View record = row.findViewById(R.id.order_summary_record);
        record.setVisibility(MasterMenu.isVoiceEnabled() && host.getActivity() instanceof ConfirmOrder ? View.VISIBLE : View.GONE);
        // Hold to say an item: ConfirmOrder, told through the modify service, opens the editor on the line it adds.
        new TouchNHold().onTouchListener(new TouchAndHoldInterface() {
            @Override public void onPressedDown() {}
            @Override public void onEarlyRelaese() {}
            @Override public void onClick() {}
            @Override public void onHold() { ClientFacade.getVoiceModifyService().startRecording(); }
            @Override public void onRelease() { ClientFacade.getVoiceModifyService().stopRecording(); }
            // Any other motion event ends the recording the same way a release does.
            @Override public void onMotionEvent() { onRelease(); }
            @Override
            public void onTimeout() {
                // The recording is cancelled rather than stopped, then the voice overlay is closed
                // and the timeout prompt shown on the host.
                ClientFacade.getVoiceModifyService().cancelRecording();
                RedShiftActivity.dismiss();
                VoiceOrderUtils.promptTimeoutError(host.getActivity());
            }
        }, record);
        row.findViewById(R.id.order_summary_modify_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound; ModifyItemUtils checks it against the
                // order size and, on save, that the same line is still there before replacing it.
                ModifyItemUtils.modifyItemAt(position, host.getActivity(), ModifyItemMode.LIVE);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (host.getActivity() instanceof ConfirmOrder) {
                    ((ConfirmOrder) host.getActivity()).removeItemFromOrderSummary(position);
                } else {
                    removeItemManager.removeItem(position, host.getActivity());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return row;
    }
}
