package com.samsung.accessory.goproviders.sagallery.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.samsung.android.gearoplugin.provider.GearSettingsProvider;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The gallery receiver agent saving an image the watch sends to the phone's pictures folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAGalleryReceiverFTServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aReceivedFileWithoutExtensionKeepsTheSameNamedPictureOnAGear() throws Exception {
        Robolectric.setupContentProvider(GearSettingsProvider.class, Settings.AUTHORITY);
        Settings.System.putString(app, "last_connnected_device_type", "Gear S2");
        File picture = new File(SAGalleryReceiverFTService.PICTURES_GEAR_DIR, "photo");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), "old".getBytes());

        SAGalleryReceiverFTService service = new SAGalleryReceiverFTService(app);
        List<String> targets = new ArrayList<>();
        Field transfer = SAGalleryReceiverFTService.class.getDeclaredField("mSAFileTransfer");
        transfer.setAccessible(true);
        transfer.set(service, new SAFileTransfer(service, service) {
            @Override
            public void receive(int transactionId, String filePath) {
                targets.add(filePath);
            }
        });
        service.onTransferRequested(1, "/watch/photo");
        File received = new File(targets.get(0));
        Files.write(received.toPath(), "new".getBytes());
        service.onTransferCompleted(1, received.getPath(), SAFileTransfer.ERROR_NONE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("old", new String(Files.readAllBytes(picture.toPath())));
    }
}
