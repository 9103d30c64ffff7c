/*
 * Shortcuts for fragments that act through the host activity: going back, opening the cart, and
 * opening product search over the whole content area with a back-stack entry.
 */
package com.garravia.shopping.fragments;

import android.support.v4.app.Fragment;

import com.garravia.shopping.activity.BaseActivity;

public class BaseFragment extends Fragment {

    public void onBackPressed() {
        // Needs the fragment to be attached, because getActivity() returns null otherwise.
        getActivity().onBackPressed();
    }

    public void openCartpage() {
        ((BaseActivity) getActivity()).openCartpage();
    }

    public void openSearchPage() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SearchProductFragment())
                .addToBackStack(null)
                .commit();
    }
}
