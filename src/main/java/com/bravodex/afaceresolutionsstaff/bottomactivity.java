package com.bravodex.afaceresolutionsstaff;

import android.os.Bundle;

import androidx.navigation.NavController;

import b.b.k.h;
import b.q.e;
import b.q.v.c_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bravodex.afaceresolutionsclient.R;

import java.lang.ref.WeakReference;

public class bottomactivity extends h {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottomactivity);
        BottomNavigationView navView = findViewById(R.id.nav_view);

        new b.q.v.a_2(
                R.id.navigation_mywork, R.id.navigation_profile, R.id.navigation_newsfeed,R.id.navigation_profile);
        NavController navController = a.a.a.a.a_2.F(b.h.d.b_2.i(this, R.id.nav_host_fragment));

        if (navController == null)
            throw new IllegalStateException("Activity " + this
                    + " does not have a NavController set on 2131230960");

        navView.setOnNavigationItemSelectedListener(
                new b.q.v.b_2(navController));
        WeakReference<BottomNavigationView> weakReference = new WeakReference<>(navView);

        c_2 destinationListener = new c_2(weakReference, navController);
        if (!navController.h.isEmpty()) {
            e current_node = navController.h.peekLast();
            destinationListener.a(navController, current_node.b_4,
                    current_node.c);
        }
        navController.l.add(destinationListener);


    }
}
