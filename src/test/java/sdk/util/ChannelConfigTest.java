package sdk.util;

import static org.junit.Assert.assertEquals;

import com.belvenor.jqgamesdk.utils.RequestFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel: an APK that carries none (MCPTool finds no channel text) gives the default channel, sent in every jq request head. */
@RunWith(RobolectricTestRunner.class)
public class ChannelConfigTest {
    @Test
    public void withoutAChannelInTheApkTheDefaultsAreUsedAndSent() throws Exception {
        ChannelConfig config = ChannelConfig.getInstance();
        assertEquals("1", config.getChannelId());
        assertEquals("0", config.getAdId());
        assertEquals("0", config.getAdFlag());
        assertEquals("1001", config.getMetaData("wan_app_id"));

        JSONObject head = new JSONObject(RequestFactory.getInstance().initBody()).getJSONObject("head");
        assertEquals("1", head.getString("channelId"));
        assertEquals("0", head.getString("adId"));
    }
}
