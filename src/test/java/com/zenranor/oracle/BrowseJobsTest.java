/*
 * Robolectric tests for first launch and browsing: the guide animation and privacy dialog, the
 * home grid of kinds and characters, a kind's radical page, search, the character screen in two
 * locales, and tab switching. Tests build activities, click views and follow the intents that get
 * started. RecyclerView contents are read through helpers that wait for the adapter to fill and
 * for a given row to be bound. Static flags survive from one test to the next in the same JVM, so
 * the privacy tests reset two of them by reflection first. The counts and names asserted are those
 * of the backend data these tests run against.
 */
package com.zenranor.oracle;

import static com.zenranor.oracle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.commonsdk.UMConfigure;
import com.zenranor.oracle.activities.BaiKeAct;
import com.zenranor.oracle.activities.CharacterActivity;
import com.zenranor.oracle.activities.CharacterKindActivity;
import com.zenranor.oracle.activities.GuideActivity;
import com.zenranor.oracle.activities.MemberShipActivity;
import com.zenranor.oracle.activities.SearchActivity;
import com.zenranor.oracle.fragment.MainFragment;
import com.zenranor.oracle.fragment.MeFragment;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.MySection;
import com.zenranor.oracle.utils.SharedParametersService;
import com.zenranor.oracle.widget.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J1-J7 and J29: the start, privacy consent, home, kind, search, character screen and tabs. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    // J1: the guide animates its lines in, then "open" leads to MainActivity on the home tab.
    @Test
    public void openingAnimationThenOpenShowsHome() {
        // The privacy dialog appears on first start. It is agreed at once, so the test covers only
        // the guide's animation.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.p_sure).performClick();
        View open = guide.findViewById(R.id.open);
        int[] lines = {R.id.logo, R.id.text_first, R.id.text_second, R.id.text_third, R.id.open};
        // Each line starts fully transparent, and a delta of 0 demands exact values.
        for (int id : lines) assertEquals(0f, guide.findViewById(id).getAlpha(), 0f);
        // After 5000 ms of idle time every line has faded fully in and the open button has slid
        // back to a Y translation of 0.
        idle(5000);
        for (int id : lines) assertEquals(1f, guide.findViewById(id).getAlpha(), 0f);
        assertEquals(0f, open.getTranslationY(), 0f);

        open.performClick();
        assertTrue(guide.isFinishing());
        MainActivity main = follow(guide, MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab);
        // Position 0 is the home tab. The Me fragment exists but is hidden, so switching tabs
        // shows and hides fragments rather than replacing them.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(fragment(main, MainFragment.class).isVisible());
        assertTrue(fragment(main, MeFragment.class).isHidden());
    }

    // J2: agreeing saves PRIVACY_SHOW, initialises the analytics SDK, and the next start asks no more.
    @Test
    public void privacyAgreeInitialisesSdkAndIsNotAskedAgain() throws Exception {
        resetSdkFlags(); // static flags outlive earlier tests in this JVM
        // With the flags reset and no stored answer, the dialog is due.
        assertTrue(PrivacyDialog.needShowPrivacy());
        Robolectric.buildActivity(GuideActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // The analytics SDK stays uninitialised until the user agrees.
        assertFalse(UMConfigure.isInit());

        dialog.findViewById(R.id.p_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SharedParametersService.getBooleanValue(CCApplication.mContext, "PRIVACY_SHOW"));
        assertTrue(UMConfigure.isInit());
        assertFalse(PrivacyDialog.needShowPrivacy());

        Robolectric.buildActivity(GuideActivity.class).setup();
        // The second start adds no dialog, so only the dialog from the first start has been shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    // J2 rule: browse only saves PRIVACY_NOT_SURE (no SDK init) and also stops the dialog;
    // its two links open the policy pages.
    @Test
    public void privacyBrowseOnlyAndPolicyLinks() throws Exception {
        resetSdkFlags();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.textOne);
        Spanned spanned = (Spanned) text.getText();
        // The two policy names in the dialog text are ClickableSpans, collected by type over the
        // whole text in span order.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"隐私政策", "服务协议"};
        int[] urls = {R.string.policy_privacy_url, R.string.policy_terms_url};
        for (int i = 0; i < 2; i++) {
            // Each span covers exactly its title inside 《》, and the spans come in the same order
            // as the titles array.
            assertEquals("《" + titles[i] + "》", spanned.subSequence(spanned.getSpanStart(links[i]),
                    spanned.getSpanEnd(links[i])).toString());
            // Calling onClick with the TextView does what a tap on the span does: it starts
            // BaiKeAct with the title and the URL from the string resources.
            links[i].onClick(text);
            Intent page = nextStarted(guide);
            assertEquals(BaiKeAct.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            assertEquals(guide.getString(urls[i]), page.getStringExtra("url"));
        }

        // The browse-only button stores PRIVACY_NOT_SURE instead of PRIVACY_SHOW and does not
        // initialise the SDK.
        dialog.findViewById(R.id.p_scan).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SharedParametersService.getBooleanValue(guide, "PRIVACY_NOT_SURE"));
        assertFalse(SharedParametersService.getBooleanValue(guide, "PRIVACY_SHOW"));
        assertFalse(UMConfigure.isInit());
        // Either answer ends the prompt: needShowPrivacy is false after browse-only too, and the
        // next start shows no new dialog.
        assertFalse(PrivacyDialog.needShowPrivacy());
        Robolectric.buildActivity(GuideActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    // J3: kinds with a full-width header each, 4 cards a row, unlocked and locked faces; collapsing fades the title in.
    @Test
    public void homeListsKindsAndCharacters() {
        signUp("13800001001", "pw123456");
        // Unlocking char-ri before MainActivity is built makes the first character card show its
        // unlocked face.
        cloud(false, "unlockCharacter", "characterId", "char-ri");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.homeRecycle);
        List<MySection> rows = data(grid);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Headers span all 4 columns and characters span 1. The 15 rows hold 3 headers and 12
        // characters, which is three full grid rows of cards, one under each header.
        assertEquals(4, layout.getSpanCount());
        int headers = 0;
        for (MySection row : rows) headers += row.isHeader ? 1 : 0;
        assertEquals(3, headers);
        assertEquals(15, rows.size());
        assertEquals("天象", text(row(grid, 0), R.id.kind_name));
        assertEquals(4, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        // Row 1 is the first character under the first header. Row 3 is a locked one, so its face
        // is hidden and its placeholder background shows.
        assertEquals("日", ((Character) rows.get(1).t).getName());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.characterIV).getVisibility());
        assertEquals(View.GONE, row(grid, 1).findViewById(R.id.characterIVbg).getVisibility());
        assertEquals(View.GONE, row(grid, 3).findViewById(R.id.characterIV).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 3).findViewById(R.id.characterIVbg).getVisibility());

        View title = main.findViewById(R.id.main_title);
        assertEquals(0f, title.getAlpha(), 0f);
        ((AppBarLayout) main.findViewById(R.id.myhome_appBar)).setExpanded(false, false);
        idle(100);
        assertEquals(1f, title.getAlpha(), 0f);
        assertEquals(0f, main.findViewById(R.id.main_header).getAlpha(), 0f);
    }

    // J4: a free card opens the character screen with it; a membership card (not VIP) opens membership.
    @Test
    public void homeCardOpensCharacterOrMembership() {
        // Nobody is signed in, so the free card opens with its placeholder and the membership card
        // leads to the membership screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.homeRecycle);
        // data() is called here only to wait until the grid has rows.
        data(grid);
        // The free card passes its Character as the parcelable extra "character".
        row(grid, 1).performClick();
        Intent next = nextStarted(main);
        assertEquals(CharacterActivity.class.getName(), next.getComponent().getClassName());
        Character character = next.getParcelableExtra("character");
        assertEquals("日", character.getName());
        CharacterActivity screen = Robolectric.buildActivity(CharacterActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unknown).getVisibility());

        // Row 2 is a membership card, and for a user who is not VIP it opens MemberShipActivity.
        row(grid, 2).performClick();
        assertEquals(MemberShipActivity.class.getName(),
                nextStarted(main).getComponent().getClassName());
    }

    // J5: a kind header opens its radicals with unlocked / total and their characters.
    @Test
    public void kindHeaderOpensRadicalsWithProgress() {
        signUp("13800001002", "pw123456");
        // With char-shan unlocked, the mountain radical shows 1 of its 2 characters as unlocked.
        cloud(false, "unlockCharacter", "characterId", "char-shan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.homeRecycle);
        data(home);
        // Row 4 is a header, the kind after the first one, and tapping it opens
        // CharacterKindActivity with that kind.
        row(home, 4).performClick();

        CharacterKindActivity kind = follow(main, CharacterKindActivity.class);
        assertEquals("山川草木", ((TextView) kind.findViewById(R.id.kind_title)).getText().toString());
        RecyclerView grid = kind.findViewById(R.id.kindRecycle);
        List<MySection> rows = data(grid);
        // Each header reads "name unlocked/total" and each card its character. For example, 山部 has
        // 1 of 2 unlocked, which shows as progress 50.
        String[] expected = {"山部 1/2", "山", "岳", "水部 0/1", "水", "木部 0/2", "木", "林"};
        assertEquals(expected.length, rows.size());
        for (int i = 0; i < expected.length; i++) {
            View row = row(grid, i);
            String shown = rows.get(i).isHeader
                    ? text(row, R.id.kind_name) + " " + text(row, R.id.kind_progress_txt)
                    : ((Character) rows.get(i).t).getName();
            assertEquals(expected[i], shown);
        }
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.kind_progress_line).getVisibility());
        assertEquals(50, ((ProgressBar) row(grid, 0).findViewById(R.id.kind_progress)).getProgress());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.characterIV).getVisibility());
    }

    // J6: search icon -> typing lists the matches; clear empties the box; cancel closes.
    @Test
    public void searchListsMatchesClearsAndCancels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();

        SearchActivity search = follow(main, SearchActivity.class);
        EditText box = search.findViewById(R.id.search_edit);
        View clear = search.findViewById(R.id.search_clear);
        // Typed faster than the answers come: the last keyword is the one searched.
        box.append("y");
        box.append("u");
        box.append("e");
        RecyclerView grid = search.findViewById(R.id.search_Recycle);
        data(grid);
        // names() joins the names of all rows, so "月岳" means exactly these two matches in this
        // order, from the last keyword typed. Row 1, 岳, is locked and shows its placeholder
        // background.
        assertEquals("月岳", names(grid));
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.characterIVbg).getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Clearing empties the box and hides the clear button, which shows only while there is
        // text.
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        search.findViewById(R.id.cancel).performClick();
        assertTrue(search.isFinishing());
    }

    // J7: locked shows the placeholder and copy prompt; unlocked shows name, pinyin, text, share
    // (Chinese locale) and my tracings over two pages (15 + 1).
    @Test
    @Config(qualifiers = "zh-rCN")
    public void characterScreenLockedAndUnlocked() {
        // The signed-up user has not unlocked 月, so its screen shows the locked layout.
        signUp("13800001003", "pw123456");
        CharacterActivity locked = open(character("月"));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.unknown).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.copy_line).getVisibility());
        // Name, pinyin, my tracings, draw and share are all hidden while the character is locked.
        for (int id : new int[]{R.id.character_name, R.id.pinyin, R.id.my_copyLine, R.id.draw, R.id.share}) {
            assertEquals(View.GONE, locked.findViewById(id).getVisibility());
        }

        // Sixteen works for 日 fill one page of 15 plus one more row on a second page.
        makeWorks(character("日"), 16);
        cloud(false, "unlockCharacter", "characterId", "char-ri");
        CharacterActivity screen = open(character("日"));
        assertEquals("日", text(screen.getWindow().getDecorView(), R.id.character_name));
        assertEquals("rì", text(screen.getWindow().getDecorView(), R.id.pinyin));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.character_desc).startsWith("甲骨文像太阳之形"));
        assertEquals(View.GONE, screen.findViewById(R.id.unknown).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.copy_line).getVisibility());
        for (int id : new int[]{R.id.my_copyLine, R.id.draw, R.id.share}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        RecyclerView works = screen.findViewById(R.id.copy_recycle);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) works.getAdapter();
        // The first load is awaited until it holds at least a page. Scrolling to row 14 then
        // brings the 16th work.
        waitFor(() -> adapter.getData().size() >= 15);
        works.scrollToPosition(14);
        waitFor(() -> adapter.getData().size() == 16);
    }

    // J7 rule: outside a Chinese locale an unlocked character has no share button.
    @Test
    @Config(qualifiers = "en-rUS")
    public void characterShareHiddenOutsideChineseLocale() {
        signUp("13800001004", "pw123456");
        cloud(false, "unlockCharacter", "characterId", "char-yue");
        // The character is unlocked, so its name shows. The share button stays hidden only because
        // of the English locale.
        CharacterActivity screen = open(character("月"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.character_name).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.share).getVisibility());
    }

    // J29: the tabs switch fragments, also after a rotation; showing Me re-reads the user's VIP
    // state (signed in meanwhile).
    @Test
    public void tabsSwitchAndMeRereadsVipState() {
        // recreate() tears down and rebuilds the activity, as a rotation does, and fragment() then
        // finds the rebuilt activity's fragments.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        Fragment home = fragment(main, MainFragment.class);
        Fragment me = fragment(main, MeFragment.class);
        View meTabVip = me.getView().findViewById(R.id.tobe_vip);
        // Nobody is signed in yet, so the become-VIP row is hidden.
        assertEquals(View.GONE, meTabVip.getVisibility());
        // The sign-up comes after the Me fragment has drawn, which checks that showing the tab
        // re-reads the user.
        signUp("13800001005", "pw123456");

        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // A short idle lets the fragment transaction commit before visibility is checked.
        idle(50);
        assertTrue(me.isVisible());
        assertTrue(home.isHidden());
        // The become-VIP row turns visible once the tab has read the new, non-VIP user.
        waitFor(() -> meTabVip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, me.getView().findViewById(R.id.is_vip).getVisibility());

        tabs.getChildAt(0).performClick();
        idle(50);
        assertTrue(home.isVisible());
        assertTrue(me.isHidden());
    }

    private static void resetSdkFlags() throws Exception {
        // Both are static boolean fields, reached by reflection with setAccessible. setBoolean
        // with a null target writes the static value.
        java.lang.reflect.Field app = CCApplication.class.getDeclaredField("initSdk");
        app.setAccessible(true);
        app.setBoolean(null, false);
        java.lang.reflect.Field um = UMConfigure.class.getDeclaredField("initialized");
        um.setAccessible(true);
        um.setBoolean(null, false);
    }

    private static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        // Returns the first fragment of the requested type, or throws AssertionError if there is
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static List<MySection> data(RecyclerView grid) {
        BaseQuickAdapter<MySection, ?> adapter = (BaseQuickAdapter<MySection, ?>) grid.getAdapter();
        // Waits only until the list is non-empty, not until every row has loaded. The adapter's
        // own list is returned, so later reads see its current contents.
        waitFor(() -> !adapter.getData().isEmpty());
        return adapter.getData();
    }

    private static View row(RecyclerView grid, int position) {
        // The holder is looked up again on each poll. If it is not laid out yet, the grid scrolls
        // to it.
        waitFor(() -> {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
            if (holder == null) grid.scrollToPosition(position);
            // The row is ready when its holder exists, is not the adapter's empty-view
            // placeholder, and no layout pass is running. The second lookup below then returns
            // that holder's view.
            return holder != null && holder.getItemViewType() != BaseQuickAdapter.EMPTY_VIEW && !grid.isComputingLayout();
        });
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String names(RecyclerView grid) {
        StringBuilder names = new StringBuilder();
        for (Object row : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            // Each row is cast to a character section, and the names are joined with no separator,
            // so rows 月 and 岳 give "月岳".
            names.append(((Character) ((MySection) row).t).getName());
        }
        return names.toString();
    }

    private static CharacterActivity open(Character character) {
        // Uses the same "character" extra key that a home card puts on its intent.
        Intent intent = new Intent(CCApplication.mContext, CharacterActivity.class).putExtra("character", character);
        return Robolectric.buildActivity(CharacterActivity.class, intent).setup().get();
    }
}
