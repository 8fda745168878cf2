/*
 * Checks goods shown on the Taobao floor of the home page. homeWithTaobaoFloor edits the server
 * data before the app starts, so that floor is the only home section and goods 112 carries the
 * given mini link, registers the Taobao package, then scrolls until the floor's list has rows.
 * With a mini link, tapping the first goods opens WebActivity on that link and buying there opens
 * the converted link; with an empty one, the converted link opens straight from the home page.
 * taobaoOpened detects the opening through a log line.
 */
package com.solmerel.ui.web;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmerel.AppTestBase;
import com.solmerel.R;
import com.solmerel.beans.TaoBaoLinkBean;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.main.MainActivity;
import com.solmerel.ui.main.tmall.TmallShareActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaobaoGoodsTest extends AppTestBase {

    /** Puts the Taobao floor first on the home page and gives goods 112 this mini link. */
    private MainActivity homeWithTaobaoFloor(String miniLink) throws Exception {
        // The server data is edited before startToMain so the home page's first load already sees
        // it.
        JsonArray sections = server.data().getAsJsonArray("home_sections");
        // Keeps the section at index 3, then empties the same array in place, so the server's data
        // itself holds only that floor.
        JsonElement taobaoFloor = sections.get(3);
        while (sections.size() > 0) sections.remove(0);
        sections.add(taobaoFloor);
        // Only goods with id 112 get mini_tblink; the second test sets it to an empty string.
        for (JsonElement g : server.data().getAsJsonArray("goods"))
            if ("112".equals(((JsonObject) g).get("id").getAsString())) ((JsonObject) g).addProperty("mini_tblink", miniLink);
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Registers a package with this name in Robolectric's package manager, so the app finds it
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        MainActivity main = startToMain();
        login();
        RecyclerView home = (RecyclerView) view(main, R.id.rv_main);
        // The floor is the last row and is only laid out once scrolled into view, so each poll
        // scrolls to the end; the result is not checked, so a missing floor fails later at
        // getChildAt.
        host.runUntil(5000, () -> {
            home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            return view(main, R.id.rv_best_select) != null && ((RecyclerView) view(main, R.id.rv_best_select)).getChildCount() > 0;
        });
        return main;
    }

    private boolean taobaoOpened(String url) throws Exception {
        // Polls the log entries under this tag until one has exactly the openByUrl message for the
        // expected url.
        return host.runUntil(5000, () -> ShadowLog.getLogsForTag("AlibcTrade(stand-in)").stream()
                .anyMatch(l -> l.msg.equals("openByUrl " + url + " (native Taobao client absent)")));
    }

    @Test
    public void taobaoGoodsOpenTheirPageAndBuyInTaobaoWithTheConvertedLink() throws Exception {
        MainActivity main = homeWithTaobaoFloor("https://uland.taobao.com/item?id=6688001");
        ((RecyclerView) view(main, R.id.rv_best_select)).getChildAt(0).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof WebActivity));
        WebActivity web = (WebActivity) host.current();
        // The web page loads the mini link itself, not the converted link that buying opens.
        assertEquals("https://uland.taobao.com/item?id=6688001", shadowOf(web.wv_tmall).getLastLoadedUrl());
        assertEquals("省20.00元", ((TextView) view(web, R.id.tvYhjPrice)).getText().toString());
        assertEquals("赚8.90元", ((TextView) view(web, R.id.tvLeftShare)).getText().toString());
        host.tap("ll_ljgm");
        // Buying opens the converted link, which adds a pid parameter to the item address rather
        // than using the mini link.
        assertTrue(taobaoOpened("https://item.taobao.com/item.htm?id=6688001&pid=A8K2M6"));

        // The share page gets the converted link and the goods.
        TaoBaoLinkBean link = (TaoBaoLinkBean) web.getIntent().getSerializableExtra("taoBaoLinkBean");
        MyRouter.WEB_SHARE(link.share_link, link, (TaobaoGoodsBean) web.getIntent().getSerializableExtra("taobaoGoodsBean"));
        assertTrue(host.runUntil(5000, () -> host.current() instanceof TmallShareActivity));
        TmallShareActivity share = (TmallShareActivity) host.current();
        assertEquals("8.90元", ((TextView) view(share, R.id.tv_share_money)).getText().toString());
        String words = ((TextView) view(share, R.id.tv_copy_words)).getText().toString();
        assertTrue(words, words.contains(link.tpwd) && words.contains(link.share_link) && words.contains("券后价：¥69.00"));
        // The share page puts the copy words on the clipboard as soon as it opens.
        assertEquals(words, ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        ((RecyclerView) view(share, R.id.rcv_tmall_share)).getChildAt(0).findViewById(R.id.ll_share).performClick();
        assertTrue(toastShows("分享成功"));
    }

    @Test
    public void withoutMiniLinkTheConvertedLinkOpensInTaobao() throws Exception {
        MainActivity main = homeWithTaobaoFloor("");
        ((RecyclerView) view(main, R.id.rv_best_select)).getChildAt(0).performClick();
        // With an empty mini link the tap skips WebActivity, so the main activity stays in front.
        assertTrue(taobaoOpened("https://item.taobao.com/item.htm?id=6688001&pid=A8K2M6"));
        assertTrue(host.current() instanceof MainActivity);
    }
}
