/*
 * Part of the shop server stand-in: customers and their addresses, kept in memory for the run.
 * Sign-up and profile edits wait behind a random 6-digit code that goes out through the SMS/mail
 * stand-in (Outbox); the app sends the code back with the hash_code it was given.
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.reply;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountApi {

    static class Customer {
        String id;
        String firstName;
        String lastName;
        String email;
        String mobile;
        String password;
        String gender = "";
        String dob = "";
        String addedDate;
    }

    static class Address {
        String id;
        String customerId;
        String firstName;
        String lastName;
        String phone;
        String type;
        String complex;
        String street;
        String suburb;
        String city;
        String pincode;
        boolean isDefault;
    }

    /** A sign-up or a profile edit waiting for its code; the draft holds the new values. */
    private static class Pending {
        final String code;
        final Customer draft;

        Pending(String code, Customer draft) {
            this.code = code;
            this.draft = draft;
        }
    }

    private final Outbox outbox;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Pending> pendingSignups = new HashMap<>();
    private final Map<String, Pending> pendingEdits = new HashMap<>();
    private final List<Address> addresses = new ArrayList<>();
    private int lastCustomerId = 0;
    private int lastAddressId = 0;

    AccountApi(Outbox outbox) {
        this.outbox = outbox;
    }

    Customer customer(String id) {
        return customers.get(id);
    }

    /** The customer's default address, or null. */
    Address defaultAddress(String customerId) {
        for (Address a : addresses) {
            if (a.customerId.equals(customerId) && a.isDefault) {
                return a;
            }
        }
        return null;
    }

    // ---- sign-in, sign-up, passwords

    /** email_id is an email address or a 10-digit phone number. */
    Map<String, Object> login(ShopServer.Form form, String ip) {
        Customer c = byEmailOrPhone(form.get("email_id"));
        if (c == null || !c.password.equals(form.get("password"))) {
            return reply(0, "Wrong email, phone number or password");
        }
        Address address = defaultAddress(c.id);
        Map<String, Object> data = obj("customer_id", c.id, "first_name", c.firstName, "last_name", c.lastName,
                "email_id", c.email, "contact_no", c.mobile, "token", randomHex(16), "gender", c.gender,
                "wishlist", "", "address_id", address == null ? "" : address.id, "cart", "",
                "customer_group_id", "1", "ip", ip, "status", "1", "approved", "1",
                "added_date", c.addedDate, "dob", c.dob, "store_id", "0", "fax", "");
        return reply(1, "Welcome back, " + c.firstName, data);
    }

    Map<String, Object> signup(ShopServer.Form form) {
        if (byEmailOrPhone(form.get("email")) != null) {
            return reply(0, "This email address is already registered");
        }
        if (byEmailOrPhone(form.get("mobile")) != null) {
            return reply(0, "This mobile number is already registered");
        }
        Customer draft = new Customer();
        draft.firstName = form.get("firstname");
        draft.lastName = form.get("lastname");
        draft.email = form.get("email");
        draft.mobile = form.get("mobile");
        draft.password = form.get("password");
        return askForCode(pendingSignups, draft);
    }

    /** Keeps the change behind a new code, "sends" the code to the draft's mobile and answers its hash. */
    private Map<String, Object> askForCode(Map<String, Pending> pendings, Customer draft) {
        String hash = randomHex(16);
        String code = newCode();
        pendings.put(hash, new Pending(code, draft));
        outbox.send(draft.mobile, "Your verification code is " + code);
        Map<String, Object> answer = reply(1, "We sent a verification code to " + draft.mobile);
        answer.put("hash_code", hash);
        return answer;
    }

    Map<String, Object> verifySignup(ShopServer.Form form) {
        Pending pending = pendingSignups.get(form.get("hash_code"));
        if (pending == null || !pending.code.equals(form.get("otp"))) {
            return reply(0, "Wrong verification code");
        }
        pendingSignups.remove(form.get("hash_code"));
        Customer c = pending.draft;
        c.id = String.valueOf(++lastCustomerId);
        c.addedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        customers.put(c.id, c);
        return reply(1, "Your account is ready, " + c.firstName, obj("customer_id", c.id, "first_name", c.firstName,
                "last_name", c.lastName, "email_id", c.email, "contact_no", c.mobile, "gender", c.gender, "dob", c.dob));
    }

    /** A known email or phone gets a new temporary password there. */
    Map<String, Object> forgotPassword(ShopServer.Form form) {
        String user = form.get("user");
        Customer c = byEmailOrPhone(user);
        if (c == null) {
            return reply(0, "No account found for " + user);
        }
        c.password = randomHex(4);
        outbox.send(user, "Your temporary password is " + c.password + " - please change it after signing in");
        return reply(1, "We sent a temporary password to " + user);
    }

    Map<String, Object> changePassword(ShopServer.Form form) {
        Customer c = customers.get(form.get("customer_id"));
        String newPassword = form.get("new_password");
        if (c == null) {
            return reply(0, "Please sign in again");
        }
        if (!c.password.equals(form.get("old_password"))) {
            return reply(0, "The old password is wrong");
        }
        if (!newPassword.equals(form.get("confirm_password"))) {
            return reply(0, "New password and confirm password do not match");
        }
        if (newPassword.equals(c.password)) {
            return reply(0, "The new password must differ from the old one");
        }
        c.password = newPassword;
        return reply(1, "Your password has been changed");
    }

    // ---- profile

    Map<String, Object> editProfile(ShopServer.Form form) {
        Customer c = customers.get(form.get("customer_id"));
        if (c == null) {
            return reply(0, "Please sign in again");
        }
        Customer other = byEmailOrPhone(form.get("mobile"));
        if (other != null && other != c) {
            return reply(0, "This mobile number is already registered");
        }
        Customer draft = new Customer();
        draft.id = c.id;
        draft.firstName = form.get("firstname");
        draft.lastName = form.get("lastname");
        draft.mobile = form.get("mobile");
        draft.gender = form.get("gender");
        draft.dob = form.get("dob");
        return askForCode(pendingEdits, draft);
    }

    Map<String, Object> verifyProfileEdit(ShopServer.Form form) {
        Pending pending = pendingEdits.get(form.get("hash_code"));
        if (pending == null || !pending.code.equals(form.get("otp"))) {
            return reply(0, "Wrong verification code");
        }
        pendingEdits.remove(form.get("hash_code"));
        Customer c = customers.get(pending.draft.id);
        c.firstName = pending.draft.firstName;
        c.lastName = pending.draft.lastName;
        c.mobile = pending.draft.mobile;
        c.gender = pending.draft.gender;
        c.dob = pending.draft.dob;
        return reply(1, "Your profile has been updated");
    }

    // ---- addresses

    Map<String, Object> addresses(ShopServer.Form form) {
        List<Object> data = new ArrayList<>();
        for (Address a : addresses) {
            if (a.customerId.equals(form.get("customer_id"))) {
                data.add(addressJson(a));
            }
        }
        if (data.isEmpty()) {
            return reply(0, "No saved addresses yet");
        }
        return reply(1, "Addresses", data);
    }

    /** A customer's first address becomes the default. */
    Map<String, Object> addAddress(ShopServer.Form form) {
        String customerId = form.get("customer_id");
        if (!customers.containsKey(customerId)) {
            return reply(0, "Please sign in again");
        }
        Address a = new Address();
        a.id = String.valueOf(++lastAddressId);
        a.customerId = customerId;
        fill(a, form);
        if (defaultAddress(customerId) == null) {
            a.isDefault = true;
        }
        addresses.add(a);
        return reply(1, "Address saved", addressJson(a));
    }

    Map<String, Object> editAddress(ShopServer.Form form) {
        Address a = ownAddress(form);
        if (a == null) {
            return reply(0, "Address not found");
        }
        fill(a, form);
        return reply(1, "Address updated", addressJson(a));
    }

    Map<String, Object> deleteAddress(ShopServer.Form form) {
        Address a = ownAddress(form);
        if (a == null) {
            return reply(0, "Address not found");
        }
        addresses.remove(a);
        return reply(1, "Address deleted");
    }

    /** The keys the app's address models read. */
    static Map<String, Object> addressJson(Address a) {
        return obj("address_id", a.id, "customer_id", a.customerId, "first_name", a.firstName,
                "last_name", a.lastName, "phone", a.phone, "address_type", a.type, "complex", a.complex,
                "street_address", a.street, "suburb", a.suburb, "city", a.city, "pincode", a.pincode,
                "is_default", a.isDefault ? "1" : "0");
    }

    /** Copies the posted fields; is_default 1 makes the customer's other addresses not default. */
    private void fill(Address a, ShopServer.Form form) {
        a.firstName = form.get("first_name");
        a.lastName = form.get("last_name");
        a.phone = form.get("phone");
        a.type = form.get("type");
        a.complex = form.get("building");
        a.street = form.get("street");
        a.suburb = form.get("suburb");
        a.city = form.get("city");
        a.pincode = form.get("postal_code");
        if (form.get("is_default").equals("1")) {
            for (Address other : addresses) {
                if (other.customerId.equals(a.customerId)) {
                    other.isDefault = false;
                }
            }
            a.isDefault = true;
        } else {
            a.isDefault = false;
        }
    }

    /** The posted address_id, when it belongs to the posted customer_id. */
    private Address ownAddress(ShopServer.Form form) {
        for (Address a : addresses) {
            if (a.id.equals(form.get("address_id")) && a.customerId.equals(form.get("customer_id"))) {
                return a;
            }
        }
        return null;
    }

    private Customer byEmailOrPhone(String user) {
        if (user.isEmpty()) {
            return null;
        }
        for (Customer c : customers.values()) {
            if (c.email.equalsIgnoreCase(user) || c.mobile.equals(user)) {
                return c;
            }
        }
        return null;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
