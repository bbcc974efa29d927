/*
 * Draws a dark-gray progress bar along the bottom edge of the splash screen from a background
 * thread. run advances from 2/50 to 50/50 of the width, one step every 20 ms, so the bar is full
 * after 49 steps, about one second. After that it keeps polling until the splash screen is hidden.
 */
package de.lorronix.inf.ti.raven.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SplashScreen;

public class SplashScreenWithProgressBar extends Thread
{
  private final SplashScreen splashScreen;

  private Graphics2D g;


  public SplashScreenWithProgressBar(SplashScreen splashScreen)
  {
    this.splashScreen = splashScreen;
    g = this.splashScreen.createGraphics();
  }


  @Override
  public void run()
  {
    int i = 1;
    while (splashScreen.isVisible()) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {}
      // After i reaches 50 the loop only sleeps and polls visibility; it stops drawing.
      if (i < 50) {
        i++;
        try {
          update((i / (float) 50));
        } catch (IllegalStateException e) {
          // the splash screen may already be closed; nothing fatal
        }
      }
    }
  }


  public void update(float progress)
  {
    // Values outside 0 to 1 are ignored and nothing is drawn.
    if (progress < 0 || progress > 1) {
      return;
    }
    Rectangle splashBounds = splashScreen.getBounds();
    // The bar is as tall as one line of text in the current font.
    int progressBarHeight = g.getFontMetrics().getHeight() + 0;
    // For example, a 400-pixel-wide splash at progress 0.5 gives a 200-pixel bar, drawn from the
    // left edge.
    int progressBarWidth = (int) (splashBounds.width * progress);
    int progressBarStartYPos = splashBounds.height - progressBarHeight;

    g.setColor(Color.DARK_GRAY);

    // progressbar
    g.fillRect(0, progressBarStartYPos, progressBarWidth, progressBarHeight);

    // Pushes what was drawn into the graphics context onto the visible splash screen.
    splashScreen.update();
  }

}
