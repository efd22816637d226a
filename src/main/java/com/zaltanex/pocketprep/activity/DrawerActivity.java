/*
 * Base for activities with a navigation drawer, layered on BaseActivity's root-view check.
 * onPostCreate finds the drawer and the navigation view, picks the header logo from a boolean
 * resource, wires menu selections to navigation, and checks the menu item for the current screen.
 * Dashboard and practice act as top-level screens: choosing either one starts it unless it is
 * already showing, then finishes the current activity. Reminders and settings open on top instead.
 * Only DashboardActivity and PracticeActivity are accepted as subclasses, and any other class
 * throws at startup.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.ImageView;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.helper.ReminderStatus;

public abstract class DrawerActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after BaseActivity.onPostCreate, so the layout must provide the root, drawer_layout
        // and navigation_view ids.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        if (drawerLayout == null || navigationView == null) {
            throw new IllegalStateException("Check that you are using the right id's in your layout");
        }

        // Header view 0 must contain an ImageView with id logo. The partner flag in resources
        // selects the text logo over the icon.
        ImageView logo = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.logo);
        if (getResources().getBoolean(R.bool.is_partner_app)) {
            logo.setImageResource(R.drawable.logo_text);
        } else {
            logo.setImageResource(R.drawable.logo_icon);
        }

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // The drawer closes for every selection, including ids that end up unhandled.
                closeDrawer();
                boolean handled = true;

                switch (menuItem.getItemId()) {
                    case R.id.nav_reminders: navigateToReminders(); break;
                    case R.id.nav_settings: navigateToSettings(); break;
                    case R.id.nav_dashboard:
                        onStartRequested();
                        // Finishing keeps a single top-level screen on the back stack. When the
                        // dashboard is already showing, nothing is started and nothing is
                        // finished.
                        if (!(DrawerActivity.this instanceof DashboardActivity)) finish();
                        break;
                    case R.id.nav_practice:
                        onPracticeRequested();
                        if (!(DrawerActivity.this instanceof PracticeActivity)) finish();
                        break;
                    // Returning false for unknown ids tells NavigationView not to show the item as
                    // selected.
                    default: handled = false; break;
                }

                return handled;
            }
        });

        // Checks the menu item that matches the concrete screen, so the drawer shows where the
        // user is.
        if (this instanceof DashboardActivity) {
            navigationView.setCheckedItem(R.id.nav_dashboard);
        } else if (this instanceof PracticeActivity) {
            navigationView.setCheckedItem(R.id.nav_practice);
        } else {
            // Activities using drawer have to add their id here
            throw new IllegalStateException("you need to add the activity's selected icon here");
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, instead of leaving the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    private void onStartRequested() {
        if (!(this instanceof DashboardActivity)) {
            startActivity(new Intent(this, DashboardActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void onPracticeRequested() {
        if (!(this instanceof PracticeActivity)) {
            // The practice mode follows the reminder state: CreateExam when a reminder is active,
            // QOTD otherwise.
            startActivity(PracticeActivity.newIntent(this, ReminderStatus.isReminderActive() ? PracticeActivity.PracticeMode.CreateExam : PracticeActivity.PracticeMode.QOTD));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void navigateToReminders() {
        // Reminders and settings are stacked on top without finishing this activity, so back
        // returns here.
        startActivity(new Intent(this, RemindersSettingsActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToSettings() {
        startActivity(new Intent(this, GeneralSettingsActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected void openDrawer() {
        drawerLayout.openDrawer( GravityCompat.START);
    }

    protected void closeDrawer() {
        drawerLayout.closeDrawer( GravityCompat.START);
    }
}
