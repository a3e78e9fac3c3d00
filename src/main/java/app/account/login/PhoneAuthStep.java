/*
 * Runs the phone sign-in screen in two stages that share one Next button. First Next sends the
 * typed number and the chosen area code to the AddAccountPresenter to learn the sign-in method.
 * Once showTicketInput has stored the phone, Next signs in with the typed SMS ticket instead. The
 * area code text is filled from the picker's result, and the presenter's password dialog is
 * dismissed when the step is destroyed.
 */
package app.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.passport.ui.settings.AreaCodePickerActivity;

import app.account.passport.ui.R;

/**
 * Sign-in with a phone number: the service says whether the number's account uses a password (asked in a
 * dialog) or an SMS ticket (sent, then typed here). The area code comes from the area code picker.
 */
public class PhoneAuthStep extends AuthStep {
    /**
     * Request code that onActivityResult checks to tell the picker's answer apart from other
     * results.
     */
    static final int REQUEST_AREA_CODE = 1;

    private AddAccountPresenter presenter;
    private TextView areaCodeText;
    private EditText phoneEdit;
    private EditText ticketEdit;
    private View ticketRow;
    /**
     * Null until an SMS ticket was sent; once set, it switches Next from asking for the method to
     * signing in with the ticket.
     */
    private PhoneAuthParams ticketPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AddAccountPresenter(this, new LoginRepository());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_phone, container, false);
        areaCodeText = view.findViewById(R.id.passport_area_code);
        phoneEdit = view.findViewById(R.id.passport_phone);
        ticketEdit = view.findViewById(R.id.passport_ticket);
        ticketRow = view.findViewById(R.id.passport_ticket_row);
        areaCodeText.setOnClickListener(v -> startActivityForResult(
                new Intent(requireContext(), AreaCodePickerActivity.class), REQUEST_AREA_CODE));
        view.findViewById(R.id.passport_next).setOnClickListener(v -> {
            if (ticketPhone == null) {
                // The area code is set on the presenter before the query, because PhoneAuthParams
                // has no place for it.
                presenter.countryCode = areaCodeText.getText().toString();
                presenter.queryAuthMethod(new PhoneAuthParams(phoneEdit.getText().toString(), null));
            } else {
                presenter.signInWithTicket(ticketPhone, ticketEdit.getText().toString());
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA_CODE && resultCode == android.app.Activity.RESULT_OK && data != null) {
            areaCodeText.setText(data.getStringExtra("area_code"));
        }
    }

    /** The SMS ticket was sent to the phone: the step now asks for it. */
    void showTicketInput(PhoneAuthParams params) {
        ticketPhone = params;
        // When the view is not yet created, the phone is still stored, so Next already takes the
        // ticket path.
        if (ticketRow != null) {
            ticketRow.setVisibility(View.VISIBLE);
            phoneEdit.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // Closes a progress dialog that is still showing, so it does not outlive the step.
        presenter.passwordPresenter.dismissDialog();
        super.onDestroy();
    }
}
