/*
 * Undecorated splash window: the constructor waits until the given image has loaded, sizes itself
 * to 299 by 366 and centers on screen. paint then draws the image with a fixed caption.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Date;

import javax.swing.JWindow;

/**
 * Login Splash Window
 */
class loginSplash extends JWindow {

   Image xImage;
   Date theDate = new Date();
   ocApp main;
   Font myFont = new Font("Verdana", Font.PLAIN, 10);

   public loginSplash( Image xImgIn, ocApp main ) {
      this.main = main;
      MediaTracker mt = new MediaTracker(this);
      xImage = xImgIn;
      mt.addImage(xImage, 0);

      //Wait here while the image loads.
      try
      {
         mt.waitForID(0);
      } catch ( InterruptedException e ) {}

      // Size and position the window in the screen
      setSize( 299, 366);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle windowSize = getBounds();
      // On a 1920 by 1080 screen this gives ((1920-299)/2, (1080-366)/2) = (810, 357).
      setLocation((screenSize.width-windowSize.width)/2, (screenSize.height-windowSize.height)/2);
   }

   public void paint(Graphics g) {
      // With a null image nothing is drawn, caption included.
      if (xImage != null ) {
         g.setFont(myFont);
         g.drawImage(xImage, 0, 0, this);
         g.drawString( "Logging into the system", 64, 148);
      }
   }
} // EOC
