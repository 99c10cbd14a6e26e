/*
 * Binds the five arena-delivery inputs of the distribution dialog, fills them from saved data,
 * reads their text and shows or hides them as one group.
 */
package biz.welrelio.ima.service.distribution;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.iqos_swipe.R;

/**
 * Name, phone and seat (section, row, seat) fields of an arena delivery.
 */
public class ArenaFields {
    private EditText arenaName;
    private EditText arenaSection;
    private EditText arenaRow;
    private EditText arenaSeat;
    private EditText arenaPhone;

    /**
     * Each id must exist in the dialog's layout, since every other method uses the fields without
     * a null check.
     */
    public ArenaFields(Dialog deliveryDialog) {
        arenaName = (EditText) deliveryDialog.findViewById(R.id.distro_arenaNameET);
        arenaSection = (EditText) deliveryDialog.findViewById(R.id.distro_arenaSection);
        arenaRow = (EditText) deliveryDialog.findViewById(R.id.distro_arenaRow);
        arenaSeat = (EditText) deliveryDialog.findViewById(R.id.distro_arenaSeat);
        arenaPhone = (EditText) deliveryDialog.findViewById(R.id.distro_arenaPhone);
    }

    public EditText getArenaName() { return arenaName; }
    public EditText getArenaPhone() { return arenaPhone; }
    public EditText getArenaRow() { return arenaRow; }
    public EditText getArenaSeat() { return arenaSeat; }
    public EditText getArenaSection() { return arenaSection; }

    /**
     * The text getters return the content as typed, an empty string when blank, without trimming.
     */
    public String getArenaNameText() { return arenaName.getText().toString(); }
    public String getArenaPhoneText() { return arenaPhone.getText().toString(); }
    public String getArenaRowString() { return arenaRow.getText().toString(); }
    public String getArenaSeatString() { return arenaSeat.getText().toString(); }
    public String getArenaSectionText() { return arenaSection.getText().toString(); }

    public void populateFieldsFromSavedSettings() {
        // Name and phone come from DistroService's pickup contact, not from the arena profile, so
        // they show the same values the pickup fields load; only section, row and seat come from
        // the saved seat.
        DeliveryDetailsArena seat = ClientFacade.getState().getDistroData().getArenaFields();
        arenaName.setText(DistroService.getNameForPickup());
        arenaPhone.setText(DistroService.getPhoneForPickup());
        arenaSection.setText(seat.section);
        arenaRow.setText(seat.row);
        arenaSeat.setText(seat.seat);
    }

    public void showAllArenaFields() {
        setVisibility(View.VISIBLE);
    }

    public void hideAllArenaFields() {
        setVisibility(View.GONE);
    }

    /**
     * All five fields always get the same visibility, so the group is never shown partly.
     */
    private void setVisibility(int visibility) {
        arenaName.setVisibility(visibility);
        arenaSection.setVisibility(visibility);
        arenaRow.setVisibility(visibility);
        arenaSeat.setVisibility(visibility);
        arenaPhone.setVisibility(visibility);
    }
}
