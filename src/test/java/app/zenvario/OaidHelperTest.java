package app.zenvario;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.telrotia.hssdk.notproguard.HSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sdk.game.core.util.PrefsStore;

/** The OAID read at start (HSSDK.initMid through OaidHelper): a device without MSA support ends with an empty OAID. */
@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {
    @Test
    public void withoutMsaSupportTheOaidFallsBackToEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> answers = new ArrayList<>();
        OaidHelper helper = new OaidHelper(new OaidHelper.OaidCallback() {
            @Override
            public void onOaidResult(String result) {
                answers.add(result);
            }
        });
        helper.requestOaid(app);
        // the caller is answered once, with an empty id (not null)
        assertEquals(1, answers.size());
        assertEquals("", answers.get(0));
        assertEquals("", helper.oaid);

        // a stored placeholder id is replaced by what the SDK answered
        PrefsStore.getInstance().putString("oaid", "00000000-0000-0000-0000-000000000000");
        HSSDK.initMid(app);
        assertEquals("", PrefsStore.getInstance().getString("oaid"));
    }
}
