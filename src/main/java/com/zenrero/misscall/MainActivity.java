/*
 * Hosts the four tabs in frame_layout. The bottom navigation's listener and the first call in
 * onCreate both go through showTab, which picks the fragment, replaces whatever is shown and
 * copies the item's title to the toolbar. The options menu shows and toggles BaseActivity.setting,
 * saving it as "1" or "0" so MyApplication restores it at the next start.
 */
package com.zenrero.misscall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrero.BaseActivity;
import com.zenrero.MyApplication;
import com.zenrero.misscall.fragment.MissCallListFragment;
import com.zenrero.misscall.fragment.OrderFragment;
import com.zenrero.misscall.fragment.ProfileFragment;
import com.zenrero.misscall.fragment.SMSFragment;

/**
 * The main screen: the bottom navigation switches the four tabs in frame_layout, missed calls
 * first, and the toolbar title names the tab. The toolbar menu turns call rejecting on and off.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Emptying the action bar's title leaves toolbar_title as the only title shown.
        getSupportActionBar().setTitle("");
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item);
                // Returning true marks the tapped item as selected.
                return true;
            }
        });
        // Setting the listener does not fire it, so the first tab is shown by hand.
        showTab(navigation.getMenu().getItem(0));
    }

    private void showTab(MenuItem item) {
        Fragment fragment;
        // Any id other than the three listed, including the first tab's, gets
        // MissCallListFragment.
        switch (item.getItemId()) {
            case R.id.navigation_sms:
                fragment = new SMSFragment();
                break;
            case R.id.navigation_order:
                fragment = new OrderFragment();
                break;
            case R.id.navigation_profile:
                fragment = new ProfileFragment();
                break;
            default:
                fragment = new MissCallListFragment();
        }
        toolbarTitle.setText(item.getTitle());
        // Each tap builds a fresh fragment and adds no back-stack entry, so Back leaves the screen
        // rather than going to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Sets the checkmark to match the current flag, which MyApplication loaded from
        // preferences.
        menu.findItem(R.id.action_reject_calls).setChecked(setting == 1);
        return true;
    }

    /**
     * The checkable item sets BaseActivity.setting, which PhonecallReceiver reads, and keeps it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reject_calls) {
            // Options-menu items do not toggle themselves, so the new state is set here before it
            // is read back.
            item.setChecked(!item.isChecked());
            setting = item.isChecked() ? 1 : 0;
            // Stored as "1" or "0", the exact strings MyApplication.onCreate compares against.
            MyApplication.setPreferences("setting", String.valueOf(setting));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
