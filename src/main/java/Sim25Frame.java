import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

//==========================================================================
// Stands in for the browser: hosts one Sim25 directly in a Frame, 500 x 300, and answers its
// parameters as an HTML page's param tags would. The defaults name the placeholder media in
// media/ beside this class; name=value arguments override them.

public class Sim25Frame extends Frame implements AppletStub {
    private Hashtable<String, String>   m_params    = new Hashtable<String, String>();
    protected Sim25                     m_applet    = new Sim25();

    public Sim25Frame(String[] args) {
        super("Sim25");
        m_params.put("background", "#FFFFFF");
        m_params.put("mediabase", "media/");
        String[] files = {"background", "radio", "play", "pause", "reset", "forward", "back"};
        // Sets file1 to file7 in this order, so file1 is background.png and file7 is back.png.
        for (int i = 0; i < files.length; i ++) m_params.put("file" + (i + 1), files[i] + ".png");
        for (String a : args) {
            int eq = a.indexOf('=');
            // Only the first '=' splits, so a value may contain '='. An argument with no '=', or
            // one starting with '=', is ignored. A later argument for the same name wins.
            if (eq > 0) m_params.put(a.substring(0, eq), a.substring(eq + 1));
        }
        // The stub has to be set before init(), since the applet reads its parameters through it.
        m_applet.setStub(this);
        m_applet.setPreferredSize(new Dimension(500, 300));
        add(m_applet);
        pack();
        // The applet's loader thread needs a showing parent for its back buffer.
        show();
        m_applet.init();
        m_applet.start();
    }
    //----------------------------------------------------------------------
    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            // Same order as a browser: stop, then destroy, then the window goes away.
            m_applet.stop();
            m_applet.destroy();
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }
    //----------------------------------------------------------------------
    public boolean isActive() {
        // The applet counts as active exactly while this frame is on screen.
        return isShowing();
    }
    //----------------------------------------------------------------------
    public URL getDocumentBase() {
        // Relative media names resolve beside this class, as they would beside a page.
        return getCodeBase();
    }
    //----------------------------------------------------------------------
    // The folder or jar that holds this class.
    public URL getCodeBase() {
        try {
            // Resolving "." against the class file's own URL gives its folder, also inside a jar.
            return new URL(Sim25Frame.class.getResource("Sim25Frame.class"), ".");
        } catch (MalformedURLException e) {
            return null;
        }
    }
    //----------------------------------------------------------------------
    public String getParameter(String name) {
        return m_params.get(name);
    }
    //----------------------------------------------------------------------
    public AppletContext getAppletContext() {
        return null;
    }
    //----------------------------------------------------------------------
    public void appletResize(int width, int height) {
    }
    //----------------------------------------------------------------------
    public static void main(String[] args) {
        new Sim25Frame(args);
    }
}
