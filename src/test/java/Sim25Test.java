/*
 * Opens a real Sim25Frame per test, waits for the loader, then presses the applet's buttons with
 * mouse events dispatched on the event thread and checks the enabled states and Sim25's arrays and
 * fields. Each test starts fresh through setUp and is closed by close; start() closes any frame
 * still open, so a test can restart with other parameters. Steps are also taken by calling
 * Forward() directly, which skips the buttons' enabled checks.
 */
import static org.junit.Assert.*;

import com.maris.awt.RadioButtons;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Hosts Sim25 as the start does and drives each job through mouse events on its real controls.
public class Sim25Test {
    private Sim25Frame frame;
    private Sim25 applet;
    private Component play, pause, reset, bw, fw, ident, diff, fixed, free;

    private void start(String... args) throws Exception {
        if (frame != null) close();
        frame = new Sim25Frame(args);
        applet = frame.m_applet;
        // Loading is done once nine components exist and the ninth is visible; 500 tries at 20 ms
        // give up after about 10 seconds.
        for (int i = 0; applet.getComponentCount() < 9 || !applet.getComponent(8).isVisible(); i ++) {
            assertTrue("loading timed out", i < 500);
            Thread.sleep(20);
        }
        Component[] c = applet.getComponents();
        // Relies on Sim25 adding its controls in this order.
        play = c[0]; pause = c[1]; reset = c[2]; bw = c[3]; fw = c[4];
        ident = c[5]; diff = c[6]; fixed = c[7]; free = c[8];
    }

    @Before public void setUp() throws Exception { start(); }

    @After public void close() throws Exception {
        // Goes through Sim25Frame.handleEvent, which stops and destroys the applet and disposes
        // the frame; invokeAndWait makes this finish before the next test.
        EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    }

    private Object field(String name) throws Exception {
        Field f = Sim25.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(applet);
    }

    private int activeIndex(String group) throws Exception {
        return ((RadioButtons) field(group)).GetActiveIndex();
    }

    private static void mouse(Component c, int id) throws Exception {
        // A press or release at (5, 5) inside the component; invokeAndWait means the button's
        // handlers have already run when this returns.
        EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, 5, 5, 1, false)));
    }

    private static void click(Component c) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED);
        mouse(c, MouseEvent.MOUSE_RELEASED);
    }

    private void forward(int steps) {
        for (int i = 0; i < steps; i ++) applet.Forward();
    }

    // Steps taken since the start, up to 73: the first sample of the pulse sits one place behind.
    private int front() {
        int i = applet.yVal.length;
        while (i > 0 && applet.yVal[i - 1] == 0) i --;
        return i;
    }

    /**
     * running means play and step-forward are off and pause on; choices needs every member of both
     * radio groups enabled.
     */
    private void assertControls(boolean running, boolean choices) throws Exception {
        assertEquals(!running, play.isEnabled());
        assertEquals(running, pause.isEnabled());
        assertEquals(!running, fw.isEnabled());
        assertEquals(choices, ident.isEnabled() && diff.isEnabled());
        assertEquals(choices, fixed.isEnabled() && free.isEnabled());
    }

    @Test public void startLoadsMediaAndDrawsTheStringAtRest() throws Exception {
        assertEquals(7, applet.m_loadProgress);
        assertControls(false, true);
        assertTrue(reset.isEnabled());
        assertFalse(bw.isEnabled());
        assertEquals(0, activeIndex("m_rbTypePulse"));
        assertEquals(0, activeIndex("m_rbTypeEnd"));
        assertEquals(-1, applet.mult, 0);
        BufferedImage buffer = (BufferedImage) field("backBuffer");
        // Samples 73 points 6 pixels apart along one row of the back buffer and expects the string
        // colour at each.
        for (int i = 1; i <= 73; i ++)
            assertEquals(new Color(120, 96, 83).getRGB(), buffer.getRGB(37 + 6 * i + 3, 123));
    }

    @Test public void playRunsTheTimerAndLocksTheChoices() throws Exception {
        long t0 = System.currentTimeMillis();
        click(play);
        assertControls(true, false);
        assertFalse(bw.isEnabled());
        Thread.sleep(800);
        int steps = front();
        // Allows no more than one step per 80 ms of elapsed time.
        assertTrue("steps: " + steps, steps >= 3 && steps <= (System.currentTimeMillis() - t0) / 80);
        Thread.sleep(300);
        assertTrue(front() > steps);
    }

    @Test public void pauseStopsTheTimerAndOffersBackAfterAPulse() throws Exception {
        click(play);
        Thread.sleep(250);
        click(pause);
        assertControls(false, false);
        assertFalse(bw.isEnabled());
        double[] paused = applet.yVal.clone();
        Thread.sleep(250);
        assertArrayEquals(paused, applet.yVal, 0);

        // Back stays off until a pulse has gone some way, here 30 steps.
        forward(30);
        click(play);
        click(pause);
        assertTrue(bw.isEnabled());
    }

    @Test public void resetPutsThePulseBackAndKeepsTheEndType() throws Exception {
        click(free);
        forward(30);
        click(play);
        click(reset);
        assertControls(false, true);
        assertFalse(bw.isEnabled());
        assertFalse(applet.m_isImpuls);
        assertEquals(1, applet.mult, 0);
        // The wait proves reset also stopped the timer: the front stays at 0.
        Thread.sleep(200);
        assertEquals(0, front());
        assertArrayEquals(new double[74], applet.yDisp, 0);
    }

    @Test public void stepForwardRepeatsWhileHeld() throws Exception {
        click(fw);
        assertEquals(1, front());
        assertControls(false, false);
        assertFalse(bw.isEnabled());

        // The press posts one step at once (front 2); the repeat starts only later, and after the
        // release the front stops moving.
        mouse(fw, MouseEvent.MOUSE_PRESSED);
        Thread.sleep(250);
        assertEquals(2, front());
        Thread.sleep(550);
        mouse(fw, MouseEvent.MOUSE_RELEASED);
        int steps = front();
        assertTrue("steps: " + steps, steps > 3);
        Thread.sleep(200);
        assertEquals(steps, front());

        forward(30);
        click(fw);
        assertTrue(bw.isEnabled());
    }

    @Test public void stepBackShiftsTheDelayLineTheOtherWay() throws Exception {
        forward(30);
        click(fw);
        double[] before = applet.yVal.clone();
        click(bw);
        // One step back moves every value one place toward index 0, and the old first value comes
        // round to index 146.
        for (int i = 0; i < 146; i ++) assertEquals(before[i + 1], applet.yVal[i], 0);
        assertEquals(applet.yVal[0], applet.yVal[146], 0);
        // With the default fixed end, index 10 shows its value minus the value at its mirror 146 −
        // 10 = 136.
        assertEquals(applet.yVal[10] - applet.yVal[136], applet.yDisp[10], 0);
    }

    @Test public void identicalPulsesRepeatEvery73Steps() throws Exception {
        forward(200);
        double[] shown = applet.yDisp.clone();
        forward(72);
        // 72 steps on, the shape still differs by more than 1 at index 30; the 73rd step brings it
        // back.
        assertNotEquals(shown[30], applet.yDisp[30], 1);
        forward(1);
        assertArrayEquals(shown, applet.yDisp, 1e-9);
    }

    @Test public void differingPulsesDrawANewAmplitudeAndWidth() throws Exception {
        click(diff);
        assertEquals(1, activeIndex("m_rbTypePulse"));
        forward(30);
        assertEquals(0, applet.yVal[0], 0);
        for (int pulse = 0; pulse < 10; pulse ++) {
            forward(74);
            // Every new pulse must draw A in [15, 40) and w in [2, 10).
            assertTrue("A = " + applet.A, applet.A >= 15 && applet.A < 40);
            assertTrue("w = " + applet.w, applet.w >= 2 && applet.w < 10);
        }
        click(ident);
        assertEquals(0, activeIndex("m_rbTypePulse"));
    }

    @Test public void fixedEndInvertsTheReflectionAndFreeEndDoublesIt() throws Exception {
        for (Component end : new Component[] {free, fixed}) {
            click(reset);
            click(end);
            double mult = end == free ? 1 : -1;
            assertEquals(mult, applet.mult, 0);
            forward(86);
            assertTrue(applet.yVal[73] > 30);
            // Where the pulse meets the end, free gives (1 + 1) times the value and fixed gives 0.
            assertEquals((1 + mult) * applet.yVal[73], applet.yDisp[73], 0);
            forward(14);
            // 14 steps later, index 59 = 73 − 14 shows the reflection of index 87 = 73 + 14,
            // scaled by mult.
            assertEquals(mult * applet.yVal[87], applet.yDisp[59], 0);
            assertTrue(mult * applet.yDisp[59] > 30);
        }
    }

    @Test public void disabledControlsPostNoAction() throws Exception {
        forward(30);
        double[] before = applet.yVal.clone();
        // Back and pause are disabled while stopped, so these clicks must leave yVal unchanged.
        click(bw);
        click(pause);
        assertArrayEquals(before, applet.yVal, 0);
        click(play);
        // While running the choices are locked, so mult stays −1 and the pulse type stays at index
        // 0.
        click(free);
        click(diff);
        assertEquals(-1, applet.mult, 0);
        assertEquals(0, activeIndex("m_rbTypePulse"));
    }

    @Test public void cursorIsAHandOverEnabledControls() throws Exception {
        Robot robot = new Robot();
        // Moving back to the applet checks that the cursor returns from hand to default; each wait
        // lasts up to 100 × 20 ms.
        Component[] over = {play, applet, fixed, applet};
        for (int m = 0; m < over.length; m ++) {
            int cursor = over[m] == applet ? Frame.DEFAULT_CURSOR : Frame.HAND_CURSOR;
            Point p = over[m].getLocationOnScreen();
            robot.mouseMove(p.x + 5, p.y + 5);
            for (int i = 0; frame.getCursorType() != cursor && i < 100; i ++) Thread.sleep(20);
            assertEquals(cursor, frame.getCursorType());
        }
    }

    @Test public void parametersSetColoursAndImages() throws Exception {
        start("background=#102030", "file3=background.png");
        assertEquals(new Color(0x102030), applet.getBackground());
        // 0xEFDFCF is 0xFFFFFF minus 0x102030.
        assertEquals(new Color(0xEFDFCF), applet.m_stringColor);
        // file3 replaces the play image with the background one, which sets play's size to 500 ×
        // 75.
        assertEquals(500, play.getWidth());
        assertEquals(75, play.getHeight());

        // Without the leading '#' the colour is refused: no string colour, and the background
        // keeps another colour.
        start("background=102030");
        assertNull(applet.m_stringColor);
        assertNotEquals(new Color(0x102030), applet.getBackground());
    }

    @Test public void closeStopsTheTimerAndDropsTheControls() throws Exception {
        click(play);
        Thread.sleep(200);
        close();
        assertFalse(frame.isDisplayable());
        // Destroying the applet removed every control, and the frozen front shows the timer
        // stopped with it.
        assertEquals(0, applet.getComponentCount());
        int steps = front();
        Thread.sleep(250);
        assertEquals(steps, front());
    }
}
