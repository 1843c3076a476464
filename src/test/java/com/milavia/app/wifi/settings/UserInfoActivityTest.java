/*
 * Tests the profile page. Naming goes through a dialog that rejects blank input, and an avatar is
 * stored from a picked-file result. The camera tests call SimulatedPhone.install() first, so
 * ACTION_IMAGE_CAPTURE resolves and external storage is mounted; answer() then runs the camera and
 * feeds its result back. They cover a taken photo, a denied camera permission, and a photo whose
 * answer reaches a recreated activity. Results are read back through AppSettings, and before each
 * test the FileProvider path cache is emptied.
 */
package com.milavia.app.wifi.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.milavia.app.wifi.SimulatedPhone;
import com.milavia.app.wifi.base.AppSettings;
import com.wifi.bjyg.fengniao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile page, started by intent as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void profileSavesANonEmptyNameAndAPickedImage() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.nameTip).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText input = sheet.findViewById(R.id.input);
        // Whitespace alone counts as empty: the toast appears and no name is stored.
        input.setText("  ");
        sheet.findViewById(R.id.ok).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(AppSettings.getUserName());
        input.setText("小明");
        sheet.findViewById(R.id.ok).performClick();
        assertEquals("小明", AppSettings.getUserName());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.name)).getText());

        // Storage permissions are granted first, so select_pic starts the picker rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.avatarTip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_pic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(activity.getCacheDir(), "me.png");
        // The picked file is never created; the test checks only that the returned uri's path is
        // stored as the avatar.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getAbsolutePath(), AppSettings.getUserAvatar());
    }

    @Test
    public void takePhotoHasTheCameraWriteTheFileProviderOutputAndSavesIt() throws Exception {
        // Registers the camera activity and mounts external storage; the CAMERA grant lets the tap
        // start the capture directly.
        SimulatedPhone.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.avatarTip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a FileProvider uri under the app's own authority, which the camera writes
        // through the content resolver.
        assertEquals(activity.getPackageName() + ".fileProvider", output.getAuthority());
        SimulatedPhone.answer(activity, capture);
        File photo = new File(AppSettings.getUserAvatar());
        // That uri maps to a file in the app's external Pictures folder, now holding the camera's
        // JPEG.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        assertTrue(photo.length() > 0);
    }

    @Test
    public void deniedCameraOpensNoCamera() {
        SimulatedPhone.install(RuntimeEnvironment.getApplication());
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.avatarTip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // Without CAMERA the tap asks for it, which Robolectric records as a started
        // ACTION_REQUEST_PERMISSIONS intent; getNextStartedActivity removes it from the queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Feeds back a denial using the request's own code and permissions.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Nothing further is started after the denial, so the camera never opens.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void photoTakenWhileTheProfileWasMadeAgainIsSaved() throws Exception {
        SimulatedPhone.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        controller.get().findViewById(R.id.avatarTip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        // Recreating between the start of the capture and its answer means the new instance must
        // still know where the photo goes.
        controller.recreate();
        // The answer goes to the recreated instance, and the saved file must be non-empty.
        SimulatedPhone.answer(controller.get(), capture);
        assertTrue(new File(AppSettings.getUserAvatar()).length() > 0);
    }

    /** FileProvider keeps the folders it read first for the whole run, while each test has its own storage. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // sCache is static, hence get(null); this runs before each test and so before any
        // getUriForFile in it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
