/*
 * Models one 66x40 touch button of the calculator canvas at a fixed (left, top). pressAt hit-tests
 * a point, sets pressed and forwards the press to the owner: a command string goes to appendEntry,
 * an int value goes to handleCommand. paint draws a background image shared by all buttons and
 * centres the label on it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Button {

	/**
	 * 0 for buttons built with a String command, 1 for those built with an int value; pressAt uses
	 * it to pick which owner method to call.
	 */
	private int kind;
	private int value;
	public String label;
	public String command;
	public boolean pressed;
	private int left;
	private int top;
	private CalcCanvas owner;
	/**
	 * Static, so every button shares one pair of images, loaded on the first paint of any button.
	 */
	private static Image normalImage;
	private static Image pressedImage;
	/**
	 * Black text and a medium font unless one of the constructors that take a colour and size is
	 * used.
	 */
	private int textColor = 0;
	private int fontSize = Font.SIZE_MEDIUM;

	public Button(CalcCanvas owner, int left, int top, String label, String command) {
		kind = 0;
		this.left = left;
		this.top = top;
		this.label = label;
		this.command = command;
		this.owner = owner;
	}

	public Button(CalcCanvas owner, int left, int top, String label, String command,
			int textColor, int fontSize) {
		kind = 0;
		this.left = left;
		this.top = top;
		this.label = label;
		this.command = command;
		this.owner = owner;
		this.textColor = textColor;
		this.fontSize = fontSize;
	}

	public Button(CalcCanvas owner, int left, int top, String label, int value) {
		kind = 1;
		this.left = left;
		this.top = top;
		this.label = label;
		this.value = value;
		this.owner = owner;
	}

	public Button(CalcCanvas owner, int left, int top, String label, int value, int textColor,
			int fontSize) {
		kind = 1;
		this.left = left;
		this.top = top;
		this.label = label;
		this.value = value;
		this.owner = owner;
		this.textColor = textColor;
		this.fontSize = fontSize;
	}

	public final boolean pressAt(int x, int y) {
		// The hit box includes x = left + 66 but excludes y = top + 40, so for left = top = 0,
		// (66, 39) hits and (66, 40) misses.
		if ((x >= left) && (x <= (left + 66)) && (y >= top)
				&& (y < (top + 40))) {
			pressed = true;
			if (kind == 1) {
				owner.handleCommand(value);
			} else {
				owner.appendEntry(command);
			}
		} else {
			// A miss clears the flag, so testing one point against every button leaves only the
			// hit button pressed.
			pressed = false;
		}
		return pressed;
	}

	public final void paint(Graphics g) {
		// (left + 33, top + 20) is the middle of the 66x40 box, used to centre both image and
		// label.
		int centerY = top + 20;
		int centerX = left + 33;
		// An IOException is swallowed and leaves normalImage null, so the load is attempted again
		// on the next paint.
		if (normalImage == null) {
			// load images on first access
			try {
				normalImage = Image.createImage("/btn_big.png");
				pressedImage = Image.createImage("/btn_big_pressed.png");
			} catch (IOException e) {

			}
		}
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, fontSize));
		if (pressed) {
			g.drawImage(pressedImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

			g.setColor(textColor);
			// The label sits one pixel right and lower than in the normal state (baseline +9
			// instead of +8), so it looks pushed in.
			g.drawString(label, centerX + 1, centerY + 9, Graphics.HCENTER | Graphics.BASELINE);

		} else {
			g.drawImage(normalImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(textColor);
			g.drawString(label, centerX, centerY + 8, Graphics.HCENTER | Graphics.BASELINE);
		}
	}

}
