/*
 * Drives start-up: a white screen with a centred logo, then a sound prompt with yes and no buttons
 * in the bottom corners. Keys -6 or -5 turn sound on and -7 turns it off; releasing either sets
 * showSplash. paint then shows the splash image for 20 frames, playing sound 1 each time, before
 * loading the main menu and switching the canvas state. Touches reuse the key handlers through
 * corner hit boxes, and loadImages must run before paint or any pointer call, since both read
 * images without null checks.
 */
package mivevan;

import javax.microedition.lcdui.Graphics;

final class SplashScreen {

	private ImageHolder splashImage, logoImage, backgroundImage, yesImage, noImage, nameImage, noClickImage,
			yesClickImage, boardImage;

	private FruitCrushSaga game;

	private boolean yesPressed, noPressed, showSplash;

	int soundMode, lineHeight, count;

	int textSpacing;

	private int splashFrames;

	private int frameCount;

	private int touchX, touchY, textX, textY, textOffset, touchMargin;

	public SplashScreen(FruitCrushSaga game) {
		this.game = game;
		this.game.screenWidth = game.canvas.getWidth();
		this.game.screenHeight = game.canvas.getHeight();
		// layout uses a fixed width and caps tall screens
		this.game.screenWidth = 176;

		// Heights above 220 become 208, while 209 to 220 are kept: a 320-pixel screen lays out at
		// 208, a 220-pixel one at 220.
		if (this.game.screenHeight > 220)
			this.game.screenHeight = 208;

		textSpacing = 5;
		touchX = 0;
		touchY = 0;
		splashFrames = 0;
		showSplash = false;
		if (this.game.touch) {
			System.out.println(" true-----wel----------touch   "
					+ this.game.touch);
		} else {
			System.out.println(" else---------------touch   "
					+ this.game.touch);
		}
		frameCount = 0;
		count = 3;
		yesPressed = false;
		noPressed = false;
		soundMode = 0;
		textX = 40;
		textY = 70;
		textOffset = 10;
		lineHeight = 10;
		touchMargin = 5;
	}

	final void loadImages() {
		if (boardImage == null)
			boardImage = new ImageHolder("/board1.png");

		System.out.println("load welcome image---------------" + game.touch);
		logoImage = new ImageHolder("/logo.png");
		if (backgroundImage == null)
			backgroundImage = new ImageHolder("/menuback.jpg");
		if (yesImage == null)
			yesImage = new ImageHolder("/select.png");
		if (noImage == null)
			noImage = new ImageHolder("/no.png");
		if (yesClickImage == null) {

			yesClickImage = new ImageHolder("/select_click.png");
		}
		if (noClickImage == null) {

			noClickImage = new ImageHolder("/no_click.png");
		}

		splashImage = new ImageHolder("/splash-.jpg");
		nameImage = new ImageHolder("/name.png");

	}

	public final void paint(Graphics graphics) {
		if (showSplash) {
			// splashFrames starts at 0, so the splash shows on 20 paints; the early return below
			// keeps frameCount from advancing meanwhile.
			if (splashFrames < 20) {
				graphics.drawImage(splashImage.image, (game.screenWidth - splashImage.image.getWidth()) / 2,
						(game.screenHeight - splashImage.image.getHeight()) / 2, 0);
				game.sound_play(1);
				splashFrames++;
			} else {
				// Menu images load before the state change; the prompt images are then dropped
				// while splashImage, nameImage and boardImage stay referenced.
				game.menuScreen.loadMenu();
				GameCanvas.screenState = FruitCrushSaga.STATE_MENU;
				logoImage = null;
				backgroundImage = null;
				yesImage = null;
				noImage = null;
				yesClickImage = null;
				noClickImage = null;
				System.gc();

			}
			return;
		} else {
			// frameCount starts at 0, so the logo covers paints 0 to 20 and the prompt appears
			// from the 22nd paint.
			if (frameCount > 20) {
				graphics.drawImage(backgroundImage.image,
						(game.screenWidth - backgroundImage.image.getWidth()) / 2,
						(game.screenHeight - backgroundImage.image.getHeight()) / 2, 0);
				if (yesPressed)
					graphics.drawImage(yesClickImage.image, 0, game.screenHeight
							- yesClickImage.image.getHeight(), 0);
				else
					graphics.drawImage(yesImage.image, 0, game.screenHeight
							- yesImage.image.getHeight(), 0);
				if (noPressed)
					graphics.drawImage(noClickImage.image, game.screenWidth
							- noClickImage.image.getWidth(), game.screenHeight
							- noClickImage.image.getHeight(), 0);
				else
					graphics.drawImage(noImage.image, game.screenWidth
							- noImage.image.getWidth(), game.screenHeight
							- noImage.image.getHeight(), 0);

				graphics.setColor(0, 210, 100);
				graphics.setColor(0);
				graphics.drawImage(boardImage.image, (game.screenWidth - boardImage.image.getWidth())
						/ 2, (game.screenHeight - boardImage.image.getHeight()) / 2, 0);
				// With textX 40, textY 70 and textOffset 10, the text starts at (40, 78).
				TextPainter.drawText(graphics, "  Enable Sound ?",
						textX, textY - 2
								+ textOffset, 0, lineHeight,
						textSpacing);
			} else {
				graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
				// Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, centring the logo on the
				// screen.
				graphics.drawImage(logoImage.image, game.screenWidth / 2,
						game.screenHeight / 2, 3);
			}
		}
		frameCount++;

	}

	public final void keyPressed(int key) {
		switch (key) {
		// select
		case -6:
		case -5: {
			soundMode = 1;
			yesPressed = true;
			game.menuScreen.soundOff = false;
			game.soundOn = true;
			game.sound_play(1);
			if (!game.touch)
				game.menuScreen.selectedIndex = 0;
			else
				game.menuScreen.selectedIndex = 100;

		}
			break;
		case -7:
			soundMode = 0;
			game.menuScreen.soundOff = true;
			noPressed = true;
			if (!game.touch)
				game.menuScreen.selectedIndex = 0;
			else
				game.menuScreen.selectedIndex = 100;

			break;
		default:
			return;

		}
	}

	public final void keyReleased(int key) {
		switch (key) {
		// select
		case -6:
		case -5: {
			// Both answers lead to the splash; the sound choice was already stored on press.
			showSplash = true;
			yesPressed = false;

			System.out.println("bsound---" + game.soundOn);
			System.out.println("loadImage--splash---");
			System.out.println("unloadImage--welcome---");
		}

			break;
		case -7:
			showSplash = true;
			noPressed = false;
			System.out.println("loadImage--splash---");
			System.out.println("unloadImage--welcome---");
			break;
		default:
			return;
		}
	}

	public final void pointerPressed(int x, int y) {

		 touchX = x;
		 touchY = y;
		// The yes box is the bottom-left corner grown by touchMargin: a 40x20 image on a 208-pixel
		// screen covers x 0 to 45, y 183 to 208; the no box mirrors it at the right edge.
		if (touchX >= 0 && touchX<= yesImage.image.getWidth()+touchMargin&& touchY >= game.screenHeight - yesImage.image.getHeight()-touchMargin
				&& touchY <= game.screenHeight) {
			keyPressed(-5);
		}

		else if (touchX >= game.screenWidth - (noImage.image.getWidth()+touchMargin ) && touchX <= game.screenWidth
				&& touchY >= game.screenHeight - noImage.image.getHeight()-touchMargin
				&& touchY <= game.screenHeight) {
			
			keyPressed(-7);
		}

	}

	public final void pointerReleased(int x, int y) {

		 touchX = x;
		 touchY = y;
		if (touchX >= 0 && touchX<= yesImage.image.getWidth()+touchMargin&& touchY >= game.screenHeight - yesImage.image.getHeight()-touchMargin
				&& touchY <= game.screenHeight) {
			// -6 shares its branch with -5, so a tap ends the same way as a key press.
			keyReleased(-6);
		}

		else if (touchX >= game.screenWidth - (noImage.image.getWidth()+touchMargin ) && touchX <= game.screenWidth
				&& touchY >= game.screenHeight - noImage.image.getHeight()-touchMargin
				&& touchY <= game.screenHeight) {
			noPressed=false;
			keyReleased(-7);
		}
	}

	/**
	 * Dragging into a box only sets its pressed flag so paint shows the clicked image; the action
	 * happens on release.
	 */
	public final void pointerDragged(int x, int y) {
		if (x >= 0 && x<=yesImage.image.getWidth()+touchMargin && y >= game.screenHeight
				- yesImage.image.getHeight()-touchMargin && y <= game.screenHeight)
			yesPressed = true;
		else if (x >= game.screenWidth - (noImage.image.getWidth()+touchMargin) && x <= game.screenWidth
				&& y >= game.screenHeight - noImage.image.getHeight()-touchMargin
				&& y <= game.screenHeight)
			noPressed = true;
	}

}
