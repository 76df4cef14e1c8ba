/*
 * Read-only screen that shows business details held in static fields of splashscreen, one value
 * per TextView, and closes when the back button is tapped.
 */
package com.bravodex.afaceresolutionsstaff;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravodex.afaceresolutionsclient.R;

public class business_profile extends AppCompatActivity {
    public TextView address,businessName,designation,panNo,tanNo,gstNo,professionalTax,udyogAadhar;

    public ImageView backButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_profile);

        address=findViewById(R.id.textview_address);
        businessName=findViewById(R.id.textview_business_name);
        designation=findViewById(R.id.textview_designation);
        panNo=findViewById(R.id.textview_panno);
        tanNo=findViewById(R.id.textview_tan_no);
        gstNo=findViewById(R.id.textview_gstno);
        professionalTax=findViewById(R.id.textview_prof_tax);
        udyogAadhar=findViewById(R.id.textview_udyog_adhar);
        backButton=findViewById(R.id.btn_back);
        // Values are read once here, so later changes to the splashscreen fields are not shown
        // until the activity is recreated; a null field appears as "  null" because string
        // concatenation turns null into "null". The two leading spaces pad each value.
        address.setText("  "+splashscreen.businessAddress);
        businessName.setText("  "+splashscreen.businessName);
        designation.setText("  "+splashscreen.userDesignation);
        panNo.setText("  "+splashscreen.panNo);
        tanNo.setText("  "+splashscreen.tanNo);
        gstNo.setText("  "+splashscreen.gstNo);
        professionalTax.setText("  "+splashscreen.profTax);
        udyogAadhar.setText("  "+splashscreen.udyogAadhar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this activity and returns to whichever screen started it.
                finish();
            }
        });

    }
}
