/*
 * Tests the profile page, pager position 6. The first test checks that the user's fields are shown
 * disabled and that opening the screen replaced the stored email with the back end's changed one.
 * The second shows a tap without read-storage permission asking for it, and the granted result
 * opening a pick intent. The third grants permission up front and runs a picked PNG through the
 * real crop screen. After the upload the back end and the stored user must hold the same photo
 * URL.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.camera.CropImage;

import io.realm.Realm;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.dorrimex.getmefit.ui.fragment.ProfileFragment;
import net.dorrimex.getmefit.utils.AppStatusHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class ProfileTest extends MainScreenBase {

    @Test
    public void storedUserShownReadOnlyAndRefreshedFromTheBackEnd() throws Exception {
        signIn("502", true);
        synchronized (server) {
            server.user("502").email = "aarav@example.org";
        }
        showMain();

        ProfileFragment fragment = page(6, ProfileFragment.class);
        // Each field's text is joined with "|" in the order of the id array, and every one of
        // these views must also be disabled.
        String shown = "";
        for (int id : new int[] {R.id.edit_text_first_name, R.id.edit_text_last_name, R.id.edit_text_email,
                R.id.edit_text_sex, R.id.edit_text_date_of_birth, R.id.edit_text_event_name, R.id.edit_text_team_name}) {
            shown += text(fragment.getView(), id) + "|";
            assertFalse(fragment.getView().findViewById(id).isEnabled());
        }
        // The displayed email is still the one stored at sign-in, while the stored user ends up
        // with the back end's changed email.
        assertEquals("Aarav|Patil|sunil.patil@example.org|male|20 May 2012|MG Nigdi 2018|Tigers|", shown);
        assertEquals("aarav@example.org", AppStatusHelper.getSignedInUser(Realm.getDefaultInstance()).getEmail());
    }

    /** Without the storage permission a tap asks for it, and granting it opens the picker. */
    @Test
    public void grantingTheStoragePermissionOpensThePicker() throws Exception {
        openMain("502");
        ProfileFragment fragment = page(6, ProfileFragment.class);
        Activity activity = main.get();

        fragment.getView().findViewById(R.id.image_view_profile).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Robolectric only records the request, so the test grants the permission on the
        // application and hands the result to the activity itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndItsUrlStored() throws Exception {
        openMain("502");
        // With the permission already granted, the tap goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileFragment fragment = page(6, ProfileFragment.class);
        Activity activity = main.get();

        fragment.getView().findViewById(R.id.image_view_profile).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(activity.getFilesDir(), "picked.png");
        // A blank 40x30 RGB PNG in the app's files directory acts as the picked image; its file
        // URI comes back as the pick result.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop activity really runs from the intent the fragment started; it must finish with
        // RESULT_OK, and its result intent goes back to the fragment.
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // settle waits until the upload call has answered, so the back end's photo URL can be
        // compared with the stored user's.
        settle();

        String url = server.user("502").profilePhoto;
        assertNotNull(url);
        assertEquals(url, AppStatusHelper.getSignedInUser(Realm.getDefaultInstance()).getProfilePhotoURL());
    }
}
