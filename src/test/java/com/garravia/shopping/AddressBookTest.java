/*
 * Drives the address book from the drawer: listing, adding through the add form, and editing or
 * deleting through each row's popup menu. The results are checked on screen and, for the delete,
 * against the server's own list. The second test checks which fields the add and edit forms
 * accept.
 */
package com.garravia.shopping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garravia.shopping.preferences.SAPreferences;

import org.junit.Test;

public class AddressBookTest extends ShopTestCase {

    /**
     * The add form's fields in the order in which save fills them and the errors array checks
     * them. Mobile is last, which the loops that skip it rely on.
     */
    private static final int[] ADD = {R.id.addAddressETFirstName, R.id.addAddressETLastName, R.id.addAddressETComplexBuild,
            R.id.addAddressETStreetAddress, R.id.addAddressETSuburb, R.id.addAddressETCity, R.id.addAddressETPostCode,
            R.id.addAddressETMobileNo};

    /** Signed in through the drawer, then the drawer's "My addresses". */
    private static ProfileAddressActivty openAddresses(String[] customer) throws Exception {
        ShoppingActivity home = launch();
        AccountTest.signIn(home, customer[1], customer[2]);
        AccountTest.header(home, "Logout").findViewById(R.id.navHeaderLLAddress).performClick();
        ProfileAddressActivty list = startNext();
        waitUntil(() -> "No saved addresses yet".equals(lastToast()));
        return list;
    }

    /**
     * values are matched to ADD by position, and fewer than ADD.length of them throws. The method
     * returns right after the click, without waiting for the server.
     */
    private static AddProfileAddressActivity save(Activity list, String... values) throws Exception {
        list.findViewById(R.id.btnNewAddress).performClick();
        AddProfileAddressActivity add = startNext();
        for (int i = 0; i < ADD.length; i++) {
            ((EditText) add.findViewById(ADD[i])).setText(values[i]);
        }
        add.findViewById(R.id.btnSaveAddress).performClick();
        return add;
    }

    /** The list on the address screen the app has just started, once its first address shows. */
    private static RecyclerView addresses() throws Exception {
        // After a save or an edit, the app starts a fresh address screen, and this picks it up
        // through startNext.
        final RecyclerView addresses = startNext().findViewById(R.id.recyclerView_Address);
        waitUntil(() -> addresses.findViewHolderForAdapterPosition(0) != null);
        return addresses;
    }

    /** Opens the address's popup menu and picks the item with this title. */
    private static void menu(View address, String title) {
        address.findViewById(R.id.ivEditDeatail).performClick();
        // The popup shows as a ListView of MenuItems in the latest popup window. Each item's title
        // is compared with the requested one.
        ListView items = (ListView) shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getTitle().equals(title)) {
                items.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void addressesAreListedAddedAndEditedOrDeletedThroughTheirMenu() throws Exception {
        String[] customer = newCustomer();
        ProfileAddressActivty list = openAddresses(customer);
        final AddProfileAddressActivity add = save(list, "Ann", "Home", "Rose Court 4", "12 Long Street", "Gardens", "Cape Town", "8001", customer[1]);
        // The list screen finishes as soon as the add form opens. The saved address is later shown
        // by a new list from addresses().
        assertTrue(list.isFinishing());
        waitUntil(() -> add.isFinishing());
        assertEquals("Address saved", lastToast());
        View address = addresses().findViewHolderForAdapterPosition(0).itemView;
        // A row reads first and last name, then complex, street, suburb and city followed by " - "
        // and the postcode, then the mobile number.
        assertEquals("[Ann Home, Rose Court 4 12 Long Street Gardens Cape Town - 8001, " + customer[1] + "]", texts(address).toString());

        menu(address, "Edit");
        final EditProfileAddressActivity edit = startNext();
        EditText city = edit.findViewById(R.id.editAddressETCity);
        assertEquals("Cape Town", city.getText().toString());
        assertEquals("Rose Court 4", ((EditText) edit.findViewById(R.id.editAddressETComplexBuild)).getText().toString());
        city.setText("Durban");
        CheckoutTest.address("Office", "0"); // a second address, saved meanwhile
        edit.findViewById(R.id.btnSaveAddress).performClick();
        waitUntil(() -> edit.isFinishing());
        assertEquals("Address updated", lastToast());
        RecyclerView addresses = addresses();
        address = addresses.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(address).contains("Rose Court 4 12 Long Street Gardens Durban - 8001"));

        // Waits for the second address to show as well, so that both rows exist before the delete.
        waitUntil(() -> addresses.findViewHolderForAdapterPosition(1) != null);
        menu(address, "Delete");
        // Opens the second row's menu while the delete is still pending, so that the list must
        // stay usable during the request.
        addresses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivEditDeatail).performClick(); // before the answer
        waitUntil(() -> "Address deleted".equals(lastToast()));
        waitUntil(() -> addresses.getAdapter().getItemCount() == 1 && addresses.findViewHolderForAdapterPosition(0) != null);
        // Only the Office address is left, so the delete removed the edited Home address and not
        // the row opened at 981.
        assertEquals("Ann Office", CartTest.text(addresses, 0, R.id.tvName));
        // Asks the server directly, so that the deletion is shown to have been stored and not only
        // dropped from the screen.
        assertEquals("Office", AccountTest.post("api/getaddressV1", "customer_id", SAPreferences.getInstance().getCustomerId())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("last_name").getAsString());
    }

    @Test
    public void addressFormsCheckTheirFields() throws Exception {
        String[] customer = newCustomer();
        // Every field is empty and the mobile "08a1" has a letter, so each field in ADD order gets
        // its own error.
        final AddProfileAddressActivity add = save(openAddresses(customer), "", "", "", "", "", "", "", "08a1");
        String[] errors = new String[ADD.length];
        for (int i = 0; i < ADD.length; i++) {
            errors[i] = AccountTest.error((EditText) add.findViewById(ADD[i]));
        }
        assertArrayEquals(new String[]{"Invalid First Name", "Invalid Last Name", "Invalid complex.", "Invalid Street.",
                "Invalid suburd.", "Invalid city.", "Invalid code.", "Invalid Mobile no."}, errors);
        // The last Toast is still the one from loading the list, so the invalid form sent no
        // request.
        settle();
        assertEquals("No saved addresses yet", lastToast());

        ((EditText) add.findViewById(R.id.addAddressETMobileNo)).setText("");
        for (int i = 0; i < ADD.length - 1; i++) {
            ((EditText) add.findViewById(ADD[i])).setText("x");
        }
        add.findViewById(R.id.btnSaveAddress).performClick();
        waitUntil(() -> add.isFinishing());
        menu(addresses().findViewHolderForAdapterPosition(0).itemView, "Edit");
        EditProfileAddressActivity edit = startNext();
        EditText mobile = edit.findViewById(R.id.editAddressETMobileNo);
        mobile.setText("98765");
        edit.findViewById(R.id.btnSaveAddress).performClick();
        assertEquals("Please Enter Mobile no.", AccountTest.error(mobile));
        settle();
        // The refused edit leaves its screen open.
        assertFalse(edit.isFinishing());
    }
}
