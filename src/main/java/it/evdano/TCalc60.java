/*
 * Runs the calculator MIDlet's screen flow. On first start (calcCanvas still null) startApp shows
 * the splash canvas; after a pause it shows the existing calculator again. splashScreenDone asks
 * RecordStoreCheck.ensureRecordStore whether the license screen must come first, and the license
 * screen's "I Agree" leads to showMainScreen. The calculator canvas is built once and reused, and
 * failures in this flow become a modal error alert.
 */
package it.evdano;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutCanvas;
import unnamed.CalcCanvas;
import unnamed.LicenseCanvas;
import unnamed.RecordStoreCheck;
import unnamed.SplashCanvas;

public class TCalc60 extends MIDlet {
	private CalcCanvas calcCanvas; // mainscreen
	private SplashCanvas splashCanvas; // splashscreen

	public void startApp() {
		// calcCanvas is set only in showCalcCanvas, so null here means the calculator has never
		// been shown and the splash runs; a resume skips the splash.
		if (calcCanvas == null) {
			/*
			 * Start splash screen.
			 */
			splashCanvas = new SplashCanvas(this);
			getDisplay().setCurrent(splashCanvas);
		} else {
			getDisplay().setCurrent(calcCanvas);
		}
	}

	private void showNextScreen() {
		try {
			// True sends the user through the license screen first, false goes straight to the
			// calculator.
			if (RecordStoreCheck.ensureRecordStore()) {
				// show license screen
				Display display = getDisplay();
				LicenseCanvas lc = new LicenseCanvas(this);
				display.setCurrent(lc);
			} else {
				// go the main screen
				showMainScreen();
			}
		} catch (Exception re) {
			// Any exception from the check or screen setup is shown as an alert; with no next
			// screen the display returns to the current displayable once it is dismissed.
			showError(re.getMessage(), null);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void showCalcCanvas() {
		// Created lazily and kept, so the calculator state survives every later switch back to it.
		if (calcCanvas == null) {
			calcCanvas = new CalcCanvas(this);
		}

		getDisplay().setCurrent(calcCanvas);
	}

	public void showLicenseScreen() {
		Display display = getDisplay();
		LicenseCanvas lc = new LicenseCanvas(this);
		display.setCurrent(lc);
	}

	public void showMainScreen() {
		showCalcCanvas();
	}

	public void splashScreenPainted() {
	}

	public void splashScreenDone() {
		// main screen
		showNextScreen();
	}

	public MIDlet getApplicationMidlet() {
		return this;
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	public void quit() {
		notifyDestroyed();
	}

	public void bye() {
		getDisplay().setCurrent(new AboutCanvas(this));
	}

	public void showError(String message, Displayable next) {
		Alert a = new Alert("Error!", message, null, AlertType.ERROR);
		// FOREVER keeps the alert up until the user dismisses it.
		a.setTimeout(Alert.FOREVER);

		if (next != null) {
			getDisplay().setCurrent(a, next);
		} else {
			getDisplay().setCurrent(a);
		}
	}

}
