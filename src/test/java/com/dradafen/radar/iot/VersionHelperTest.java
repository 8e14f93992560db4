/*
 * Both tests run the firmware path against a CloudServer that serves files from stubs/firmware.
 * The first reads the OTA version through HttpManagerSY and hands it to VersionHelper. It then
 * downloads the file while collecting the progress percentages, and checks that the saved bytes
 * equal the served file. The second calls downloadOTA directly, once for that file and once for a
 * name the server does not hold.
 */
package com.dradafen.radar.iot;

import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.http.CloudStandIn;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.iot.http.bean.Version;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * FirmwareActivity's job: read the newest firmware version from the cloud, keep it, download the
 * file with progress.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionHelperTest {

    /**
     * This file name must exist under stubs/firmware, because both tests compare the downloaded
     * bytes with it.
     */
    private static final String NEWEST = "T5.06.M00.B532.bin";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudStandIn();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void newestFirmwareIsReadAndDownloadedWithProgress() throws Exception {
        CloudStandIn.Result answer = new CloudStandIn.Result();
        HttpManagerSY.getInstance().getOTAVersion(answer);
        answer.await().assertSuccess();
        VersionHelper.getInstance().setVersion((Version) answer.data);
        Version version = VersionHelper.getInstance().getVersion();
        assertEquals(NEWEST, version.getVersionName());

        // A thread-safe list is used because the progress callback and the test thread both touch
        // it.
        List<Integer> progress = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        VersionHelper.getInstance().download(version.getVersionName(), percent -> {
            progress.add(percent);
            if (percent == 100) {
                done.countDown();
            }
        });
        // The latch opens only when 100 is reported, so a download that stops short fails after 20
        // seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertTrue(VersionHelper.getInstance().isDownload(NEWEST));
        assertArrayEquals(Files.readAllBytes(new File("stubs/firmware", NEWEST).toPath()),
                HttpManagerSY.getInstance().getFirmware(NEWEST));
        // The stored newest version is reported as newer than B531 for this product id.
        assertTrue(VersionHelper.getInstance().isHaveNew("00020204002301", "T5.06.M00.B531"));
    }

    @Test
    public void downloadOTAWritesTheFileOrReportsTheFailure() throws Exception {
        CloudStandIn.Result saved = new CloudStandIn.Result();
        HttpManagerSY.getInstance().downloadOTA(NEWEST, saved);
        saved.await().assertSuccess();
        assertArrayEquals(Files.readAllBytes(new File("stubs/firmware", NEWEST).toPath()),
                Files.readAllBytes(new File(AppHelper.getOtaPath(NEWEST)).toPath()));

        CloudStandIn.Result missing = new CloudStandIn.Result();
        HttpManagerSY.getInstance().downloadOTA("T5.06.M00.B999.bin", missing);
        // A missing file must end in onError rather than success. await still returns because
        // either callback opens the latch.
        assertFalse(missing.await().success);
    }
}
