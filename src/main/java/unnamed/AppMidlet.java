/*
 * The lifecycle callbacks do nothing. The MIDlet saves and loads one object through its AppStorage
 * under the fixed name RmsStorageName, reads its version property, and shows screens on the
 * MainCanvas it gets for itself.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

public class AppMidlet extends MIDlet {
    public final AppStorage storage = new AppStorage();
    private final static String RmsStorageName = "appRms";

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
    }

    public boolean saveAppData(Object data) {
        try {
            // Storage is opened before every write; an IOException is printed and reported only
            // through the false return.
            storage.open();
            storage.write(data, RmsStorageName);
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public Object loadAppData() {
        Object data = null;
        try {
            // Unlike saving, no open() call comes first; a failed read prints its trace and
            // returns null.
            data = storage.read(RmsStorageName);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return data;
    }

    public  String getMidletVersion() {
		try {
			String midletVersion = getAppProperty("MIDlet-Version");
			
			// A blank or whitespace-only version becomes null, as does any exception, so callers
			// test only for null.
			if (midletVersion != null && midletVersion.trim().length() == 0) {
				midletVersion = null;
			}

			return midletVersion;
		} catch (Exception e) {
			return null;
		}
    }

    public MainCanvas getDisplay() {
        return MainCanvas.getInstance(this);
    }

    public void setScreen(SizeListener screen) {
        getDisplay().show(screen);
    }

    public void backlightOn() {
    }
}
