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
		this.game.tickCount = game.canvas.getWidth();
		this.game.lastState = game.canvas.getHeight();
		// layout uses a fixed width and caps tall screens
		this.game.tickCount = 176;

		if (this.game.lastState > 220)
			this.game.lastState = 208;

		textSpacing = 5;
		touchX = 0;
		touchY = 0;
		splashFrames = 0;
		showSplash = false;
		if (this.game.ready) {
			System.out.println(" true-----wel----------touch   "
					+ this.game.ready);
		} else {
			System.out.println(" else---------------touch   "
					+ this.game.ready);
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

		System.out.println("load welcome image---------------" + game.ready);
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
		nameImage.image.getWidth();

	}

	public final void paint(Graphics graphics) {
		if (showSplash) {
			if (splashFrames < 20) {
				graphics.drawImage(splashImage.image, (game.tickCount - splashImage.image.getWidth()) / 2,
						(game.lastState - splashImage.image.getHeight()) / 2, 0);
				game.sound_play(1);
				splashFrames++;
			} else {
				game.renderer.loadMenu();
				GameCanvas.screenState = 503;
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
			if (frameCount > 20) {
				graphics.drawImage(backgroundImage.image,
						(game.tickCount - backgroundImage.image.getWidth()) / 2,
						(game.lastState - backgroundImage.image.getHeight()) / 2, 0);
				if (yesPressed)
					graphics.drawImage(yesClickImage.image, 0, game.lastState
							- yesClickImage.image.getHeight(), 0);
				else
					graphics.drawImage(yesImage.image, 0, game.lastState
							- yesImage.image.getHeight(), 0);
				if (noPressed)
					graphics.drawImage(noClickImage.image, game.tickCount
							- noClickImage.image.getWidth(), game.lastState
							- noClickImage.image.getHeight(), 0);
				else
					graphics.drawImage(noImage.image, game.tickCount
							- noImage.image.getWidth(), game.lastState
							- noImage.image.getHeight(), 0);

				graphics.setColor(0, 210, 100);
				graphics.setColor(0);
				graphics.drawImage(boardImage.image, (game.tickCount - boardImage.image.getWidth())
						/ 2, (game.lastState - boardImage.image.getHeight()) / 2, 0);
				TextPainter.drawText(graphics, "  Enable Sound ?",
						textX, textY - 2
								+ textOffset, 0, lineHeight,
						textSpacing);
			} else {
				graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, game.tickCount, game.lastState);
				graphics.drawImage(logoImage.image, game.tickCount / 2,
						game.lastState / 2, 3);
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
			game.renderer.soundOn = false;
			game.musicReady = true;
			game.sound_play(1);
			if (!game.ready)
				game.renderer.selectedIndex = 0;
			else
				game.renderer.selectedIndex = 100;

		}
			break;
		case -7:
			soundMode = 0;
			game.renderer.soundOn = true;
			noPressed = true;
			if (!game.ready)
				game.renderer.selectedIndex = 0;
			else
				game.renderer.selectedIndex = 100;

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
			showSplash = true;
			yesPressed = false;

			System.out.println("bsound---" + game.musicReady);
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
		if (touchX >= 0 && touchX<= yesImage.image.getWidth()+touchMargin&& touchY >= game.lastState - yesImage.image.getHeight()-touchMargin
				&& touchY <= game.lastState) {
			keyPressed(-5);
		}

		else if (touchX >= game.tickCount - (noImage.image.getWidth()+touchMargin ) && touchX <= game.tickCount
				&& touchY >= game.lastState - noImage.image.getHeight()-touchMargin
				&& touchY <= game.lastState) {
			
			keyPressed(-7);
		}

	}

	public final void pointerReleased(int x, int y) {

		 touchX = x;
		 touchY = y;
		if (touchX >= 0 && touchX<= yesImage.image.getWidth()+touchMargin&& touchY >= game.lastState - yesImage.image.getHeight()-touchMargin
				&& touchY <= game.lastState) {
			keyReleased(-6);
		}

		else if (touchX >= game.tickCount - (noImage.image.getWidth()+touchMargin ) && touchX <= game.tickCount
				&& touchY >= game.lastState - noImage.image.getHeight()-touchMargin
				&& touchY <= game.lastState) {
			noPressed=false;
			keyReleased(-7);
		}
	}

	public final void pointerDragged(int x, int y) {
		if (x >= 0 && x<=yesImage.image.getWidth()+touchMargin && y >= game.lastState
				- yesImage.image.getHeight()-touchMargin && y <= game.lastState)
			yesPressed = true;
		else if (x >= game.tickCount - (noImage.image.getWidth()+touchMargin) && x <= game.tickCount
				&& y >= game.lastState - noImage.image.getHeight()-touchMargin
				&& y <= game.lastState)
			noPressed = true;
	}

}
