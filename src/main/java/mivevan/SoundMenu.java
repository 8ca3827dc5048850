/*
 * Shows a yes/no prompt with the same key handling as the sound prompt: pressing -6 or -5 flags
 * yes and releasing it destroys the application, while pressing -7 flags no and releasing it
 * returns to the main menu. loadMenu must run before the images are used and reloads only those a
 * previous -7 release cleared.
 */
package mivevan;

public final class SoundMenu {

	ImageHolder backgroundImage, yesImage, noImage, noClickImage, yesClickImage,
			boardImage;

	FruitCrushSaga game;

	int itemX, itemY, spacing, lineHeight, textX, textY, margin,
			promptSpacing;

	boolean yesPressed, noPressed;

	public SoundMenu(FruitCrushSaga game) {

		this.game = game;
		margin = 5;
		itemX = 40;
		itemY = 40;
		promptSpacing = 10;
		lineHeight = 12;
		spacing = 5;
	}

	public final void loadMenu() {
		if (boardImage == null)
			boardImage = new ImageHolder("/board1.png");
		if (backgroundImage == null)
			backgroundImage = new ImageHolder("/menuback.jpg");
		if (yesImage == null)
			yesImage = new ImageHolder("/select.png");
		if (noImage == null)
			noImage = new ImageHolder("/no.png");
		if (yesClickImage == null)
			yesClickImage = new ImageHolder("/select_click.png");
		if (noClickImage == null)
			noClickImage = new ImageHolder("/no_click.png");
		margin = 5;
		itemX = 30;
		itemY = 50;
		promptSpacing = 10;
		lineHeight = 10;
		spacing = 5;
	}

	public final void keyPressed(int key) {

		switch (key) {
		case -7: {
			noPressed = true;
			break;
		}
		case -6: {
			game.menuScreen.selectedIndex = 0;
			yesPressed = true;
			break;
		}
		case -5:
			game.menuScreen.selectedIndex = 0;
			yesPressed = true;
			break;
		default:
			return;
		}

	}

	public final void keyReleased(int key) {

		switch (key) {
		case -7: {

			// The menu is loaded before the state switch so it has its images when painted;
			// boardImage stays referenced while the others are dropped before System.gc.
			game.menuScreen.loadMenu();

			GameCanvas.screenState = FruitCrushSaga.STATE_MENU;

			noClickImage = null;
			noImage = null;
			yesClickImage = null;
			yesImage = null;
			backgroundImage = null;

			System.gc();
			noPressed = false;
			return;
		}

		case -6: {

			yesPressed = false;
			game.destroyApp(true);
			break;
		}

		case -5: {
			yesPressed = false;
			game.destroyApp(true);
			break;
		}
		default:
			return;

		}
	}

}
