/*
 * Lets tab fragments use the activity-wide progress dialog and swap fragments inside the hosting
 * activity's container.
 */
package com.zenrero;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the main screen's tabs: the shared progress dialog and fragment switching.
 */
public class BaseFragment extends Fragment {

    public void showProgressDialog(Context context) {
        BaseActivity.showProgressDialog(context);
    }

    public void dismissProgressDialog() {
        BaseActivity.dismissProgressDialog();
    }

    /**
     * getActivity() is null once the fragment is detached, so call this only while it is attached.
     * The replace adds no back-stack entry.
     */
    public void replaceFragment(Fragment fragment, int containerId) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
