/*
 * Tests the shopping grid with its category tabs, the goods page's like toggle, and the list of
 * liked goods. Login and toast reading reuse PromoScreensTest's helpers, so the key-value store
 * holds the same token and user bean. The test server starts once for the class, and the cached
 * user is cleared before each test. icon reads which drawable resource a view's background was
 * made from, which is how the like state is checked.
 */
package com.example.blke.activity.shopping;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.R;
import com.example.blke.activity.promo.PromoScreensTest;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O6: the shopping grid with its categories, the goods page's like toggle, my liked goods. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        // Accounts made here stay on the shared server for the class, so each test uses its own
        // number.
        Screens.startServer();
    }

    @Before
    public void loggedOut() {
        MobileUser.clearInstance();
    }

    @Test
    public void goodsGridPagesAndFiltersByCategory() throws Exception {
        PromoScreensTest.login("13750000021");
        Screens screens = new Screens();
        ShoppingActivity shop = (ShoppingActivity) screens.launch(new Intent(BaseApp.mApp, ShoppingActivity.class));
        // Both pages load without scrolling: 6 goods in all and hasMore false.
        assertTrue("both pages", screens.waitFor(() -> shop.items.size() == 6 && !shop.hasMore));
        assertEquals("保温杯", shop.items.get(0).name);
        GridView grid = shop.findViewById(Screens.id("grid"));
        ListAdapter cells = grid.getAdapter();
        int plain = 0;
        while (!"0".equals(shop.items.get(plain).is_shipping)) plain++;
        // The view made for item 0 (which shows the shipping label) is reused for the plain item,
        // to check that binding clears the label rather than keeping it.
        View reused = cells.getView(plain, cells.getView(0, null, grid), grid); // 保温杯's cell, 包邮
        assertEquals("", ((TextView) reused.findViewById(Screens.id("shipping"))).getText().toString());
        // The tab strip is the scroll view's single child; its 4 children are the category tabs.
        ViewGroup tabs = (ViewGroup) shop.tabScrollView.getChildAt(0);
        assertEquals(4, tabs.getChildCount());

        // Tab 2 reloads the grid with categoryId 2, which has 2 goods.
        tabs.getChildAt(2).performClick();
        assertTrue(screens.waitFor(() -> shop.items.size() == 2 && shop.categoryId == 2));
        assertEquals("牛肉干", shop.items.get(0).name);

        // The second cell is goods 3, whose id the opened goods page must carry.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ShopWebActivity page = screens.waitForScreen(ShopWebActivity.class);
        assertEquals("3", page.goodsId);
        screens.back();
        screens.tap(Screens.id("nav_right_tv"));
        screens.waitForScreen(MyLikeShoppingActivity.class);
    }

    @Test
    public void goodsPageTogglesLikeAndMyLikesListsIt() throws Exception {
        PromoScreensTest.login("13750000022");
        Screens screens = new Screens();
        // The goods page is opened directly with the extras it reads: the URL, goods id, type, and
        // is_shopping.
        ShopWebActivity page = (ShopWebActivity) screens.launch(new Intent(BaseApp.mApp, ShopWebActivity.class)
                .putExtra("mUrl", "http://app.service.example/shopping/goods/4").putExtra("goodsId", "4")
                .putExtra("type", "1").putExtra("is_shopping", true));
        // The like toggle is the view with this id; its state shows only through its background
        // drawable.
        View like = page.findViewById(Screens.id("activity_webview_backImage"));
        assertTrue(screens.waitFor(() -> icon(like) == R.drawable.unfavorite));
        // With is_shopping set, the loading panel must be hidden once the page is up.
        assertEquals("loading panel hidden", View.GONE, page.findViewById(Screens.id("layout_loading")).getVisibility());
        screens.tap(Screens.id("activity_webview_backImage"));
        // One tap turns the icon from unfavorite to favorited and shows the added toast.
        assertTrue(screens.waitFor(() -> icon(like) == R.drawable.favorited));
        assertEquals("已添加到我的喜欢", PromoScreensTest.toast());

        screens.launch(new Intent(BaseApp.mApp, MyLikeShoppingActivity.class));
        ListView list = screens.current().findViewById(Screens.id("list"));
        // The adapter counts one entry more than the liked goods, so a single like gives 2.
        assertTrue(screens.waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 2));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShopWebActivity again = screens.waitForScreen(ShopWebActivity.class);
        assertEquals("4", again.goodsId);
        // The page opened from my likes must load the liked state, so the same toggle now removes
        // the like.
        assertTrue(screens.waitFor(() -> icon(again.findViewById(Screens.id("activity_webview_backImage"))) == R.drawable.favorited));
        screens.tap(Screens.id("activity_webview_backImage"));
        assertTrue(screens.waitFor(() -> icon(again.findViewById(Screens.id("activity_webview_backImage"))) == R.drawable.unfavorite));
        assertEquals("已取消喜欢", PromoScreensTest.toast());
    }

    /** My likes: empty; a second page when scrolled to its end. */
    @Test
    public void myLikesEmptyAndPaged() throws Exception {
        String token = PromoScreensTest.login("13750000023");
        Screens screens = new Screens();
        MyLikeShoppingActivity empty = (MyLikeShoppingActivity) screens.launch(new Intent(BaseApp.mApp, MyLikeShoppingActivity.class));
        // A new account has no likes and shows the empty message; its button closes the screen.
        assertTrue(screens.waitFor(() -> "您还未添加喜欢的商品".equals(PromoScreensTest.text(screens, "empty"))));
        screens.tap(Screens.id("button"));
        assertTrue(empty.isFinishing());

        // Goods 1 to 5 are liked through the server directly, one more than the first page of 4.
        for (int id = 1; id <= 5; id++) {
            Screens.post("shopping/like", "{\"token\":\"" + token + "\",\"goods_id\":\"" + id + "\"}");
        }
        Screens paged = new Screens();
        paged.launch(new Intent(BaseApp.mApp, MyLikeShoppingActivity.class));
        ListView list = paged.current().findViewById(Screens.id("list"));
        // First page: 4 goods plus the extra entry; scrolling to the end loads the fifth, giving 5
        // + 1.
        assertTrue(paged.waitFor(() -> list.getAdapter().getCount() >= 4 + 1));
        list.setSelection(list.getCount() - 1);
        assertTrue("second page", paged.waitFor(() -> paged.idleFor(20) != null && list.getAdapter().getCount() == 5 + 1));
    }

    static int icon(View v) {
        // Returns 0 when the view has no background, so a missing background never matches a
        // drawable id.
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
