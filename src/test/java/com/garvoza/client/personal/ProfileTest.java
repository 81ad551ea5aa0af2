/*
 * Edits the passenger's profile and checks what the server stores. The avatar path is driven by
 * hand through Robolectric: the picker's own request for a picture is answered with a 300x200 PNG,
 * its result is passed back to the profile screen, and the crop screen that follows is run to
 * produce its output. The saved name, gender, emergency contact and new avatar are then read back
 * from the server state.
 */
package com.garvoza.client.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.garvoza.client.personal.activity.PersonActivity;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ScreenTest {

    @Test
    public void editsNameGenderContactAndAvatar() throws Exception {
        PersonActivity person = route("/personal/PersonActivity", PersonActivity.class);
        // The screen fills its fields from a server reply, so the test waits for the name before
        // it reads the phone.
        waitUntil(() -> "张先生".equals(text(person.getWindow().getDecorView(), R.id.name)));
        assertEquals("13800138000", text(person.getWindow().getDecorView(), R.id.phone));

        // avatar: the picker hands back a 300x200 picture, the crop makes it square
        File picture = new File(person.getCacheDir(), "picked.png");
        // Width 300 and height 200 make the picture non-square, so the crop's effect can be seen
        // in the size of its output.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(person, R.id.avatar);
        // The avatar click starts the picker for a result, and that intent is kept so the picker's
        // answer can be sent back to it.
        IntentForResult toPicker = shadowOf(person).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker.intent).setup().get();
        // The picker asks another activity for a picture, and the test answers it with the file's
        // Uri as if a picture had been chosen.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        shadowOf(person).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        IntentForResult toCrop = shadowOf(person).getNextStartedActivityForResult();
        // With the picture in hand, the profile screen's next request is the crop.
        assertEquals(UCrop.REQUEST_CROP, toCrop.requestCode);
        // Setting up the crop screen is enough to produce a result intent here, with no gesture
        // needed.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, toCrop.intent).setup().get();
        Intent cropped = shadowOf(crop).getResultIntent();
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, which gives the size without loading any pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(UCrop.getOutput(cropped).getPath(), size);
        // Square means both sides are 200, the shorter side of 300x200.
        assertEquals(200, size.outWidth);
        assertEquals(200, size.outHeight);
        shadowOf(person).receiveResult(toCrop.intent, Activity.RESULT_OK, cropped);

        type(person, R.id.name, "李女士");
        // The madam choice is what the server stores as gender 1.
        click(person, R.id.madam);
        type(person, R.id.urgentName, "李先生");
        type(person, R.id.urgentPhone, "13900001234");
        click(person, R.id.save);
        toastIs("修改成功");
        assertTrue(person.isFinishing());

        JsonObject member = passenger();
        assertEquals("李女士", member.get("name").getAsString());
        assertEquals(1, member.get("gender").getAsInt());
        assertEquals("李先生", member.get("urgent_name").getAsString());
        assertEquals("13900001234", member.get("urgent_phone").getAsString());
        // A changed avatar name that also appears among the server's uploads shows that the
        // cropped file was uploaded and linked to the member.
        assertNotEquals("avatar.png", member.get("avatar").getAsString());
        assertTrue(state("uploads").toString().contains(member.get("avatar").getAsString()));
    }
}
