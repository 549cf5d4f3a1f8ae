/*
 * Shows the license text as a touch-scrollable page with "I Agree", which opens the main screen,
 * and "Exit". On the first portrait paint the text is word-wrapped into lines and cached. Each
 * paint derives contentHeight from the line count, and scroll uses it to clamp scrollOffset, which
 * pointer drags change. A wider-than-tall screen shows a request to rotate instead.
 */
package unnamed;

import it.evdano.TCalc60;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LicenseCanvas extends Canvas implements CommandListener {
	private final String LICENSE_TEXT = "This software is FREE\n"
			+ "For more FREE applications\n visit\n" + "www.mobilesoft.example\n\n"
			+ "LICENSE AGREEMENT\n\n"
			+ "IMPORTANT - READ BEFORE COPYING, INSTALLING OR USING\n\n"
			+ "Do not use or load this software and any associated materials"
			+ " until you have carefully read the following terms and "
			+ "conditions. By installing or using this software you agree"
			+ " to the terms and conditions of the following Free License"
			+ " Agreement and Limited Warranty.\n\n" + "TERMS AND CONDITIONS\n\n"
			+ "1. You are granted a non-exclusive license to use this "
			+ "Software subject to your compliance with all of the terms and "
			+ "conditions of this Freeware License.\n\n"
			+ "2. You are granted to reproduce, display, distribute, share and "
			+ "transmit this Software provided that you keep this copyright "
			+ "notice and disclaimer of warranty intact. You must not charge "
			+ "money or fees for this Software product to anyone except to "
			+ "cover distribution costs. \n\n"
			+ "3. You are only granted a license for the machine-readable "
			+ "object code portion of this Software. You may not modify, "
			+ "enhance, reverse engineer or otherwise alter the Software from "
			+ "its current state.\n\n"
			+ "4. You will not have any proprietary rights in and to the "
			+ "Software. You acknowledge and agree that the Licensor retains "
			+ "all copyrights and other proprietary rights in and to the "
			+ "Software.\n\n"
			+ "5. Use within the scope of this license is free of charge and no "
			+ "royalty or licensing fees shall be payable by you. Use beyond "
			+ "the scope of this license shall constitute copyright "
			+ "infringement.\n\n" + "DISCLAIMER OF WARRANTY\n\n"
			+ "6. This Software is provided free of charge.  To the extent "
			+ "permitted by applicable law, this Software is provided to you "
			+ "\"AS IS\" without warranty of any kind, either express or "
			+ "implied, including, without limitation, the implied warranties "
			+ "of merchantability, fitness for a particular purpose, or "
			+ "noninfringement. The copyright holders makes no warranty "
			+ "that all errors have been or can be eliminated from this "
			+ "Software. This Software is provided with all faults and the "
			+ "entire risk is with you.\n\n" + "LIMITATION OF LIABILITY\n\n"
			+ "IN NO EVENT SHALL THE COPYRIGHT HOLDERS OR ANYONE DISTRIBUTING "
			+ "THIS SOFTWARE BE LIABLE OR RESPONSIBLE FOR ANY DAMAGES OR OTHER "
			+ "LIABILITY, WHETHER IN CONTRACT, TORT OR OTHERWISE, ARISING FROM, "
			+ "OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER "
			+ "DEALINGS IN THE SOFTWARE.\n\n"
			+ "If you do not agree with this "
			+ "License Agreement you must not use this Software. This License "
			+ "Agreement is subject to change without notice.";

	private TCalc60 midlet;
	private Command agreeCommand;
	private Command exitCommand;
	
	/**
	 * Null until the first portrait paint, then reused, so the wrap width is fixed by the screen
	 * width at that first paint.
	 */
	private Vector lines;
	/**
	 * Pixels the text is moved up; scroll keeps it between 0 and contentHeight - getHeight().
	 */
	private int scrollOffset = 0;


	/**
	 * Kept so each drag event scrolls only by the movement since the previous event.
	 */
	public int lastPointerY;
	/**
	 * Written by paint and read by scroll, so it is 0 until the first portrait paint.
	 */
	private int contentHeight; // scrollable content height
	private Image downArrowImage;
	private Image upArrowImage;

	public LicenseCanvas(TCalc60 midlet) {
		super();
		// A failed image load is ignored and construction goes on.
		try {
			upArrowImage = Image.createImage("/up.png");
			downArrowImage = Image.createImage("/down.png");
		} catch (Exception e) {

		}
		this.midlet = midlet;
		agreeCommand = new Command("I Agree", Command.OK, 1);
		exitCommand = new Command("Exit", Command.EXIT, 2);
		addCommand(agreeCommand);
		addCommand(exitCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		// Every command other than agreeCommand, in practice Exit, ends the MIDlet.
		if (c == agreeCommand) {
			midlet.showMainScreen();
		} else {
			midlet.quit();
		}
	}

	/**
	 * Only records where the touch started; scrolling itself happens in pointerDragged.
	 */
	public final void pointerPressed(int x, int y) {
		lastPointerY = y;
		repaint();
	}

	public final void pointerReleased(int x, int y) {
	}

	public final void pointerDragged(int x, int y) {
		// A finger moving up scrolls the text forward: going from y = 300 to y = 280 gives
		// dragAmount -20, and so scroll(+20).
		int dragAmount = y - lastPointerY;
		lastPointerY = y;
		scroll(-dragAmount);
		repaint();
	}

	private void scroll(int dy) {
		scrollOffset += dy;
		// For contentHeight 900 and screen height 300 the offset stays within 0..600.
		if (scrollOffset < 0) {
			scrollOffset = 0;
		} else if (scrollOffset > (contentHeight - this.getHeight())) {
			scrollOffset = contentHeight - this.getHeight();
		}
		repaint();
	}

	public final void paint(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		if (w > h) {
			// landscape mode is not supported
			g.setColor(0xff);
			g.fillRect(0, 0, w, h);
			g.setColor(0xFFFFFF);
			Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setFont(f);
			g.drawString("Landscape mode not supported.", w / 2, h / 2,
					Graphics.HCENTER | Graphics.BASELINE);
			g.drawString("Please turn the phone.", w / 2, h / 2 + f.getHeight() + 6,
					Graphics.HCENTER | Graphics.BASELINE);

		} else {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, w, h);
			g.setColor(0);
			Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setFont(f);

			int i;

			// Greedy wrap: characters are added to buf until its width passes w - 20, and the line
			// is then cut at the last space seen.
			if (lines == null) {
                //We'll have to format the text just once at the first draw.
                lines = new Vector();
                String text = LICENSE_TEXT;
                int lineBegin = 0;

				//We allways truncate after the last space before the screen width.
                int lastSpace = 0;

                StringBuffer buf = new StringBuffer();
                for (int c = 0; c < text.length(); c++) {
                    char ch = text.charAt(c);
					if (ch == ' ') {
						lastSpace = c;
					}
					// An explicit newline always ends the line, so an empty buffer gives a blank
					// line, as between paragraphs.
					if (ch == '\n') {
                        lines.addElement(buf.toString());
                            lineBegin = c + 1;
                            buf = new StringBuffer();
                    } else {
                        buf.append(ch);
                        int fw = g.getFont().stringWidth(buf.toString());
						// Setting c to lastSpace makes the loop's c++ resume at the first
						// character after the space, which is where the next line begins.
						if (fw > w - 20) {
                            String newLine = text.substring(lineBegin, lastSpace);
                                lines.addElement(newLine);
                                lineBegin = lastSpace + 1;
                                c = lastSpace;
                            buf = new StringBuffer();
                        }
					}
                }
                // Whatever follows the last break becomes the final line.
                lines.addElement(text.substring(lineBegin));
            }
			//We'll draw a lines.size() text lines
			int textLineHeight = f.getHeight() + 3;
			// offsety grows before each line is drawn, so the first line sits at 20 +
			// textLineHeight - scrollOffset, below the 20-pixel band kept for the up arrow.
			int offsety = 20 - scrollOffset;

			if (scrollOffset > 0) {
				g.drawImage(upArrowImage, w / 2, 0, Graphics.HCENTER | Graphics.TOP);
			}
			// Four extra line heights let the last lines scroll past the bottom band; 50 lines at
			// 15 pixels give 810.
			contentHeight = ((lines.size() + 4) * textLineHeight);

			// The clip keeps text out of the 20-pixel bands at the top and bottom that hold the
			// arrows.
			g.setClip(0, 20, w, h - 40);
			for (i = 0; i < lines.size(); i++) {
				offsety += textLineHeight;
				// Lines entirely outside the visible range are skipped; the clip trims lines that
				// are only partly inside.
				if ((offsety > 0) && (offsety <= (h - 20))) {
					g.drawString((String) lines.elementAt(i), w / 2, offsety, Graphics.HCENTER
							| Graphics.TOP);
				}
			}

			// offsety now holds the last line's y; if it lies at or below the last full row, more
			// text is below, so the clip is widened downward and the down arrow is drawn in the
			// bottom band.
			if (offsety >= h - 20 - textLineHeight) {
				g.setClip(0, 20, w, h);
				g.drawImage(downArrowImage, w / 2, h, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}

	}

}
