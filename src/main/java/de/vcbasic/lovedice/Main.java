package de.vcbasic.lovedice;

import unnamed.AnimatedLogoScreen;
import unnamed.AppMidlet;
import unnamed.GameData;
import unnamed.Language;
import unnamed.LogoListener;
import unnamed.MainCanvas;
import unnamed.MidletMenu;
import unnamed.RenderThread;
import unnamed.SplashListener;
import unnamed.SplashScreen2;
import unnamed.StartMenu;

/**
 * The MIDlet: loads the language and the stored data, then shows the logo, the splash screen and
 * the intro on the first start or the start menu.
 */
public final class Main extends AppMidlet implements LogoListener, SplashListener {
    public static Main instance;

    public GameData data;
    public Language language;
    private boolean firstStart;
    private boolean logoDone;
    private boolean splashDone;

    protected void startApp() {
        if (instance != null) {
            return;
        }
        instance = this;
        MainCanvas.getInstance(this);
        this.language = new Language();
        this.data = (GameData) loadAppData();
        this.firstStart = this.data == null;
        this.language.setLanguage(this.firstStart ? localeCode() : this.data.language);
        if (this.firstStart) {
            this.data = new GameData();
            this.data.reset();
            this.data.save();
        }
        new RenderThread().start();
        setScreen(new AnimatedLogoScreen(this));
    }

    /**
     * The language of the phone if there is a table for it, else the first one.
     */
    private String localeCode() {
        String locale = System.getProperty("microedition.locale");
        for (int i = 0; locale != null && i < this.language.codes.length; i++) {
            if (locale.startsWith(this.language.codes[i])) {
                return this.language.codes[i];
            }
        }
        return this.language.codes[0];
    }

    public void animatedLogoScreenDone() {
        if (!this.logoDone) {
            this.logoDone = true;
            setScreen(new SplashScreen2(this, 0, true));
        }
    }

    public void splashScreenScreenDone() {
        if (!this.splashDone) {
            this.splashDone = true;
            setScreen(this.firstStart ? new StartMenu() : new MidletMenu());
        }
    }

    public void exitMidlet() {
        destroyApp(true);
        notifyDestroyed();
    }
}
