/*
 * Activity that shows the bottom-navigation layout and wires its BottomNavigationView to the
 * NavController of the nav_host_fragment container, so picking a menu item navigates to the
 * destination with the matching ID.
 */
package com.bravodex.afaceresolutionsstaff;

import android.os.Bundle;

import androidx.navigation.NavController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bravodex.afaceresolutionsclient.R;

import java.lang.ref.WeakReference;

public class bottomactivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottomactivity);
        BottomNavigationView navView = findViewById(R.id.nav_view);

        new AppBarConfiguration.Builder(
                R.id.navigation_mywork, R.id.navigation_profile, R.id.navigation_newsfeed,R.id.navigation_profile).build();
        // The controller lookup needs setContentView to have run first, since it searches this
        // activity's view hierarchy for nav_host_fragment.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupWithNavController(navView, navController);


    }
}
