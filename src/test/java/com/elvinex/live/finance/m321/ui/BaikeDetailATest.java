/*
 * Follows an academy search result into its article screen and checks what the embedded web view
 * loaded. It reuses openSearch and titles from the sibling tests to reach a populated result list,
 * then builds the detail screen from the started intent. fetch re-reads the loaded address over
 * plain HTTP so the page's content can be checked as well as its address.
 */
package com.elvinex.live.finance.m321.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class BaikeDetailATest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** What the stand-in answers for a page the app loaded. */
    public static String fetch(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one token; an empty body would make next throw instead of returning an empty string.
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void aSearchResultOpensItsArticleFromTheStandIn() throws Exception {
        BaikeSearchA search = BaikeSearchATest.openSearch();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.search_view)).setText("黄金");
        // Called here only to wait for and lay out the keyword results, so that child 0 is the
        // first result row.
        BaikeXueyuanATest.titles(list);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();

        BaikeDetailA article = Robolectric.buildActivity(BaikeDetailA.class, detail).setup().get();
        // The webview id names a container, and the WebView itself is its first child.
        WebView web = (WebView) ((android.view.ViewGroup) article.findViewById(R.id.webview)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Checks the article is loaded from the stub server's detail page, with its query string
        // left open.
        assertTrue(loaded, loaded.startsWith(stub.server.url() + "/app/1802/xueyuan/baikedetail.php?"));
        assertTrue(fetch(loaded).contains("<h1>黄金的避险属性</h1>"));
    }
}
