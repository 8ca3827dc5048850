/*
 * Loads one image resource by path; on IOException the stack trace is printed and image stays
 * null.
 */
package mivevan;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageHolder
{
  Image image;
  
  public ImageHolder(String path)
  {
    try
    {
      image = Image.createImage(path);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
