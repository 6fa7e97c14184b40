/*
 * Simulates a pulse travelling along a string drawn as 74 beads, with a driving stick at the left
 * end, inside an applet with play, pause, reset and single-step buttons. init reads parameters and
 * starts a thread whose run loads seven images, builds the controls, resets the simulation state
 * and creates the off-screen buffer. Until that buffer exists, paint shows only a loading message.
 * Forward and Backward shift the history array yVal by one cell and recompute yDisp, which paint
 * draws. While playing, a zTimer calls timerAction to step Forward, and action keeps both radio
 * groups locked from the first step until a reset.
 */
import com.maris.awt.RadioButtons;
import com.maris.awt.Slider;
import com.maris.awt.advImageButton;
import com.maris.awt.zImageButton;
import com.maris.util.zITimerListener;
import com.maris.util.zTimer;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

//==========================================================================

public class Sim25 extends Applet implements Runnable, zITimerListener {
    /**
     * Colour of the loading text; init sets it only when the background parameter parses,
     * otherwise it stays null.
     */
    protected Color         m_stringColor   = null;
    protected Color         m_threadColor   = new Color(120, 96, 83);
    protected Thread        m_loadData      = null;
    protected Graphics      m_gr            = null;
    private Graphics        backGC          = null;
    private Image           backBuffer      = null;
    /**
     * Number of images loaded so far; paint appends one " ." per image to the loading message.
     */
    protected int           m_loadProgress  = 0;
    private Image           m_bgImage       = null;
    private Image           m_rbImage       = null;
    private Image           m_playImage     = null;
    private Image           m_pauseImage    = null;
    private Image           m_resetImage    = null;
    private Image           m_fwImage       = null;
    private Image           m_bwImage       = null;                                             
    private zImageButton    m_play          = null;
    private zImageButton    m_pause         = null;
    private zImageButton    m_reset         = null;
    private advImageButton  m_fw            = null;
    private advImageButton  m_bw            = null;
    private Component       m_btIdent       = null;
    private Component       m_btDiff        = null;
    private Component       m_btFixed       = null;
    private Component       m_btFree        = null;
    private RadioButtons    m_rbTypePulse   = null;
    private RadioButtons    m_rbTypeEnd     = null;
    private boolean         m_isRun         = false;
    private zTimer          timer           = null;
    private int             appWidth;
    private int             appHeight;
    private Font            font12          = null;


    /**
     * Position of the leftmost bead; displacements are subtracted from yOrigin, so a positive
     * value is drawn higher.
     */
    private static final int xOrigin = 37;
    private static final int yOrigin = 120;
    /**
     * Horizontal span to where the last string segment ends; the beads themselves reach only
     * separation * stopIndex = 438 pixels.
     */
    private static final int length = 442;
    private static final int yStickEnd = 202;
    private static final int amp = 40;
    private static final int freq = 1;
    private static final int thickness = 6;
    private static final int separation = 6;
    /**
     * Beads run from 0 to stopIndex; maxIndex = 2 * stopIndex, so yVal holds the visible run plus
     * an equally long run that returns from the far end.
     */
    private static final int stopIndex = 73;
    private static final int maxIndex = 146;

    /**
     * maxt equals stopIndex * deltat (73 * 0.04 = 2.92), the time of 73 steps.
     */
    private static final double deltat = 0.04, maxt = 2.92;

    /**
     * Amplitude, angular factor and frequency of the current half-sine; InitData sets them from
     * amp and freq, and the second pulse mode re-rolls A and w.
     */
    double A, w, f;
    /**
     * Sign applied to the returning half of yVal: the fixed-end button sets -1, which inverts it,
     * and the free-end button sets +1.
     */
    double mult = -1;
    /**
     * yVal[k] holds the value emitted k steps ago; yDisp holds the bead heights that are drawn.
     */
    double [] yVal  = new double[maxIndex+1];
    double [] yDisp = new double[stopIndex+1];

    private double m_time = 0;
    private String m_mediaBase = null;
    /**
     * Becomes true once a half-sine has been fully emitted; the step-back button is enabled only
     * after that.
     */
    protected boolean m_isImpuls = false;

    //----------------------------------------------------------------------
    private synchronized void newBackBuffer() {
        // If image creation fails, backGC falls back to the on-screen graphics and paint keeps
        // showing the loading text, because backBuffer stays null.
        backBuffer = getParent().createImage (appWidth, appHeight);
        if(zUtil.sysIsMacOS() && zUtil.sysIsNetscape()) {
            font12 = new Font ("Arial", Font.PLAIN, 11);
        } else {
            font12 = new Font ("Arial", Font.PLAIN, 12);
        }

        if (backBuffer != null) {
            backGC = backBuffer.getGraphics();
            backGC.setFont (font12);
        } else {
            backGC = getGraphics();
        }
    }
    //----------------------------------------------------------------------
    public void paint(Graphics g) {
        // Everything is drawn off-screen and copied in one drawImage, so a frame is never shown
        // half drawn.
        if (backBuffer != null) {
            backGC.drawImage (m_bgImage, 0, 0, this);
            backGC.setColor(m_threadColor);
            int x1 = xOrigin, x2, y1, y2;
            y1 = yOrigin - (int)yDisp [0];
            // Line ends are offset by 3 so each segment joins the centres of the 6-pixel beads.
            int xoffset = 3, yoffset = 3;
            for(int i = 1; i <= stopIndex; i ++) {
                x2 = xOrigin + separation * i;
                y2 =  yOrigin - (int)yDisp[i];

                backGC.drawLine(x1 + xoffset, y1 + yoffset, x2 + xoffset, y2 + yoffset);
                backGC.fillOval(x2, y2, thickness, thickness);
                x1 = x2; y1 = y2;
            }
            // The last segment runs level with bead 73 out to xOrigin + length.
            backGC.drawLine(x1  + xoffset, y1 + yoffset,
                        xOrigin + length + xoffset, yOrigin - (int) yDisp[stopIndex] + yoffset);

            //--- Driving stick at the left end --------------
            int xDes = xOrigin;
            // The stick is a shaded three-pixel line from the first bead's height down to
            // yStickEnd, topped by a 7-pixel-high block, so it follows yDisp[0].
            y1 = yOrigin - (int)yDisp [0];

            backGC.setColor(Color.black);
            backGC.drawLine(xDes - 1,   y1, xDes - 1,   yStickEnd);
            backGC.setColor(Color.gray);
            backGC.drawLine(xDes,       y1, xDes,       yStickEnd);
            backGC.setColor(Color.gray.brighter());
            backGC.drawLine(xDes + 1,   y1, xDes + 1,   yStickEnd);

            backGC.setColor(Color.black);
            backGC.fillRect(xDes - 6,     y1, 2, 7);
            backGC.setColor(Color.gray);
            backGC.fillRect(xDes - 4,     y1, 9, 7);
            backGC.setColor(Color.gray.brighter());
            backGC.fillRect(xDes + 4,     y1, 2, 7);

            g.drawImage (backBuffer, 0, 0, this);
        } else {
            g.setColor (m_stringColor);
            String s = "Loading media";
           // Loop with an empty body: after three images the text reads "Loading media . . .".
           for(int i = 0; i < m_loadProgress; i ++, s += " .");
            g.drawRect (0, 0, appWidth - 1, appHeight - 1);
            g.drawString (s, 20, 20);

        }
    }

    //----------------------------------------------------------------------
    protected boolean IsChangeCursor(zImageButton b, int x, int y) {
        // location() gives the button's position in the applet, so the coordinates are shifted
        // into the button's own before inside() is tested.
        Point p = b.location();

        if(b.isEnabled() && b.inside(x - p.x, y - p.y)) return true;
        return false;
    }
    //----------------------------------------------------------------------
    protected boolean IsChangeCursor(Slider b, int x, int y) {
        if(b.isEnabled() && b.inside(x, y)) return true;
        return false;
    }
    //----------------------------------------------------------------------
    protected boolean IsChangeCursor(RadioButtons b, int x, int y) {
        // The group is asked without coordinates, so x and y do not affect this result.
        if(b.isEnabled() && b.inside()) return true;
        return false;
    }
    //----------------------------------------------------------------------
    public void destroy() {
        removeAll();
        // Stopping the timer first ends timerAction calls before the fields are cleared.
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
    //-- Dereference Large objects ------
        m_loadData = null;
        backGC = null;
        backBuffer = null;
    //-- Dereference Images -------------
        m_bgImage = null;
        m_rbImage = null;
        m_playImage = null;
        m_pauseImage = null;
        m_resetImage = null;
        m_fwImage = null;
        m_bwImage = null;
    //-- Dereference Buttons ------------
        m_play = null;
        m_pause = null;
        m_reset = null;
        m_fw = null;
        m_bw = null;

        m_btIdent = null;
        m_btDiff = null;

        m_btFixed = null;
        m_btFree = null;

        m_rbTypePulse = null;
        m_rbTypeEnd =   null;
    }
    //----------------------------------------------------------------------
    protected boolean InitData() {
        // With amp 40 and freq 1, w = PI, so the first half-sine lasts one time unit, about 25
        // steps of 0.04.
        A = amp;
        f = freq;
        w = Math.PI * f;
        m_time = 0;
        m_isImpuls = false;
        // Loops with empty bodies zero the whole history and the display, giving a flat string.
        for (int i = 0; i <= maxIndex; yVal[i ++] = 0);

        for(int i = 0; i <= stopIndex; yDisp [i ++] = 0);
        return true;
    }
    //----------------------------------------------------------------------
   public void update(Graphics g) {
        // Skips AWT's default clearing of the background, because paint redraws the whole area
        // from the buffer.
        paint(g);
    }
    //----------------------------------------------------------------------
    protected void Forward() {
        // Time advances before the phase is taken, so the first emitted value is A*sin(w*0.04),
        // not 0.
        m_time += deltat;
        double t = w * m_time;

        // The loop runs from the top, so each cell is copied before it is overwritten; the old
        // yVal[maxIndex] drops out.
        for(int i = maxIndex; i > 0; --i) yVal[i] = yVal[i - 1];
        if(m_rbTypePulse.GetActiveIndex() == 0) {
            if(t > Math.PI) {  // <--------------------------------- Identity impuls
                // After the half-sine, the value emitted 73 steps earlier is emitted again, so the
                // pattern repeats every 73 steps.
                yVal[0] = yVal[stopIndex];
                m_isImpuls = true;
            } else
                yVal[0] = A * Math.sin(t);
        } else {
            // Emits zeros after each half-sine; once m_time passes maxt, the clock restarts with
            // random A in 15..40 and w in 2..10, so the next pulse lasts PI/w, about 0.31 to 1.57
            // time units.
            if(t > Math.PI) {  // <-------------- Different impuls
                yVal[0] = 0;
                m_isImpuls = true;
                if(m_time > maxt) {
                    m_time = 0;
                    A = 15 + 25 * Math.random();
                    w = 2  + 8 * Math.random();
                }
            } else
                yVal[0] = A * Math.sin(t);
        }

        // Each bead adds the incoming value at i to the value that has travelled on to 146 - i,
        // scaled by mult. For example, bead 73 gets yVal[73] + mult*yVal[73]: 0 when mult is -1,
        // double when it is +1.
        for(int i = 0; i <= stopIndex; i ++)
            yDisp [i] = yVal[i] + mult * yVal[maxIndex - i];
    }
    //----------------------------------------------------------------------
    protected void Backward() {
        m_time += deltat;
        double t = w * m_time;

        // The loop runs upward, so each cell is read before it is overwritten; yVal[maxIndex] is
        // refilled below.
        for(int i = 0; i < maxIndex; i ++) yVal[i] = yVal[i + 1];
        if(m_rbTypePulse.GetActiveIndex() == 0) {
            // In the first pulse mode, the new yVal[0] is copied to the far end. Once the 73-step
            // pattern fills the line, yVal[146] equals yVal[0], so this undoes one Forward step.
            yVal[maxIndex] = yVal[0];
        } else {
            // m_time still increases here, so the far end receives the current pulse's values
            // under the same clock reset.
            if(t > Math.PI) {
                yVal[maxIndex] = 0;
                if(m_time > maxt) {
                    m_time = 0;
                    A = 15 + 25 * Math.random();
                    w = 2  + 8 * Math.random();
                }
            } else
                yVal[maxIndex] = A * Math.sin(t);
        }

        // The same sum as in Forward, taken over the shifted history.
        for(int i = 0; i <= stopIndex; i ++)
            yDisp [i] = yVal[i] + mult * yVal[maxIndex - i];
    }
    //----------------------------------------------------------------------
	public void timerAction (zTimer t) {
		// Called by the zTimer made in action; each tick is one step plus a repaint request.
		Forward ();
		repaint ();
	}
    //----------------------------------------------------------------------
    public boolean action (Event evt, Object targ)
    {

    // Play locks the radio groups and step buttons, and stops any existing timer before creating a
    // new one with 80, so only one timer drives Forward.
    if(m_play == targ) {
            m_rbTypePulse.disable();
            m_rbTypeEnd.disable();
            m_play.disable();
            m_pause.enable();
            m_bw.disable();
            m_fw.disable();
            m_isRun = true;
        if (timer != null) timer.stop ();
		timer = new zTimer (this, 80);
		timer.start ();
    } else if(m_reset == targ) {
            m_isRun = false;
        // The timer is stopped but kept; play replaces it. InitData flattens the string and
        // restores A and w.
        if (timer != null) timer.stop ();
		InitData();

        m_play.enable();
        m_pause.disable();
            m_bw.disable();
            m_fw.enable();
        m_rbTypePulse.enable();
        m_rbTypeEnd.enable();
        repaint();
    } else if(m_pause == targ) {
            // Pause is enabled only by play, which always creates the timer, so timer is non-null
            // here.
            m_isRun = false;
    m_pause.disable();
    m_play.enable();
            m_fw.enable();
            if(m_isImpuls) m_bw.enable();
    timer.stop ();
    timer = null;
        repaint();
    } else if(m_fw == targ) {
            Forward();
            // Step-back is offered only after a full half-sine has been emitted.
            if(m_isImpuls) m_bw.enable();
            m_rbTypePulse.disable();
            m_rbTypeEnd.disable();
        repaint();
    } else if(m_bw == targ) {
            Backward();
            m_rbTypePulse.disable();
            m_rbTypeEnd.disable();
        repaint();
        } else if(m_btFixed == targ) {
            // Only mult changes and nothing is repainted, so the new sign shows at the next step.
            mult = -1;
        } else if(m_btFree == targ) {
            mult = 1;
        }
        // Reports every event as handled, whatever its target.
        return true;

    }
    //----------------------------------------------------------------------
    public void run () {
        // Runs on the thread started by init. Each image path is mediabase plus a file parameter,
        // and every load bumps the progress shown by paint.
        m_loadProgress = 0;

        m_bgImage = zUtil.loadImage(this, this.getCodeBase(), m_mediaBase +
            this.getParameter ("file1"));
        m_loadProgress ++;
        if (m_gr != null) repaint ();

    m_rbImage = zUtil.loadImage(this, this.getCodeBase(), m_mediaBase +
            this.getParameter ("file2"));
        m_loadProgress ++;
        if (m_gr != null) repaint ();

    m_playImage = zUtil.loadImage(this, this.getCodeBase(), m_mediaBase +
            this.getParameter ("file3"));
        m_loadProgress ++;
        if (m_gr != null) repaint ();

    m_pauseImage = zUtil.loadImage(this, this.getCodeBase(), m_mediaBase +
            this.getParameter ("file4"));
        m_loadProgress ++;
        if (m_gr != null) repaint ();

    m_resetImage = zUtil.loadImage(this, this.getCodeBase(), m_mediaBase +
            this.getParameter ("file5"));
        m_loadProgress ++;
        if (m_gr != null) repaint ();

        m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase +
            getParameter("file6"));
        m_loadProgress ++;
        if (m_gr != null) repaint ();

        m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase +
            getParameter("file7"));
        m_loadProgress ++;
        if (m_gr != null) repaint ();

    m_play = new zImageButton(m_playImage);
		add(m_play);
    // Height is a quarter of the image height (>>> 2); each button stays hidden until setup ends.
    m_play.reshape(7, 268,
            m_playImage.getWidth(this), m_playImage.getHeight(this) >>> 2);
        m_play.hide();

    m_pause = new zImageButton(m_pauseImage);
		add(m_pause);
    m_pause.reshape(106, 268,
            m_pauseImage.getWidth(this), m_pauseImage.getHeight(this) >>> 2);
        m_pause.hide();

    m_reset = new zImageButton(m_resetImage);
		add(m_reset);
    m_reset.reshape(205, 268,
            m_resetImage.getWidth(this), m_resetImage.getHeight(this) >>> 2);
        m_reset.hide();

    m_bw= new advImageButton(this.m_bwImage, 500L, 40L);
		add(m_bw);
    m_bw.reshape(304, 268,
            m_bwImage.getWidth(this), m_bwImage.getHeight(this) >>> 2);
        m_bw.hide();

    m_fw = new advImageButton(this.m_fwImage, 500L, 40L);
		add (m_fw);
    m_fw.reshape(403, 268,
            m_fwImage.getWidth(this), m_fwImage.getHeight(this) >>> 2);
        m_fw.hide();


    // Both groups share one image; the button added first is index 0 in Forward's mode test.
    m_rbTypePulse = new RadioButtons();
    m_btIdent = m_rbTypePulse.Add(
                m_rbImage, 68, 8, this);
    m_btDiff = m_rbTypePulse.Add(
                m_rbImage, 68, 28, this);
        m_rbTypePulse.hide();
        // Starts in the first pulse mode with the fixed end, matching the initial mult of -1.
        m_rbTypePulse.SetActive(m_btIdent);

    m_rbTypeEnd = new RadioButtons();
    m_btFixed = m_rbTypeEnd.Add(
                m_rbImage, 360, 8, this);
    m_btFree = m_rbTypeEnd.Add(
                m_rbImage, 360, 28, this);
        m_rbTypeEnd.hide();
        m_rbTypeEnd.SetActive(m_btFixed);


        // InitData sets A and w for the first step. The buffer is created last because its
        // existence switches paint from the loading text to the string.
        InitData();
        newBackBuffer();

        // On Mac OS the thread waits 500 ms before repainting and showing the controls.
        if (zUtil.sysIsMacOS ()) try {
            Thread.sleep (500);
        } catch (Exception e) {
            // do nothing
        }
        repaint();
        m_play.show();
        m_pause.show();
        m_reset.show();
    // Pause and step-back start disabled; play, reset and step-forward are usable.
    m_pause.disable();
        m_fw.show();
        m_bw.show ();
        m_bw.disable ();
    m_rbTypePulse.show();
    m_rbTypeEnd.show();
}

    //----------------------------------------------------------------------
    public void init () {
    // Null layout, so the reshape calls in run place controls at fixed pixel positions.
    this.setLayout(null);

    appHeight = size().height;
        appWidth = size().width;
        this.m_gr = getGraphics();

    String s = getParameter("background");
    if( s != null ) {
        Color backColor = zUtil.parseHTMLColor(s);
        if(backColor != null) {
            setBackground(backColor);
                    // Each RGB component is subtracted from 255; for example, a background of
                    // (255, 255, 204) gives (0, 0, 51).
                    m_stringColor = new Color(255 - backColor.getRed(),
                                        255 - backColor.getGreen(),
                        255 - backColor.getBlue());
        }
    }
        this.m_mediaBase = getParameter("mediabase");
        // Without mediabase, image paths come straight from the file parameters.
        if(this.m_mediaBase == null) this.m_mediaBase = "";
        // Loading runs on its own thread, so init returns at once while paint shows progress.
        m_loadData = new Thread(this); m_loadData.start();
    }
    //----------------------------------------------------------------------
    public boolean mouseMove(Event evt, int x, int y) {
        // run sets backBuffer only after creating every control, so the checks below never meet
        // unset buttons; the cursor changes only when the parent is a Frame.
        if(this.backBuffer != null) {
            Container cont = this.getParent();

            if(cont instanceof Frame) {
                if(IsChangeCursor(m_rbTypePulse, x, y) ||
                    IsChangeCursor(m_rbTypeEnd, x, y) ||
                    IsChangeCursor(this.m_play, x, y) ||
                    IsChangeCursor(this.m_reset, x, y) ||
                    IsChangeCursor(m_pause, x, y) ||
                    IsChangeCursor(m_bw, x, y) ||
                    IsChangeCursor(m_fw, x, y))
                    ((Frame)cont).setCursor(Frame.HAND_CURSOR);
                else
                    ((Frame)cont).setCursor(Frame.DEFAULT_CURSOR);
            }
        }
        return true;
    }

}

//==========================================================================
//==========================================================================
