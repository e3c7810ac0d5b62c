/*
 * Exercises the app's update flow against the StubServerRule server. It covers the check run after
 * start and the one from settings, the forced dialog below the minimum version, the APK download
 * handed to the installer, and a download that fails. The check answers on another thread and
 * shows its dialog on the main thread. Each test therefore polls, sleeping and idling the main
 * looper in turn, rather than idling once.
 */
package com.elvinex.live.finance.m000.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StartApp;
import com.elvinex.live.finance.StubServerRule;
import com.elvinex.live.finance.m152.ui.SettingsScreensTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Lets the check's thread answer and the main thread show its dialog. */
    private static Dialog waitForDialog() throws InterruptedException {
        // Polls up to 100 times at 50 ms each, about 5 s. It returns null if no dialog appeared,
        // which the callers' assertNotNull or later clicks then expose.
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog;
    }

    /** 设置 → 检查更新, with the rights a download and the installer need: the update dialog. */
    private static Dialog offerTheUpdateFromTheSettings(Application app) throws InterruptedException {
        // The storage permissions and the install-packages allowance are granted before the click,
        // since the download and the install intent depend on them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        SettingsScreensTest.openSettings().findViewById(R.id.about_version).performClick();
        return waitForDialog();
    }

    /** The launcher, then the update check 3 s after the main screen opens: its dialog. */
    private static Dialog offerTheUpdateAtTheStart() throws Exception {
        StartApp.openMain();
        // Moves the main looper's clock on by 3 s, so the check posted after the main screen opens
        // runs now instead of never.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return waitForDialog();
    }

    /** The update check 3 s after the start offers this build (V1.0.2, digits 102) the update, to take or close. */
    @Test
    public void theStartOffersThisBuildTheUpdateWhichTheUserCanClose() throws Exception {
        Dialog dialog = offerTheUpdateAtTheStart();
        assertNotNull(dialog);
        assertEquals("V1.0.5: 行情列表与快讯改进", ((TextView) dialog.findViewById(R.id.text_body)).getText().toString());
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    /** An install older than the stand-in's minimum 100 ("1.0", digits 10): the update is forced. */
    @Test
    public void aVersionBelowTheMinimumGetsTheForcedUpdateDialog() throws Exception {
        // The version name must change before openMain, because the start reads it when it
        // compares with the server's minimum.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0";
        Dialog dialog = offerTheUpdateAtTheStart();
        assertNotNull(dialog);
        assertEquals("V1.0.5: 行情列表与快讯改进", ((TextView) dialog.findViewById(R.id.text_body)).getText().toString());
        // In the forced case the close button is GONE and the dialog cannot be cancelled, so
        // neither a button nor a back press dismisses it.
        assertEquals(View.GONE, dialog.findViewById(R.id.close_btn).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /** 设置 → 检查更新 → 确定: the APK that the answer names downloads and goes to the installer. */
    @Test
    public void theVersionRowDownloadsTheNamedApkAndOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Dialog dialog = offerTheUpdateFromTheSettings(app);
        dialog.findViewById(R.id.ok_btn).performClick();
        Intent install = null;
        // The download runs off the main thread, so this polls for up to about 5 s until the
        // install intent is started. If none arrives, install stays null and the next line throws.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Opening the downloaded file as a zip and finding a known entry shows that the path holds
        // the archive the server sent, not just a name.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertNotNull(apk.getEntry("assets/version.json"));
        }
    }

    /** A download that fails closes the progress dialog and says so on the screen. */
    @Test
    public void aFailedDownloadIsReportedOnTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Dialog dialog = offerTheUpdateFromTheSettings(app);
        // The server stops only after the dialog is on screen, so the check succeeds and only the
        // download meets a dead server.
        stub.server.stop();

        dialog.findViewById(R.id.ok_btn).performClick();
        // Polls up to 100 times at 50 ms until the failure toast text appears.
        for (int i = 0; i < 100 && !"网络异常，下载失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("网络异常，下载失败", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the progress dialog the click opened, and the failure must have
        // closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
