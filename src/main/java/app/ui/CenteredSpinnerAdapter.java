/*
 * Centers the text of every row of a string spinner, both the closed selection and each drop-down
 * entry, by letting ArrayAdapter build the row view and then setting its gravity to center.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravodex.afaceresolutionsstaff.payment;

import java.util.List;

public class CenteredSpinnerAdapter extends ArrayAdapter<String> {

    public CenteredSpinnerAdapter(payment.PricesListener pricesListener, Context context, int resource, List list) {
        super(context, resource, list);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // The cast needs the layout passed as resource to have a TextView root; any other root
        // throws ClassCastException here and in getView.
        View dropDownView = super.getDropDownView(i, view, viewGroup);
        ((TextView) dropDownView).setGravity(Gravity.CENTER);
        return dropDownView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        ((TextView) view2).setGravity(Gravity.CENTER);
        return view2;
    }
}
