package com.garvoza.client.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

/**
 * Picks a phone number from the contacts.
 */
public class PhoneHelper {

    public static class UserPhone {
        public String name;
        public String phoneNo;
    }

    /**
     * Opens the contacts' phone list; the pick comes back to the fragment's onActivityResult.
     */
    public static void getContacts(Fragment fragment, int requestCode) {
        // Picking from the phone list returns the URI of one number row, so the query below reads
        // that number and not a whole contact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the picked contact's name and number, or returns null if nothing was picked.
     */
    public static UserPhone handleResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // A null cursor is allowed in try-with-resources; close is skipped for it.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            UserPhone userPhone = new UserPhone();
            // Indexes follow the projection order: 0 is the name, 1 the number.
            userPhone.name = cursor.getString(0);
            String number = cursor.getString(1);
            // Only whitespace and dashes are removed: "+1 555-0100" becomes "+15550100"; plus
            // signs and brackets stay.
            userPhone.phoneNo = number == null ? null : number.replaceAll("[\\s-]", "");
            return userPhone;
        }
    }
}
