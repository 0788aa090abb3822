import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/** 
* Gets an image from a specied location. To use the JImageProvider class
* simply call getImageProvider(). After getting an ImageProvider you
* can use the getImageIcon(String filename) or getImage(String filename)
* to get an Image.
* 
*/
public class JImageProvider {

	/** Static instance of JImageProvider */
	public static JImageProvider self;

	/** Protected constructor; use getImageProvider to get the shared instance */
	protected JImageProvider() {}

	/** Use getImageProvider to get an instance of the image provider */
	public static JImageProvider getImageProvider() {

		if (self == null) {
			self = new JImageProvider();
		}

		return self;

	}

	/** Searches the classloader for a specifiec Image, filename.
	* @param filename the filename or path to the image. */		
	public Image getImage(String filename) {
		URL url = this.getClass().getClassLoader().getResource(filename);
		ImageIcon temp;
		temp = new ImageIcon(url);
		return temp.getImage();
	}

	/** Searches the classloader for a specifiec image.
	* @param filename the filename or path to the icon. */
	public ImageIcon getImageIcon(String filename) {
		URL url = this.getClass().getClassLoader().getResource(filename);
		return (new ImageIcon(url));
	}

}
