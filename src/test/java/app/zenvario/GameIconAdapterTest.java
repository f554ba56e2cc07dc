/*
 * Serves one icon file from a temporary directory on the test server and builds two list rows, one
 * pointing at that file and one at a file never written. After the loads finish, both titles are
 * set, only the first image has a drawable, and the failed load leaves its ImageView empty.
 */
package app.zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.entity.GameIcon;
import com.telrotia.hssdk.notproguard.HSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import testsupport.Program;

/** The game-icon list (GameDialogFragment's adapter): its item layout found through ResourceIds, icons loaded by Glide. */
@RunWith(RobolectricTestRunner.class)
public class GameIconAdapterTest {
    private static GameIcon.Icon icon(String title, String url) {
        GameIcon.Icon i = new GameIcon.Icon();
        i.setIconTitle(title);
        i.setIcon(url);
        return i;
    }

    @Test
    public void iconsLoadIntoTheListAndAMissingOneLeavesItEmpty() throws Exception {
        StandInServer server = Program.server();
        Path dir = Files.createTempDirectory("icons");
        // Only gift.png is written, so the request for missing.png has no file to serve.
        Files.write(dir.resolve("gift.png"), Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT));
        server.files = dir;
        // Creating an activity is what makes HSSDK.getActivity() non-null, which the assertion
        // below checks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        assertNotNull(HSSDK.getActivity());

        List<GameIcon.Icon> icons = new ArrayList<>();
        icons.add(icon("礼包", server.baseUrl() + "/gift.png"));
        icons.add(icon("客服", server.baseUrl() + "/missing.png"));
        GameIconAdapter adapter = new GameIconAdapter(activity, icons);
        View gift = adapter.getView(0, null, parent);
        View missing = adapter.getView(1, null, parent);
        // Rows are attached to a parent in the activity so the image loads can complete against a
        // live view.
        parent.addView(gift);
        parent.addView(missing);
        // Gives the asynchronous image requests time to finish before the drawables are checked.
        Program.pump(1500);

        assertEquals("礼包", ((TextView) Program.view(gift, "wallet_text")).getText().toString());
        assertNotNull("icon loaded", ((ImageView) Program.view(gift, "wallet_img")).getDrawable());
        assertEquals("客服", ((TextView) Program.view(missing, "wallet_text")).getText().toString());
        // No placeholder or error image is set, so a failed load leaves the drawable null.
        assertNull(((ImageView) Program.view(missing, "wallet_img")).getDrawable());
    }
}
