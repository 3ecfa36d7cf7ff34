/*
 * Drives the house news screen and its area search and checks what they show against the backend.
 * The first test reads the rows of both pager tabs and opens the first information item. It then
 * waits for the download button and checks that the saved file matches the bytes the API serves at
 * the same path. The second test runs three searches in a row on one search screen, so each step
 * starts from the list and empty-page state the search before it left.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.fragment.houseNews.SearchHouseNewsAct;
import com.cn.evneren.uiView.main.HouseNewsAct;
import com.cn.evneren.uiView.main.HouseNewsDetailsAct;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** House news by kind, a search by area, one item's text and attachment. */
public class NewsTest extends BackendTestCase {

    @Test
    public void policiesAndInformationListTheNewsAndAnItemShowsItsTextAndDownloadsItsAttachment() throws IOException {
        HouseNewsAct news = Screens.launch(HouseNewsAct.class);
        View root = news.findViewById(android.R.id.content);
        // The first tab must show exactly these three rows in this order; comparing the whole list
        // fails on an extra, missing or reordered row.
        assertTrue(Screens.await(() -> Lists.rows(root, R.id.house_news_fragment_1_recycler_view, R.id.adapter_house_news_area)
                .equals(Arrays.asList("上海地区购房政策", "深圳地区购房政策", "北京地区购房政策"))));
        ((ViewPager) news.findViewById(R.id.house_news_view_pager)).setCurrentItem(1, false);
        assertTrue(Screens.await(() -> Lists.rows(root, R.id.house_news_fragment_2_recycler_view, R.id.adapter_house_news_area)
                .equals(Arrays.asList("租房合同注意事项", "二手房交易流程说明"))));

        RecyclerView information = news.findViewById(R.id.house_news_fragment_2_recycler_view);
        // Row 0 is the first information item, the first title asserted just above; its text and
        // attachment name are checked below.
        Lists.row(information, 0).performClick();
        // The click only starts an intent; launching the intent taken from Screens.nextScreen
        // builds the details screen the test reads.
        HouseNewsDetailsAct details = (HouseNewsDetailsAct) Screens.launch(Screens.nextScreen(news));
        assertEquals("房屋资讯", Seen.text(details, R.id.base_top_bar_tv));
        assertEquals("签约前核对房东身份和房产证明，约定押金退还条件与维修责任。", Seen.text(details, R.id.house_news_details_tv));
        View download = details.findViewById(R.id.house_news_details_download);
        // The button is awaited rather than read at once, because it must turn visible only after
        // the item's details have loaded.
        assertTrue(Screens.await(() -> download.getVisibility() == View.VISIBLE));
        download.performClick();
        // The attachment is expected in the app's external downloads directory, named after the
        // item's title with .pdf added.
        File file = new File(details.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "租房合同注意事项.pdf");
        assertTrue(Screens.await(() -> ("文件已下载到：" + file.getPath() + "，是否将文件直接分享到微信。").equals(Seen.dialogMessage())));
        // A byte-for-byte match with the file the API serves at this path shows the whole
        // attachment was written, not just a file of that name.
        assertArrayEquals(Api.guest().bytes("/purchase/file/25.pdf"), Files.readAllBytes(file.toPath()));
        // Confirming the share dialog tries to share to WeChat; with no WeChat installed the toast
        // asks the user to install it.
        Seen.confirm();
        assertEquals("请先安装微信", Seen.nextToast());
    }

    @Test
    public void aSearchByAreaShowsOnlyThatAreasNews() {
        HouseNewsAct news = Screens.launch(HouseNewsAct.class);
        news.findViewById(R.id.house_news_search).performClick();
        Intent intent = Screens.nextScreen(news);
        // The news screen must open the search screen with the TAG extra "1".
        assertEquals("1", intent.getStringExtra("TAG"));
        SearchHouseNewsAct search = (SearchHouseNewsAct) Screens.launch(intent);
        RecyclerView found = search.findViewById(R.id.search_house_news_recycler_view);
        Screens.type(search, R.id.search_house_news_auto, "北京");
        search.findViewById(R.id.search_house_news_or_cancel).performClick();
        // A search for an area that has news must list exactly that area's single row.
        assertTrue(Screens.await(() -> Lists.rows(found, R.id.adapter_house_news_area).equals(Collections.singletonList("北京地区购房政策"))));

        // A search for an area with no news must show the empty view and hide the list, rather
        // than leave the previous area's row on screen.
        Screens.type(search, R.id.search_house_news_auto, "广州");
        search.findViewById(R.id.search_house_news_or_cancel).performClick();
        assertTrue(Screens.await(() -> search.findViewById(R.id.search_house_news_data).getVisibility() == View.VISIBLE));
        assertTrue("the other area's news still shows", found.getVisibility() != View.VISIBLE);

        // A search after an empty result must bring the list back and hide the empty view, so both
        // visibilities are checked.
        Screens.type(search, R.id.search_house_news_auto, "深圳");
        search.findViewById(R.id.search_house_news_or_cancel).performClick();
        assertTrue(Screens.await(() -> Lists.rows(found, R.id.adapter_house_news_area).equals(Collections.singletonList("深圳地区购房政策"))));
        assertEquals(View.VISIBLE, found.getVisibility());
        assertTrue(search.findViewById(R.id.search_house_news_data).getVisibility() != View.VISIBLE);
    }
}
