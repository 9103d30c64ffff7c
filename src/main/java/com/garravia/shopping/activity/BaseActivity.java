/*
 * Base for the app's activities: it wraps each activity's context with Calligraphy so the
 * configured fonts reach inflated views, opens the cart as a fragment over the whole content area,
 * and passes permission results on to EasyPermissions.
 */
package com.garravia.shopping.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.fragments.CartFragment;

import pub.devrel.easypermissions.EasyPermissions;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap is done in attachBaseContext so it is in place before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void openCartpage() {
        // Replaces whatever fills android.R.id.content and pushes the change under FRAGMENT_CART,
        // so Back returns to the previous screen.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new CartFragment(), AppConstant.FRAGMENT_CART)
                .addToBackStack(AppConstant.FRAGMENT_CART)
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding after super lets EasyPermissions call this activity's permission callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
