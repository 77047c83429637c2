/*
 * Exercises the character page's tracing canvas, the upload of a tracing, the paged list of a
 * user's tracings and a single work's page under Robolectric at a fixed phone size. Each test
 * signs up a fresh user and gets characters through cloud calls from TestSupport, unlocking them
 * first wherever the canvas must start hidden with the draw button showing. Screens are held in
 * ActivityControllers, so one screen can be paused, stopped and later restarted while another
 * runs; this is how refreshes on returning to a screen are checked. Static fields on Constant
 * carry state between screens and are reset before each test.
 */
package com.zenranor.oracle;

import static com.zenranor.oracle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenranor.oracle.activities.CharacterActivity;
import com.zenranor.oracle.activities.CharacterKindActivity;
import com.zenranor.oracle.activities.CharacterWorkActivity;
import com.zenranor.oracle.activities.CharacterWorkListActivity;
import com.zenranor.oracle.activities.MemberShipActivity;
import com.zenranor.oracle.brush.brushutil.NewDrawPenView;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.model.MySection;
import com.zenranor.oracle.utils.Constant;
import com.zenranor.oracle.utils.SharedParametersService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J8 to J11: tracing on the brush canvas, uploading, the list of my tracings, a work's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class TracingJobsTest {

    @Before
    public void clearSharedState() {
        // Static fields can outlive an activity and a test, so each test starts from these values
        // rather than from whatever the previous test left behind.
        Constant.delPosition = -1;
        Constant.position = -1;
        Constant.position_kind = -1;
        Constant.hasUnlock = false;
        Constant.hasVip = false;
        Constant.characterIDs = null;
        Constant.characterWorks = null;
    }

    /**
     * On a locked page a tap on the raised panel must not move it. On an unlocked page undo, redo
     * and trash must track getHasDraw, and pen colour, canvas colour and pen size can be chosen. A
     * fresh visit must then restore all three choices.
     */
    @Test
    public void traceOnTheBrushCanvasAndKeepPenAndCanvasForTheNextVisit() {
        signUp("13800000801", "pw123456");
        // Locked: the panel opened over the copy prompt takes a tap between its buttons itself.
        CharacterActivity locked = open(character("月")).get();
        // On the locked page the unlock button raises the brush frame; its translationY is kept to
        // check the tap later.
        locked.findViewById(R.id.unlock).performClick();
        idle(500);
        float raised = locked.findViewById(R.id.brushFrame).getTranslationY();
        tapBetweenTrashAndUndoOverTheUnlockButton(locked);
        idle(500);
        // Zero tolerance: the tap over the unlock button must leave the panel exactly where it
        // was.
        assertEquals(raised, locked.findViewById(R.id.brushFrame).getTranslationY(), 0);
        locked.findViewById(R.id.close).performClick();

        // unlocked runs the cloud unlock and fetches the character again, so the parcelable passed
        // to the page carries the unlocked state.
        Character yue = unlocked("月");
        CharacterActivity a = open(yue).get();
        View frame = a.findViewById(R.id.brushFrame);
        assertEquals(View.GONE, frame.getVisibility());
        a.findViewById(R.id.draw).performClick();
        idle(500);
        assertEquals(View.VISIBLE, frame.getVisibility());

        NewDrawPenView pen = a.findViewById(R.id.draw_pen_view);
        // One stroke sets getHasDraw; undo then clears it, redo restores it and trash clears it
        // again.
        stroke(pen);
        assertTrue(pen.getHasDraw());
        a.findViewById(R.id.undo).performClick();
        assertFalse(pen.getHasDraw());
        a.findViewById(R.id.redo).performClick();
        assertTrue(pen.getHasDraw());
        a.findViewById(R.id.trash).performClick();
        assertFalse(pen.getHasDraw());

        ViewGroup pens = a.findViewById(R.id.pen_flow_layout);
        a.findViewById(R.id.pen_color).performClick();
        idle(500);
        assertEquals(View.VISIBLE, pens.getVisibility());
        // Child 2 is a paid colour for this non-member, so tapping it starts MemberShipActivity;
        // the menu is then reopened, and child 1, a free colour, closes it and sets white.
        pens.getChildAt(2).performClick();
        assertEquals(MemberShipActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        idle(500);
        a.findViewById(R.id.pen_color).performClick();
        idle(500);
        pens.getChildAt(1).performClick();
        idle(500);
        assertEquals(View.GONE, pens.getVisibility());
        // nextStarted already consumed the membership intent, so null here means the free colour
        // started nothing.
        assertNull(nextStarted(a));
        assertEquals(0xFFFFFFFF, penColour(a));

        a.findViewById(R.id.canvas_color).performClick();
        idle(500);
        ((ViewGroup) a.findViewById(R.id.canvas_flow_layout)).getChildAt(1).performClick();
        assertEquals(0xff0075b0, canvasColour(a));

        ((SeekBar) a.findViewById(R.id.pen_seek)).setProgress(4);
        assertEquals("5", ((TextView) a.findViewById(R.id.pen_size)).getText().toString());

        a.findViewById(R.id.hideDrawView).performClick();
        idle(500);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.draw).getVisibility());
        a.findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());

        // A new page for the same character must read back the pen colour, canvas colour and
        // slider position saved when the page closed.
        CharacterActivity again = open(yue).get();
        assertEquals(0xFFFFFFFF, penColour(again));
        assertEquals(0xff0075b0, canvasColour(again));
        assertEquals(4, ((SeekBar) again.findViewById(R.id.pen_seek)).getProgress());
    }

    /**
     * The two points checked fit width = 4 × label with label = progress + 1: the default 44 is
     * progress 10 and label 11, and width 4 is progress 0 and label 1.
     */
    @Test
    public void penWidthFollowsTheSliderAndItsLabelStaysTheSameOnTheNextVisit() {
        signUp("13800000802", "pw123456");
        Character yue = unlocked("月");
        CharacterActivity a = open(yue).get();
        SeekBar seek = a.findViewById(R.id.pen_seek);
        TextView size = a.findViewById(R.id.pen_size);
        // Default width 44: slider at 10, and the label the slider itself would show there.
        assertEquals(10, seek.getProgress());
        assertEquals("11", size.getText().toString());
        // The thinnest step: width 4, which must not be taken for "nothing saved".
        seek.setProgress(0);
        assertEquals("1", size.getText().toString());
        a.findViewById(R.id.close).performClick();
        // Read straight from the shared preferences helper, this shows close stores the width
        // itself, 4, and not the slider position 0.
        assertEquals(4, SharedParametersService.getIntValue(a, "PEN_WIDTH"));

        CharacterActivity again = open(yue).get();
        assertEquals(0, ((SeekBar) again.findViewById(R.id.pen_seek)).getProgress());
        assertEquals("1", ((TextView) again.findViewById(R.id.pen_size)).getText().toString());
    }

    /**
     * For a non-member, paid swatches show their lock image and open membership without changing
     * any colour. After membership is set and the page resumes, the locks are hidden and the same
     * swatches apply.
     */
    @Test
    public void lockedColoursOpenMembershipForNonVipAndOpenOnceVip() {
        AVUser user = signUp("13800000803", "pw123456");
        ActivityController<CharacterActivity> c = open(unlocked("月"));
        CharacterActivity a = c.get();
        ViewGroup pens = a.findViewById(R.id.pen_flow_layout);
        ViewGroup canvases = a.findViewById(R.id.canvas_flow_layout);
        // Both menus are checked the same way: child 2 shows its inner lock image and tapping
        // child 5 opens membership.
        for (ViewGroup menu : new ViewGroup[]{pens, canvases}) {
            assertEquals(View.VISIBLE, menu.getChildAt(2).findViewById(R.id.inner_iv).getVisibility());
            menu.getChildAt(5).performClick();
            assertEquals(MemberShipActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        }
        // The defaults, a black pen and a white canvas, are untouched because the paid taps
        // changed nothing.
        assertEquals(0xFF000000, penColour(a));
        assertEquals(0xFFFFFFFF, canvasColour(a));

        // Membership bought meanwhile (what MemberShipActivity leaves behind), then back here.
        user.put("membership", new AVObject("Membership"));
        Constant.hasVip = true;
        // Pause then resume plays the return from the membership screen; the lock state is
        // expected to be read again on resume.
        c.pause().resume();
        assertEquals(View.GONE, pens.getChildAt(2).findViewById(R.id.inner_iv).getVisibility());
        pens.getChildAt(2).performClick();
        ((ViewGroup) a.findViewById(R.id.canvas_flow_layout)).getChildAt(3).performClick();
        // With membership, neither tap starts the membership screen.
        assertNull(nextStarted(a));
        assertEquals(0xffd0021b, penColour(a));
        assertEquals(0xff44617b, canvasColour(a));
    }

    /**
     * Opens the locked home card for 月 and uploads a tracing. The work must then exist on the
     * server and head the page's list, and the character must be unlocked. The home card must also
     * change, and the work must show in the Me tab.
     */
    @Test
    public void uploadATracingUnlocksTheCharacterAndShowsTheWorkEverywhere() throws Exception {
        signUp("13800000901", "pw123456");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = home.get().findViewById(R.id.homeRecycle);
        List<MySection> cards = TracingJobsTest.<MySection>adapter(grid).getData();
        waitFor(() -> !cards.isEmpty());
        idle(500);
        int at = 0;
        while (cards.get(at).isHeader || !"月".equals(((Character) cards.get(at).t).getName())) at++;
        assertFalse(((Character) cards.get(at).t).isUnLock());
        grid.findViewHolderForAdapterPosition(at).itemView.performClick();
        Intent next = nextStarted(home.get());
        // Home is paused and stopped as it would be beneath the character page, so the later
        // restart runs its return path.
        home.pause().stop();

        CharacterActivity a = upload(next);
        RecyclerView mine = a.findViewById(R.id.copy_recycle);
        assertEquals("月", ((TextView) a.findViewById(R.id.character_name)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.character_name).getVisibility());

        // Asks the server directly for this user's works on the character id char-yue; the single
        // upload must have made exactly one.
        List<CharacterWork> onServer = cloud(true, "getMyCharacterWorksOfCharacter", "characterId", "char-yue");
        assertEquals(1, onServer.size());
        String workId = onServer.get(0).getObjectId();
        // The page's first listed work must be the one the server holds.
        assertEquals(workId, ((CharacterWork) adapter(mine).getData().get(0)).getObjectId());
        assertTrue(character("月").isUnLock());

        a.findViewById(R.id.close).performClick();
        // Home comes back through restart, start and resume; the card is then expected to report
        // itself unlocked.
        home.restart().start().resume();
        idle(500);
        int card = at;
        assertTrue(((Character) cards.get(card).t).isUnLock());
        View face = grid.findViewHolderForAdapterPosition(card).itemView;
        // The character image appears asynchronously, so the test waits for it before checking
        // that characterIVbg is gone.
        waitFor(() -> face.findViewById(R.id.characterIV).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, face.findViewById(R.id.characterIVbg).getVisibility());

        TabLayout tabs = home.get().findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idle(500);
        RecyclerView meGrid = home.get().findViewById(R.id.me_recycle);
        assertEquals(workId, ((CharacterWork) adapter(meGrid).getData().get(0)).getObjectId());
    }

    /**
     * From the kind screen of the first home card, uploads a tracing for the first character row.
     * Its radical's progress must go from 0/2 to 1/2, and the matching home card must unlock.
     */
    @Test
    public void aTracingUploadedFromTheKindScreenRaisesItsRadicalProgressAndUnlocksTheHomeCard() throws Exception {
        signUp("13800000902", "pw123456");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = home.get().findViewById(R.id.homeRecycle);
        List<MySection> cards = TracingJobsTest.<MySection>adapter(grid).getData();
        waitFor(() -> !cards.isEmpty());
        idle(500);
        // Tapping position 0 of the home grid starts CharacterKindActivity, and that intent builds
        // the kind screen.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<CharacterKindActivity> kind =
                Robolectric.buildActivity(CharacterKindActivity.class, nextStarted(home.get())).setup();
        home.pause().stop();
        RecyclerView radicals = kind.get().findViewById(R.id.kindRecycle);
        // Waits for more than one item, so row 1 exists to be tapped.
        waitFor(() -> adapter(radicals).getData().size() > 1);
        idle(500);
        // 日部: 日 (free, locked) and 明 (members only).
        TextView progress = radicals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.kind_progress_txt);
        assertEquals("0/2", progress.getText().toString());
        // Row 1 is the free, locked character under the first radical, whose page is opened for
        // the upload.
        radicals.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = nextStarted(kind.get());
        kind.pause().stop();

        upload(next).findViewById(R.id.close).performClick();
        kind.restart().start().resume();
        // The progress may change only after a server answer, so the label is polled rather than
        // asserted at once.
        waitFor(() -> "1/2".equals(text(radicals.findViewHolderForAdapterPosition(0).itemView, R.id.kind_progress_txt)));
        kind.get().findViewById(R.id.backView).performClick();
        kind.pause().stop().destroy();
        home.restart().start().resume();
        idle(500);
        // cards is the list captured before leaving home; card 1 must now report the uploaded
        // character as unlocked.
        assertTrue(((Character) cards.get(1).t).isUnLock());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.characterIV).getVisibility());
    }

    /**
     * With 19 works and 18 a page, the list loads 18 rows and loads the 19th after a scroll. It
     * then asks once more, gets an empty page and stops, so there are three requests in all.
     */
    @Test
    public void myCopiesListShows18APageAndStopsAskingAfterTheLastPage() {
        signUp("13800001001", "pw123456");
        Character ren = unlocked("人");
        makeWorks(ren, 19);
        // Debug logging makes requests appear under the AVOSCloud tag, which listRequests counts.
        AVOSCloud.setDebugLogEnabled(true);
        CharacterActivity a = open(ren).get();
        a.findViewById(R.id.my_copyLine).performClick();
        CharacterWorkListActivity list = Robolectric.buildActivity(CharacterWorkListActivity.class, nextStarted(a)).setup().get();
        RecyclerView grid = list.findViewById(R.id.work_recycle);
        waitFor(() -> grid.getAdapter().getItemCount() == 18);
        assertEquals(1, listRequests());
        // Scrolling to row 17, the last of the first page, triggers the request for the next page.
        grid.scrollToPosition(17);
        waitFor(() -> grid.getAdapter().getItemCount() == 19);
        // The short page is followed by one empty one; after that, scrolling asks for nothing more.
        for (int i = 0; i < 3; i++) {
            // Three rounds of scrolling to the top and back to row 18 give the list every chance
            // to ask again; a count still at 3 shows it stopped.
            grid.scrollToPosition(0);
            idle(500);
            grid.scrollToPosition(18);
            idle(500);
        }
        assertEquals(3, listRequests());
        assertEquals(19, grid.getAdapter().getItemCount());
    }

    /**
     * Opens the newer of two works from the character page. The work page must show its image,
     * relative date and description and link back to the character. Deleting through the menu must
     * then remove exactly that row from the character page, leaving one work on the server.
     */
    @Test
    public void workPageShowsTheWorkOpensItsCharacterAndDeleteDropsItFromTheList() {
        signUp("13800001101", "pw123456");
        Character shan = unlocked("山");
        makeWorks(shan, 2);
        ActivityController<CharacterActivity> c = open(shan);
        RecyclerView mine = c.get().findViewById(R.id.copy_recycle);
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        // Row 0 is the newest work; its id is kept to show later that the row left is the other
        // one.
        String newest = ((CharacterWork) adapter(mine).getData().get(0)).getObjectId();
        mine.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted(c.get());
        c.pause().stop();

        CharacterWorkActivity w = Robolectric.buildActivity(CharacterWorkActivity.class, next).setup().get();
        ImageView work = w.findViewById(R.id.work_iv);
        // The work image loads in the background, so the test waits for a drawable.
        waitFor(() -> work.getDrawable() != null);
        // The work was made moments ago, so the date shows the relative text checked here.
        assertEquals("刚刚", ((TextView) w.findViewById(R.id.date)).getText().toString());
        assertEquals(shan.getDesc(), ((TextView) w.findViewById(R.id.character_desc)).getText().toString());
        w.findViewById(R.id.ch_iv).performClick();
        Intent toCharacter = nextStarted(w);
        assertEquals(CharacterActivity.class.getName(), toCharacter.getComponent().getClassName());
        assertEquals("山", ((Character) toCharacter.getParcelableExtra("character")).getName());

        w.findViewById(R.id.more).performClick();
        // The first menu entry must be delete; clicking it removes the work and finishes the page.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        assertEquals("删除", menu.getAdapter().getItem(0));
        shadowOf(menu).performItemClick(0);
        waitFor(w::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        c.restart().start().resume();
        // Back on the character page, the deleted row is gone without the test reloading anything.
        assertEquals(1, mine.getAdapter().getItemCount());
        assertFalse(newest.equals(((CharacterWork) adapter(mine).getData().get(0)).getObjectId()));
        // A later return to the screen (from the membership screen, say) drops no other row.
        c.pause().resume();
        assertEquals(1, mine.getAdapter().getItemCount());
        // The server agrees: one work is left.
        List<CharacterWork> onServer = cloud(true, "getMyCharacterWorksOfCharacter", "characterId", shan.getObjectId());
        assertEquals(1, onServer.size());
    }

    /**
     * A work opened from the Me tab and not deleted must not make the character page drop a row
     * when that page resumes later.
     */
    @Test
    public void aWorkOpenedFromTheMeTabAndNotDeletedDropsNoRowElsewhere() {
        signUp("13800001102", "pw123456");
        makeWorks(unlocked("木"), 2);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = home.get().findViewById(R.id.tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView meGrid = home.get().findViewById(R.id.me_recycle);
        waitFor(() -> adapter(meGrid).getData().size() == 2);
        idle(500);
        meGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        CharacterWorkActivity w = Robolectric.buildActivity(CharacterWorkActivity.class, nextStarted(home.get())).setup().get();
        // Not deleted: the user goes on to the character and to all its tracings.
        w.findViewById(R.id.ch_iv).performClick();
        ActivityController<CharacterActivity> c = Robolectric.buildActivity(CharacterActivity.class, nextStarted(w)).setup();
        RecyclerView mine = c.get().findViewById(R.id.copy_recycle);
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        c.get().findViewById(R.id.my_copyLine).performClick();
        ActivityController<CharacterWorkListActivity> l =
                Robolectric.buildActivity(CharacterWorkListActivity.class, nextStarted(c.get())).setup();
        RecyclerView all = l.get().findViewById(R.id.work_recycle);
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        // After the full list and back, pause and resume on the character page must leave both
        // rows.
        l.get().findViewById(R.id.backView).performClick();
        c.pause().resume();
        assertEquals(2, mine.getAdapter().getItemCount());
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(RecyclerView list) {
        // An unchecked cast: the caller picks T, and a wrong T fails only when an item is used as
        // that type.
        return (BaseQuickAdapter<T, ?>) list.getAdapter();
    }

    private static ActivityController<CharacterActivity> open(Character character) {
        // The character travels as a parcelable extra under the key character; the idle lets the
        // page's start-up loads run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CharacterActivity.class)
                .putExtra("character", character);
        ActivityController<CharacterActivity> c = Robolectric.buildActivity(CharacterActivity.class, intent).setup();
        idle(500);
        return c;
    }

    private static int penColour(CharacterActivity a) {
        // The pen colour is read from the fill of the pen button's GradientDrawable background.
        return ((GradientDrawable) a.findViewById(R.id.pen_color).getBackground()).getColor().getDefaultColor();
    }

    private static int canvasColour(CharacterActivity a) {
        // The canvas colour is read from the ColorDrawable behind the drawing view.
        return ((ColorDrawable) a.findViewById(R.id.draw_view_bg).getBackground()).getColor();
    }

    /** A finger stroke: down, two moves, up. */
    private static void stroke(View canvas) {
        // All events share the down time t and are 16 ms apart; the four points run from (40, 40)
        // to (180, 150) in the view's coordinates.
        long t = SystemClock.uptimeMillis();
        float[][] points = {{40, 40}, {90, 70}, {140, 120}, {180, 150}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < points.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, actions[i], points[i][0], points[i][1], 0);
            canvas.dispatchTouchEvent(e);
            // obtain takes events from a pool, so each one is recycled after dispatch.
            e.recycle();
        }
    }

    /** A finger tap in the gap between 清空 and 撤销, at a height where the copy prompt's button lies beneath. */
    private static void tapBetweenTrashAndUndoOverTheUnlockButton(CharacterActivity a) {
        // Window coordinates let trash, undo and unlock be compared even though they sit in
        // different parents.
        int[] trash = new int[2], undo = new int[2], unlock = new int[2];
        a.findViewById(R.id.trash).getLocationInWindow(trash);
        a.findViewById(R.id.undo).getLocationInWindow(undo);
        a.findViewById(R.id.unlock).getLocationInWindow(unlock);
        // The midpoint of the gap between trash's right edge and undo's left edge: with trash at
        // 100 and 60 wide and undo at 200, x = (100 + 60 + 200) / 2 = 180.
        float x = (trash[0] + a.findViewById(R.id.trash).getWidth() + undo[0]) / 2f;
        // The middle of the vertical overlap of trash and unlock: with trash spanning 500 to 560
        // and unlock 520 to 600, y = (520 + 560) / 2 = 540.
        float y = (Math.max(trash[1], unlock[1]) + Math.min(trash[1] + a.findViewById(R.id.trash).getHeight(),
                unlock[1] + a.findViewById(R.id.unlock).getHeight())) / 2f;
        // Asserts the point really lies over the unlock button; otherwise the check on the panel
        // would prove nothing.
        assertTrue(x > unlock[0] && y > unlock[1] && y < unlock[1] + a.findViewById(R.id.unlock).getHeight());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            // Sent to the decor view, so the window's own hit testing decides which view gets the
            // tap.
            a.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static Character unlocked(String name) {
        // The unlock comes first and the search follows, so the returned character carries the
        // unlocked state.
        cloud(true, "unlockCharacter", "characterId", character(name).getObjectId());
        return character(name);
    }

    /** On a locked character's page: open the canvas, finish with nothing drawn, then draw and finish. */
    private static CharacterActivity upload(Intent characterPage) throws InterruptedException {
        CharacterActivity a = Robolectric.buildActivity(CharacterActivity.class, characterPage).setup().get();
        // On the locked page, unlock opens the canvas; finishing with nothing drawn must only
        // toast and upload nothing.
        a.findViewById(R.id.unlock).performClick();
        idle(500);
        a.findViewById(R.id.finish).performClick();
        assertEquals("尚未临摹", ShadowToast.getTextOfLatestToast());
        stroke(a.findViewById(R.id.draw_pen_view));
        a.findViewById(R.id.finish).performClick();
        // As on a slow network: the unlock answer runs 2.6 s after the work is created.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        // Runs main-looper tasks one at a time until Constant.characterWorks is set, sleeping
        // while the looper is idle so other threads can post; it gives up after 10 s.
        while (Constant.characterWorks == null && System.currentTimeMillis() < end) {
            if (main.isIdle()) Thread.sleep(10);
            else main.runOneTask();
        }
        // A real 2.6 s sleep with the main looper not run, so work from other threads completes
        // while queued main-thread tasks wait for the waitFor below.
        Thread.sleep(2600);
        RecyclerView mine = a.findViewById(R.id.copy_recycle);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        return a;
    }

    /** Requests of the tracings list screen (18 a page), from the stand-in's debug log. */
    private static long listRequests() {
        // Counts only log lines naming the list function with perPage=18, so calls to the same
        // function with other page sizes are left out.
        return ShadowLog.getLogsForTag("AVOSCloud").stream()
                .filter(l -> l.msg.contains("getMyCharacterWorksOfCharacter") && l.msg.contains("perPage=18")).count();
    }
}
