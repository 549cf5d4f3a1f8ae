/*
 * Shows a white about screen of centered text and, from the constructor, starts a thread that
 * waits five seconds and then calls the midlet's quit method. paint finds a vertical start that
 * centers the text block, then draws each line twice: first in light grey one pixel right and
 * down, then in black on top, which gives a drop shadow.
 */
package unnamed;

import it.evdano.TCalc60;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutCanvas extends Canvas implements Runnable
{
  /**
   * Kept so run can reach quit once the delay ends.
   */
  public TCalc60 midlet;

  public AboutCanvas(TCalc60 midlet)
  {
    this.midlet = midlet;

    // The timer starts when the canvas is constructed, not when it is first shown.
    Thread clock = new Thread(this);

    clock.start();
  }

  public final void run()
  {
    synchronized (this)
    {
      try
      {
        // The timed wait releases this object's monitor and returns after at most 5000 ms, or
        // sooner if notified. An interrupt is swallowed, so quit is still called either way.
        this.wait(5000);
      }
      catch (InterruptedException e)
      {
      }

      midlet.quit();
    }
  }

  public final void paint(Graphics graphics)
  {
    int width = getWidth();
    int height = getHeight();

    graphics.setColor(0xffffff);
    graphics.fillRect(0, 0, width, height);

    Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    graphics.setFont(font);
    graphics.setColor(0x000000);

    // Each line gets the font height plus 6 pixels. Eight line slots have seven gaps between the
    // first and last baselines, so y centers 7 * lineHeight: with a font height of 14 and a height
    // of 640, lineHeight is 20 and y = (640 - 140) / 2 = 250.
    int lineHeight = font.getHeight() + 6;
    int numLines = 7; // 8 righe - 1
    int y = (height - (lineHeight * numLines)) / 2;
    
    graphics.setColor(0xdddddd);
    graphics.drawString("Touch Calc 60", (width / 2) + 1, y + 1, Graphics.HCENTER | Graphics.BASELINE);
    
    graphics.setColor(0x000000);
    graphics.drawString("Touch Calc 60", (width / 2), y, Graphics.HCENTER | Graphics.BASELINE);

    y += lineHeight;

    graphics.setColor(0xdddddd);
    graphics.drawString("Ver. 1.1 (Beta)", (width / 2) + 1, y + 1, Graphics.HCENTER | Graphics.BASELINE);
    
    graphics.setColor(0x000000);
    graphics.drawString("Ver. 1.1 (Beta)", (width / 2), y, Graphics.HCENTER | Graphics.BASELINE);

    y += lineHeight;

    graphics.setColor(0xdddddd);
    graphics.drawString("by", (width / 2) + 1, y + 1, Graphics.HCENTER | Graphics.BASELINE);
    
    graphics.setColor(0x000000);
    graphics.drawString("by", (width / 2), y, Graphics.HCENTER | Graphics.BASELINE);

    y += lineHeight;

    graphics.setColor(0xdddddd);
    graphics.drawString("Northwind Labs", (width / 2) + 1, y + 1, Graphics.HCENTER | Graphics.BASELINE);
    
    graphics.setColor(0x000000);
    graphics.drawString("Northwind Labs", (width / 2), y, Graphics.HCENTER | Graphics.BASELINE);

    // Two advances in a row leave one blank line between the two groups of text.
    y += lineHeight;

    y += lineHeight;
    
    graphics.setColor(0xdddddd);
    graphics.drawString("For more FREE applications", (width / 2) + 1, y + 1, Graphics.HCENTER | Graphics.BASELINE);
    
    graphics.setColor(0x000000);
    graphics.drawString("For more FREE applications", (width / 2), y, Graphics.HCENTER | Graphics.BASELINE);

    y += lineHeight;
    
    graphics.setColor(0xdddddd);
    graphics.drawString("visit", (width / 2) + 1, y + 1, Graphics.HCENTER | Graphics.BASELINE);
    
    graphics.setColor(0x000000);
    graphics.drawString("visit", (width / 2), y, Graphics.HCENTER | Graphics.BASELINE);

    y += lineHeight;

    // The last line is bold and has no shadow. It stays black because the color set just before is
    // kept.
    graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
    graphics.drawString("www.mobilecalc.example", (width / 2), y, Graphics.HCENTER | Graphics.BASELINE);
   
  }
}
