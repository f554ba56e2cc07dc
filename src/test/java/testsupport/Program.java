package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

import server.StandInServer;

/** What the tests share: the stand-in server on the port of the app's server_base_url setting, and running the main looper. */
public final class Program {
    private Program() {
    }

    public static StandInServer server() {
        Application app = RuntimeEnvironment.getApplication();
        String base = app.getString(app.getResources().getIdentifier("server_base_url", "string", app.getPackageName()));
        return StandInServer.start(URI.create(base).getPort());
    }

    /** Runs the main looper (its clock too) for ms of real time, so that server replies and posted work arrive. */
    public static void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        return (T) root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }
}
