/*
 * Robolectric tests of two screens that open the PictureSelector library through a choice dialog.
 * For SelectLiveCoverActivity, the album choice must start the selector for result with
 * CHOOSE_REQUEST. A result built with PictureSelector.putIntentResult must then relabel the upload
 * button, and the toolbar's confirm must finish with RESULT_OK and hand back the picked media's
 * cut path. For CompanyLOGOActivity, the camera choice must start the selector's camera activity.
 * Both tests share the selector's start-timing state within one JVM, so the second test sleeps
 * before it starts.
 */
package com.evvidor.commonlib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evvidor.commonlib.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static com.evvidor.commonlib.CommonTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a live cover: the album opens, the picked picture is shown and handed back. */
@RunWith(RobolectricTestRunner.class)
public class CoverPictureTest {

    /**
     * Gives each test its own directory, deleted afterwards, for the picture file handed back in
     * the result.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPickedCoverIsShownAndHandedBack() throws Exception {
        SelectLiveCoverActivity cover = Robolectric.buildActivity(SelectLiveCoverActivity.class).setup().get();
        TextView upload = cover.findViewById(R.id.tv_upload_cover);
        // This is the label before any pick; after a result arrives the button must show a
        // different label.
        assertEquals("上传封面", upload.getText().toString());
        upload.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the dialog that the click just showed; its album choice is what
        // starts the selector.
        choice.findViewById(R.id.jump_album).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(cover).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(PictureConfig.CHOOSE_REQUEST, started.requestCode);
        Intent picker = started.intent;
        // Checks only the package of the started component, not which selector screen it is.
        assertTrue(picker.getComponent().getClassName().startsWith("com.luck.picture.lib"));

        // The file exists on disk with three bytes, and the path, cut path and compress path all
        // name it, so whichever one the screen reads leads to the same file.
        File picture = folder.newFile("cover.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCutPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        Intent result = PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
        // Delivers the result for the same intent that was started, so the shadow matches it to
        // CHOOSE_REQUEST when it calls onActivityResult.
        shadowOf(cover).receiveResult(picker, Activity.RESULT_OK, result);
        idle();
        assertEquals("修改封面", upload.getText().toString());

        cover.findViewById(R.id.toolbar_right_sure).performClick();
        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        // The handed-back intent is read with the selector's own obtainMultipleResult, so the
        // screen must return the list in the selector's format with the cut path filled in.
        assertEquals(picture.getPath(),
                PictureSelector.obtainMultipleResult(shadowOf(cover).getResultIntent()).get(0).getCutPath());
    }

    @Test
    public void aCompanyLogoIsTakenWithTheCamera() throws InterruptedException {
        // The selector takes a start within 800 ms of the last one (kept across this JVM's tests)
        // for a double tap.
        Thread.sleep(800);
        CompanyLOGOActivity logo = Robolectric.buildActivity(CompanyLOGOActivity.class).setup().get();
        logo.findViewById(R.id.toolbar_right_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jump_takepic).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(logo).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, started.requestCode);
        // The camera choice goes straight to the selector's camera activity, not to the album.
        assertEquals("com.luck.picture.lib.PictureSelectorCameraEmptyActivity", started.intent.getComponent().getClassName());
    }
}
