package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A music player's notification, passed on to the music provider as track metadata. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicEventHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void styledTitleOfThePlayersNotificationIsBroadcast() {
        SpannableString title = new SpannableString("Blue Moon");
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Bundle extras = new Bundle();
        extras.putCharSequence(Notification.EXTRA_TITLE, title);
        extras.putCharSequence(Notification.EXTRA_TEXT, "Ella");
        Message msg = Message.obtain();
        msg.arg1 = MusicEventHandler.MUSIC_EVENT_META_DATA_UPDATE_SONY;
        msg.obj = extras;

        new MusicEventHandler(app).onReceivedEvent(msg);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertFalse(sent.isEmpty());
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.samsung.accessory.goproviders.samusic.metachanged", last.getAction());
        assertEquals("Blue Moon", last.getStringExtra("title"));
        assertEquals("Ella", last.getStringExtra("artist"));
    }
}
