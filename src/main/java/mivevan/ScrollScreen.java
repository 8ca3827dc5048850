/*
 * Shows a titled block of text on a board image, with a vertical scroll bar, for the About and
 * Help screens. initLayout must run first: it loads the images and sets the layout numbers.
 * setText uses those numbers to word-wrap a string into lines, and drawPanel uses them to draw.
 * drawPanel paints the visible window starting at firstLine and records lastLine, which the DOWN
 * case in handleKey reads to tell whether more lines remain. Key -7 rebuilds the menu through
 * MenuScreen.loadMenu.
 */
package mivevan;

import javax.microedition.lcdui.Graphics;

public final class ScrollScreen
{
    private MenuScreen menuScreen;

    private FruitCrushSaga game;

    int softKeyUnit;

    private int wrapWidth, lineSpacing;

    int contentHeight, contentWidth;

    int textTop;

    private int panelHeight, textPadding, captionY, titleX,boardY;

    private int scrollHeight, scrollWidth, scrollX;

    /**
     * firstLine is the top visible line, lineCount the number of wrapped lines, totalLines the
     * copy of it that setText makes, and lastLine the index after the last line drawn.
     */
    private int firstLine, lineCount, totalLines, lastLine;

    int dragY, lastDragY;
/**
 * Starts with five slots; addLine grows the array by five whenever the next line index reaches its
 * length.
 */
private String[] lines = { null,null,null,null,null};

String title = " ";

    /**
     * Drawn while lineCount is 0, which holds before the first setText.
     */
    private String defaultText = "Welcome";

    boolean textShown;

    /**
     * Chooses between the pressed and the normal back image in drawPanel; initLayout and the -7
     * key clear it.
     */
    boolean backClicked;
    private ImageHolder backClickImage;

    private ImageHolder backImage;

    private ImageHolder titleImage;

    private ImageHolder boardImage;

    private ImageHolder backgroundImage;
public ScrollScreen(MenuScreen obj,FruitCrushSaga gameController)
{
    menuScreen = obj;
    this.game = gameController;
    
}


 /**
  * Resets the click state, loads any images that are still null, and fixes the layout numbers; the
  * background image is loaded again on every call.
  */
 public final void initLayout()
 {
         backClicked = false;
         textShown = false;
		 
         if(backClickImage==null)
         backClickImage = new ImageHolder("/back1.png");
         
         if(backImage==null)
         backImage = new ImageHolder("/back_0.png");
         
         if(titleImage==null)
       titleImage = new ImageHolder("/name.png");
         
         if(boardImage==null)
         boardImage = new ImageHolder("/board1.png");
       
         this.contentWidth = 176;
         this.contentHeight = 220;
         this.wrapWidth =100;

         this.panelHeight = 90;
         this.textPadding =18;

         this.textTop =120;
         // Places the title one and a half font heights plus 2 pixels above the text: with
         // fontSize 12, 120 - 18 - 2 = 100.
         this.captionY =this.textTop -(TextPainter.fontSize * 3 / 2) - 2;
         this.lineSpacing = 15;// line spacing of string

         this.scrollWidth = 5;
         // With contentWidth 176 and scrollWidth 5, scrollX = 176 - 10 = 166.
         this.scrollX = (this.contentWidth - (this.scrollWidth << 1));
         this.titleX=((game.screenWidth-titleImage.image.getWidth())/2);
         this.boardY =100;
         backgroundImage = new ImageHolder("/menuback.jpg");
         softKeyUnit = 14;
 }





    /**
     * Paints in this order: background, board, title image, caption, text lines, scroll bar, then
     * the back button. Any exception silently ends drawing for that frame.
     */
    public final void drawPanel(Graphics g)
    {

        int y = this.textTop;
        int x = 0;

             try
        {
            g.drawImage(backgroundImage.image, (game.screenWidth - backgroundImage.image.getWidth()) / 2, (game.screenHeight - backgroundImage.image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            g.drawImage(boardImage.image, (game.screenWidth - boardImage.image.getWidth()) / 2, boardY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(titleImage.image, titleX, 0, Graphics.TOP | Graphics.LEFT);
            TextPainter.drawText(g, this.title, this.contentWidth / 2, this.captionY, Graphics.HCENTER | Graphics.TOP, TextPainter.fontSize, TextPainter.fontStyle);

            int padding = this.textPadding;
            int top = this.textTop;
            int anchor = Graphics.TOP | Graphics.LEFT;
            
            x = padding;
            y = top;
            anchor = Graphics.TOP | Graphics.LEFT;
            // With screenState -7, text is centered and starts at 220/2 + fontSize; with 1 it is
            // centered from textTop; otherwise it is left-aligned at textPadding.
            if (GameCanvas.screenState == FruitCrushSaga.STATE_EXIT) {
            	x  = this.contentWidth / 2;
                y= this.contentHeight / 2 + TextPainter.fontSize;
                anchor = Graphics.TOP | Graphics.HCENTER;
            }
                    else if (GameCanvas.screenState == FruitCrushSaga.STATE_ABOUT_US)
                    {
                            x = this.contentWidth / 2;
                            anchor = Graphics.TOP | Graphics.HCENTER;
                
            } 
          
            if (lineCount == 0)
            {
                TextPainter.drawText(g, this.defaultText, this.textPadding, y, Graphics.TOP | Graphics.LEFT, TextPainter.fontSize, TextPainter.fontStyle);
                
            }
            else
            {
                int i = this.firstLine;
                    while(i < this.lineCount)
                    {
                            
                            // Stops before a line would reach textTop + panelHeight: with 120, 90
                            // and spacing 15, lines start at 120, 135, 150, 165 and 180, so five
                            // lines fit.
                            if(y + this.lineSpacing >= this.panelHeight + this.textTop)
                            { 
                                break;
                            }

                             TextPainter.drawText(g, lines[i], x, y, anchor, TextPainter.fontSize, TextPainter.fontStyle);

                             y += this.lineSpacing;

                             i++;
                    }
                    
                    // Saved for handleKey, which lets DOWN scroll only while totalLines exceeds
                    // this index.
                    this.lastLine = i;

                    // draw a scroll bar when not all lines fit
                    if (this.totalLines > this.lastLine - this.firstLine)
                    {
                            // The track spans the drawn lines, (visible - 1) * spacing + fontSize,
                            // and is then rounded down to a multiple of the scroll positions,
                            // totalLines - visible + 1. For example, 5 visible lines of 8 at
                            // fontSize 12 give 72 and 4 positions.
                            this.scrollHeight = (this.lastLine - this.firstLine - 1) * this.lineSpacing + TextPainter.fontSize;

                            this.scrollHeight = this.scrollHeight / (this.totalLines - (this.lastLine - this.firstLine) + 1) * (this.totalLines - (this.lastLine - this.firstLine) + 1);

                            g.setColor(2, 2, 2);

                            g.fillRect(this.scrollX, this.textTop, this.scrollWidth, this.scrollHeight);

                            g.setColor(255, 255, 255);

                            // The thumb is track / positions tall and moves that much per
                            // firstLine step: 72 / 4 = 18 pixels in the example above.
                            g.fillRect(this.scrollX, this.textTop + this.scrollHeight / (this.totalLines - (this.lastLine - this.firstLine) + 1) * this.firstLine, this.scrollWidth, this.scrollHeight / (this.totalLines - (this.lastLine - this.firstLine) + 1));
                    }
            }
                    
            if(backClicked)
            {
            	System.out.println(" backclick----------------- ");
                    g.drawImage(backClickImage.image,game.screenWidth - backClickImage.image.getWidth(),game.screenHeight - backClickImage.image.getHeight() ,Graphics.TOP|Graphics.LEFT);
            }
                    else
                    {
                            g.drawImage(backImage.image,game.screenWidth - backImage.image.getWidth(),game.screenHeight - backImage.image.getHeight(),Graphics.TOP|Graphics.LEFT);
                    }
                    
        }
        catch (Exception e)
        {
            // drawing errors are ignored
        }
    }




    /**
     * Word-wraps str into lines. Each char's width is added to stringWidth; a CR or LF ends the
     * line, and a space commits the pending word to the current line. When the pending word plus
     * the committed text (width2) exceeds wrapWidth + textPadding, the line is broken there.
     */
    public final void setText(String str)
    {
    	
        int stringWidth = 0;
        
        int newLineIndex = 0;
        int width2 = 0;
        int w3 = this.wrapWidth + this.textPadding;//calculate the wrap width with margin
        
        // Resets scrolling so new text is shown from its first line.
        this.firstLine = 0;

        int lastIndex = 0;//store start position index of the word
        int maxParts = 0;

        this.lineCount = 0;

        this.lines[this.lineCount] = "";

        // A trailing space is appended so that the space branch commits the last word.
        char[] source = (str + " ").toCharArray();//convert the all string into char array

        int length = source.length;

        int i = 0;

        while (i < length)
        {
            stringWidth += TextPainter.charWidth(source[i], TextPainter.fontSize);//getcharwidth of each char one by one
           
            if ((source[i] == '\r') || (source[i] == '\n'))//check the string for new line charcters
            {
                this.lines[this.lineCount] = (this.lines[this.lineCount] + new String(source, lastIndex, i - lastIndex));
               
                this.lineCount += 1;
               
                addLine(this.lineCount);

                this.lines[this.lineCount] = "";
                lastIndex = i + 1;
               
                stringWidth = (width2 = 0);
                maxParts = 0;
            }
            else if (source[i] == ' ')//check the string for blank space and handle it 
            {
                this.lines[this.lineCount] = (this.lines[this.lineCount] + new String(source, lastIndex, i - lastIndex) + " ");
                stringWidth = 0;
               
                newLineIndex = i + 1;
                // width2 holds the measured width of the text already committed to the current
                // line.
                width2 = TextPainter.stringWidth(this.lines[this.lineCount], TextPainter.fontSize);
                lastIndex = newLineIndex;//update the last index variable with newLineIndex
               
                maxParts = 1;
            }
            else if (stringWidth + width2 > w3)//line has grown past the wrap width, so start a new line
            {
                // If a space was seen on this line, the pending word moves whole to a new line.
                // Otherwise the word alone is wider than the limit and is split at the current
                // char.
                if (maxParts != 0)
                {
                    this.lineCount += 1;
                   
                    addLine(this.lineCount);

                    this.lines[this.lineCount] = new String(source, lastIndex, i - lastIndex);
                    maxParts = 0;
                }
                else
                {
                    this.lines[this.lineCount] = (this.lines[this.lineCount] + new String(source, lastIndex, i - lastIndex));
                   
                    this.lineCount += 1;
                   
                    addLine(this.lineCount);
                   
                    this.lines[this.lineCount] = "";
                }
                // The char at i begins the next pending run, so its width seeds the new count.
                stringWidth = TextPainter.charWidth(source[i], TextPainter.fontSize);
                width2 = TextPainter.stringWidth(this.lines[this.lineCount], TextPainter.fontSize);
                lastIndex = i;
            }
            i++;
        }
        // Counts the final line, whose text the space branch has already appended.
        this.lineCount += 1;//count the total number of lines 
        addLine(this.lineCount);
        this.totalLines = this.lineCount;
       
    }

   

    /**
     * Called after each increment of lineCount so that lines[i] exists before it is written.
     * Growth is checked only for i equal to the length, which holds because i rises one at a time.
     */
    private void addLine(int i)
    {
    	if(i == lines.length)//grow the lines array when it is full
    	{
    	String[] newLineArray = new String[lines.length + 5];
    	System.arraycopy(lines, 0, newLineArray, 0, lines.length);
    	lines = null;
    	lines = newLineArray;
    	System.gc();
    	}
    }

    /**
     * Key -7 rebuilds the menu and sets screenState to 503. UP and DOWN scroll one line; DOWN
     * works only while lines remain past the lastLine of the last drawPanel.
     */
    public final void handleKey(int k)
    {
        System.out.println("Dataform keyPressed  " + k);
       
            switch (k)
        {
                     case -7:
                         this.backClicked = false;
                         menuScreen.loadMenu();
                        GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
                        System.gc();
                       break;

                    case -1:
                         if (this.firstLine > 0)
                        {
                             this.firstLine -= 1;
                         }
                    break;

                    case -2:
                        if (this.totalLines > this.lastLine)
                        {
                            this.firstLine += 1;
                        }
                    break;

                    default:
                          break;
        }
    }
}
