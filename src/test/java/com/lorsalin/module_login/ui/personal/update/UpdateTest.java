/*
 * Covers the app-update path. The first test fakes a newer version from setting/version, and
 * MainAutoShowDialogManager on a bare FragmentActivity shows UpdateConfirmDialog. Tapping update
 * starts DownloadService, which the test runs itself with buildIntentService, first against an
 * address that cannot connect and then against the offered URL. It then checks the ACTION_DOWNLOAD
 * broadcasts, the full progress bar, the install intent and the saved bytes. The second test
 * serves an apk from a MockWebServer that gzips only when the request asks for it, and expects the
 * saved file to equal the raw bytes.
 */
package com.lorsalin.module_login.ui.personal.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.manager.MainAutoShowDialogManager;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.ui.dialog.UpdateConfirmDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

public class UpdateTest extends AppTest {

    /** A newer version offers the update; DownloadService fetches the apk, broadcasts progress, then installs it. */
    @Test public void newerVersionDownloadsAndInstalls() throws Exception {
        // versionCode 8 with forceUpdate 1 is the offer the dialog is expected to show;
        // downloadUrl ends in download/app.apk, so the file is saved as app.apk.
        GameServer.answer("setting/version", "{\"versionCode\":8,\"versionName\":\"1.0.8\",\"note\":\"修复\","
                + "\"forceUpdate\":1,\"downloadUrl\":\"${server}download/app.apk\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainAutoShowDialogManager manager = new MainAutoShowDialogManager(activity);
        // The receiver is registered before the dialog exists, so DownloadService's broadcasts can
        // reach it and update the button and the progress bar.
        manager.registerUpdateReceiver();
        manager.showDialog();
        settle();
        UpdateConfirmDialog dialog = (UpdateConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // A download that fails brings the update button back; a second tap downloads again.
        dialog.findViewById(R.id.rl_update_btn).performClick();
        // Robolectric only records startService, so the test takes the intent and runs the service
        // itself.
        Intent failing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Port 1 on loopback is used as an address where no server listens; the connection fails
        // and the service reports the failure.
        Robolectric.buildIntentService(DownloadService.class, new Intent(failing).putExtra("downloadUrl", "http://127.0.0.1:1/app.apk"))
                .create().handleIntent();
        settle();
        // After the failure, the update button is expected to be visible again so the user can
        // retry.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_update_btn).getVisibility());
        dialog.findViewById(R.id.rl_update_btn).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        settle();

        // After the failure (-2), the service sends one Intent object twice, progress then the end (-1): the record
        // keeps the last extras.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> UpdateConstants.ACTION_DOWNLOAD.equals(i.getAction())).collect(Collectors.toList());
        // The three records are the failure broadcast from the first run and the two sends of the
        // second run.
        assertEquals(3, sent.size());
        File apk = new File(activity.getCacheDir(), "app.apk");
        // The saved file sits in the cache directory and is named after the URL's last path
        // segment, here app.apk.
        assertEquals(apk.getAbsolutePath(), sent.get(2).getStringExtra("apkFile"));
        SeekBar bar = dialog.findViewById(R.id.psb_progress);
        // The progress bar ending at its maximum shows that the final progress broadcast reached
        // the dialog.
        assertEquals(bar.getMax(), bar.getProgress());
        // The install is started from the activity as ACTION_VIEW with the apk MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(new byte[] {'P', 'K', 3, 4, 20, 0, 0, 0}, Files.readAllBytes(apk.toPath()));
    }

    /** The apk is saved as served by a server that gzips only when asked. */
    @Test public void apkSavedAsServed() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 20, 0, 0, 0};
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Closing the gzip stream, which the try block does, writes its trailer; only then is the
        // compressed array complete.
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) { out.write(apk); }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                // String.valueOf turns a missing header into "null", which does not contain
                // "gzip", so such a request gets the raw bytes.
                boolean gzip = String.valueOf(request.getHeader("Accept-Encoding")).contains("gzip");
                return new MockResponse().setHeader("Content-Encoding", gzip ? "gzip" : "identity")
                        .setBody(new Buffer().write(gzip ? zipped.toByteArray() : apk));
            }
        });
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = "http://127.0.0.1:" + server.getPort() + "/served.apk";
        // There is no settle() here: the server is shut down and the file is read right after
        // handleIntent returns, so the download must complete inside that call.
        Robolectric.buildIntentService(DownloadService.class, new Intent().putExtra("downloadUrl", url)
                .putExtra("isSilent", true)).create().handleIntent();
        server.shutdown();
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served.apk");
        // Whether or not the client asked for gzip, the file must hold the uncompressed bytes;
        // saving the gzip body undecoded would fail this check.
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }
}
