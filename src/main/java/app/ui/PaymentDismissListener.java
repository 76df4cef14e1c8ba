/*
 * Dialog button handler that dismisses its dialog and then calls fetchPrices on the payment
 * activity, so the price request starts after the dialog is gone.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.bravodex.afaceresolutionsstaff.payment;

public class PaymentDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final payment paymentActivity;

    public PaymentDismissListener(payment paymentActivity, Dialog dialog) {
        this.paymentActivity = paymentActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        paymentActivity.fetchPrices();
    }
}
