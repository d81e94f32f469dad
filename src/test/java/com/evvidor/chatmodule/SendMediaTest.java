/*
 * Opens the conversation with u1001 and sends media through its input panel. An extension index on
 * the panel starts an ACTION_GET_CONTENT picker. pick answers that picker with a file URI, or
 * cancels it, through Robolectric's result delivery. The test then reads the conversation back
 * from ChatManager and counts the rows drawn. Images are real 40x30 PNGs written by png, so the
 * sizes stored in the sent content can be checked. The sticker test writes its PNG into a sticker
 * folder under the app files directory before the conversation opens, then taps the first sticker
 * in the emotion layout.
 */
package com.evvidor.chatmodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.chatmodule.kit.conversation.ConversationInputPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.StickerMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import static com.evvidor.chatmodule.ChatTests.idle;
import static com.evvidor.chatmodule.ChatTests.intent;
import static com.evvidor.chatmodule.ChatTests.list;
import static com.evvidor.chatmodule.ChatTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending an image, a file and a sticker from a conversation's input panel. */
@RunWith(RobolectricTestRunner.class)
public class SendMediaTest {
    private final Conversation peer = new Conversation(Conversation.ConversationType.Single, "u1001", 0);

    @Before
    public void setUp() {
        ChatTests.signIn();
    }

    private ConversationActivity openConversation() {
        Intent i = intent(ConversationActivity.class);
        i.putExtra("conversation", peer);
        return open(ConversationActivity.class, i);
    }

    /**
     * Creates the folder if missing and writes a 40 by 30 ARGB bitmap as PNG; the 40 and 30
     * asserted later come from here.
     */
    private static File png(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the panel's extension at the index and answers its picker with the file (null: canceled). */
    private static void pick(ConversationActivity a, int extension, File file) {
        ConversationInputPanel panel = a.findViewById(R.id.inputPanelFrameLayout);
        // Index 0 is used for images and 1 for files, as the casts in the tests show.
        panel.setExtensionClick(extension);
        // Consumes the next activity started for result; if that is not a content picker the
        // assertion fails.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        if (file == null) {
            // A canceled picker returns with null data.
            shadowOf(a).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        // Lets the send triggered by the result complete before the test reads messages.
        idle();
    }

    private List<Message> sent() {
        // Up to 10 messages of the conversation; the assertions expect oldest first.
        return ChatManager.Instance().getMessages(peer, null, 10);
    }

    @Test
    public void aPickedImageAndFileAreSentAndShown() throws IOException {
        ConversationActivity a = openConversation();
        File image = png(a.getCacheDir(), "photo.png");
        pick(a, 0, image);
        // A PNG picked through the file extension is sent as a FileMessageContent named after the
        // file, so the message type follows the extension used, not the file's contents.
        pick(a, 1, png(a.getCacheDir(), "report.png"));

        List<Message> sent = sent();
        assertEquals(2, sent.size());
        ImageMessageContent img = (ImageMessageContent) sent.get(0).content;
        assertEquals(image.getAbsolutePath(), img.localPath);
        // 40 is the bitmap width written by png.
        assertEquals(40, img.localwidth);
        assertEquals("report.png", ((FileMessageContent) sent.get(1).content).name);
        // One row per sent message.
        assertEquals(2, list(a.getWindow().getDecorView(), R.id.msgRecyclerView).getAdapter().getItemCount());
    }

    @Test
    public void aCanceledPickSendsNothing() {
        ConversationActivity a = openConversation();
        pick(a, 0, null);
        assertTrue(sent().isEmpty());
    }

    @Test
    public void aTappedStickerIsSent() throws IOException {
        // Written before the conversation opens, and the only file in that folder, so the first
        // sticker in the layout is expected to be this one.
        File sticker = png(new File(androidx.test.core.app.ApplicationProvider.getApplicationContext()
                .getFilesDir(), "sticker"), "smile.png");
        ConversationActivity a = openConversation();
        // Tapping the emotion button opens the layout that holds the stickers.
        a.findViewById(R.id.emotionImageView).performClick();
        ViewGroup stickers = a.findViewById(R.id.emotionLayout);
        stickers.getChildAt(0).performClick();
        idle();
        StickerMessageContent content = (StickerMessageContent) sent().get(0).content;
        assertEquals(sticker.getAbsolutePath(), content.localPath);
        // 30 is the bitmap height written by png.
        assertEquals(30, content.height);
    }
}
