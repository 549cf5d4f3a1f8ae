/*
 * Shows splash.png centered on white and, from the constructor, starts a thread that waits two
 * seconds and then calls midlet.splashScreenDone. paint draws the image only once and then drops
 * the reference, so later repaints show plain white. splashScreenPainted is called on every paint.
 */
package unnamed;

import it.evdano.TCalc60;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable
{
  private Image splashImage;
  public TCalc60 midlet;

  public SplashCanvas(TCalc60 midlet)
  {
    this.midlet = midlet;

    try
    {
      this.splashImage = Image.createImage("/splash.png");
    }
    catch (IOException e)
    {
      // If loading fails, the image stays null and paint draws only the white background.
      e.printStackTrace();
    }

    Thread clock = new Thread(this);

    clock.start();
  }

  public final void run()
  {
    synchronized (this)
    {
      try
      {

        this.wait(2000);
      }
      catch (InterruptedException e)
      {
      }
 
      midlet.splashScreenDone();
    }
  }

  public final void paint(Graphics graphics)
  {
    int width = getWidth();
    int height = getHeight();

    graphics.setColor(0xffffff);
    graphics.fillRect(0, 0, width, height);

    if(splashImage != null)
    {
      graphics.drawImage(splashImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
      splashImage = null;
    }

    midlet.splashScreenPainted();
  }
}
