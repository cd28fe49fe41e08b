package com.welnelix.umindsleep.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.user.PersonalInfoActivity;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * A new avatar from a picture file: picked, cropped by the system's crop screen, uploaded through
 * the cloud replacement and shown again after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarJobTest {
    private final Ui ui = new Ui();

    /** Writes a JPEG picture of one colour. */
    private static void picture(File file, int size, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void avatarFromAPictureIsUploadedAndShownAfterRestart() throws Exception {
        Activity main = Accounts.signedIn(ui, Ui.newPhone(), "secret1");
        Accounts.openMine(ui);
        ui.click(R.id.tvNickname);
        Activity info = ui.waitFor(PersonalInfoActivity.class);
        ui.click(R.id.rlAvatar);
        Ui.clickInDialog(R.id.tvImage);

        // The gallery answers with a picture file.
        Intent pick = ui.waitOutside(Intent.ACTION_PICK);
        File photo = new File(info.getCacheDir(), "photo.jpg");
        picture(photo, 400, Color.BLUE);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The system's crop screen writes its square to the place the app asked for.
        Intent crop = ui.waitOutside("com.android.camera.action.CROP");
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), 200, Color.RED);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        ui.waitUntil(() -> !Accounts.profileValue("headPath").isEmpty(), "avatar address on the server");
        String url = Accounts.profileValue("headPath");
        assertTrue(url, url.startsWith(Accounts.host() + "/files/"));

        // At the next start the main screen fetches the profile and keeps the avatar file.
        assertEquals(MainActivity.class, ui.restart().getClass());
        File kept = new File(UserInfoManager.getUserHead(url));
        ui.waitUntil(kept::isFile, "avatar file " + kept);
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        ui.waitUntil(() -> kept.length() == served.length, "whole avatar file");
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));
    }
}
