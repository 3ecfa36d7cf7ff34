/*
 * Launches the guide and agreement screens, taps their views, and checks each top-bar title and
 * the URL each WebView last loaded, as recorded by Robolectric's WebView shadow. Every read of the
 * guide's current fragment goes through top, which lets pending work and fragment transactions
 * finish first, so taps that swap fragments show up. One test also fetches the loaded URLs over
 * the network: the picture must decode as an image, and the agreement HTML must carry its title.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.fragment.guide.GuideDetailsFragment;
import com.cn.evneren.fragment.guide.GuideFragment;
import com.cn.evneren.uiView.main.BaseWebAct;
import com.cn.evneren.uiView.main.GuideAct;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** The help guide and the agreement pages, both loaded from the backend. */
public class GuideTest extends BackendTestCase {

    @Test
    public void theHelpMenuOpensATopicAndBackReturnsToTheMenu() {
        GuideAct guide = Screens.launch(GuideAct.class);
        // Tapping a menu picture replaces the menu fragment, so top is read again afterwards
        // rather than reusing the menu.
        top(guide).requireView().findViewById(R.id.guide_iv3).performClick();
        Fragment topic = top(guide);
        assertTrue(topic instanceof GuideDetailsFragment);
        assertEquals("房屋预约说明", Seen.text(topic.requireView(), R.id.base_top_bar_tv));
        // Only the end of the URL is compared, so the host the picture comes from does not matter.
        assertTrue(shadowOf((WebView) topic.requireView().findViewById(R.id.guide_web_view)).getLastLoadedUrl().endsWith("03.jpg"));
        topic.requireView().findViewById(R.id.base_top_bar_back).performClick();
        // Back pops the topic and the menu is on top again; the activity itself stays open.
        assertTrue(top(guide) instanceof GuideFragment);
    }

    @Test
    public void fromAConversationTheTopicOpensAtOnceAndBackLeavesTheGuide() {
        // The CONVERSATION extra makes GuideAct open the 经纪人委托说明 topic directly, with no menu in
        // front of it, so back finishes the activity instead of returning to a menu.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GuideAct.class).putExtra("CONVERSATION", "经纪人预约");
        GuideAct guide = Screens.launch(GuideAct.class, intent);
        Fragment topic = top(guide);
        assertEquals("经纪人委托说明", Seen.text(topic.requireView(), R.id.base_top_bar_tv));
        topic.requireView().findViewById(R.id.base_top_bar_back).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void eachAgreementPageShowsItsTitleAndPage() {
        // Each row holds the WEB_VIEW extra, the expected top-bar title and the expected end of
        // the loaded URL; the fourth file name is compared percent-encoded, as the URL holds it.
        String[][] pages = {{"user_agreement", "用户协议", "022020545636.html"}, {"privacy_protocol", "隐私协议", "022020545638.html"},
                {"qualification_certification_agreement", "认证条款", "service_terms.html"},
                {"member_service_agreement", "会员服务协议", "%E4%BC%9A%E5%91%98%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html"},
                {"house_attestation_protocol", "房本认证隐私政策", "housePolicy.html"}};
        for (String[] page : pages) {
            // A fresh BaseWebAct is launched for every page, so no page's title or URL carries
            // over to the next.
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BaseWebAct.class).putExtra("WEB_VIEW", page[0]);
            BaseWebAct web = Screens.launch(BaseWebAct.class, intent);
            assertEquals(page[1], Seen.text(web, R.id.base_top_bar_tv));
            assertTrue(shadowOf((WebView) web.findViewById(R.id.base_web_view)).getLastLoadedUrl().endsWith(page[2]));
            web.findViewById(R.id.base_top_bar_back).performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void theHelpsFirstPageAndAnAgreementPageLoadFromTheBackend() throws IOException {
        GuideAct guide = Screens.launch(GuideAct.class);
        top(guide).requireView().findViewById(R.id.guide_iv1).performClick();
        String picture = shadowOf((WebView) top(guide).requireView().findViewById(R.id.guide_web_view)).getLastLoadedUrl();
        // ImageIO.read answers null for bytes it cannot decode as an image, so an error page fails
        // this assertion too; a failed connection throws IOException.
        assertNotNull("no picture at " + picture, ImageIO.read(new URL(picture)));

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BaseWebAct.class).putExtra("WEB_VIEW", "user_agreement");
        BaseWebAct web = Screens.launch(BaseWebAct.class, intent);
        String page = shadowOf((WebView) web.findViewById(R.id.base_web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            // The whole page is read as UTF-8 and must contain the exact title tag.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>用户协议</title>"));
        }
    }

    /** The fragment on top of the screen's container (GuideAct's, AgentAct's). */
    static Fragment top(FragmentActivity screen) {
        // Runs before every read of the container; executePendingTransactions commits queued
        // fragment transactions, without which findFragmentById could still answer the fragment
        // being replaced.
        Screens.await(() -> true);
        screen.getSupportFragmentManager().executePendingTransactions();
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_layout_container);
    }
}
