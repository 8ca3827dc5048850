/*
 * Classifies the device from the microedition.platform property, the presence of vendor classes
 * and soft-key names, then resolves raw key codes for the soft, fire, clear and menu keys. The
 * constructor runs detectPlatform first and then each find method; each find method branches on
 * the stored platform string. A resolved code of 0 means no key was found. translateKey compares
 * incoming codes against those stored codes and the canvas game actions, so callers can switch on
 * fixed values such as -6, -7 and -5 on every device.
 */
package mivevan;

import javax.microedition.lcdui.Canvas;

public final class KeyMapper {

	// ~ Static fields/initializers
	// ---------------------------------------------------------------------------------------------

	private static KeyMapper instance = null;

	// ~ Instance fields
	// ----------------------------------------------------------------------------------------------------

	private Canvas canvas;

	/**
	 * One of "nokia", "SE", "samsung", "motorola", "siemens" or "LG"; "nokia" is also the fallback
	 * when no probe matches.
	 */
	private final String platform;

	/**
	 * Raw device code found at construction, or 0 when none was found; translateKey maps a match
	 * to -6.
	 */
	private final int softLeftKey;

	private final int softRightKey;

	private final int fireKey;

	private final int clearKey;

	private final int menuKey;

	// ~ Constructors
	// -------------------------------------------------------------------------------------------------------

	/**
	 * Constructor. Inits the instance.
	 * 
	 * @param canvas
	 *            Canvas for which this key mapper is used.
	 */
	private KeyMapper(Canvas canvas) {
		// The canvas must be stored before detectPlatform, which may call getKeyName on it, and
		// platform must be set before the find calls that branch on it; in the other order their
		// catch-all blocks would swallow the NullPointerException and return fallback codes.
		this.canvas = canvas;

		this.platform = detectPlatform();
		this.softLeftKey = findLeftSoftKey();
		this.softRightKey = findRightSoftKey();
		this.fireKey = findThirdSoftKey();
		this.clearKey = findClearKey();
		this.menuKey = findMenuKey();
	}

	/**
	 * Detects the current platform
	 */
	private String detectPlatform() {

		// A missing property makes indexOf throw on null, and the catch moves on to the class
		// probes.
		try {
			String temp = System.getProperty("microedition.platform");

			if (temp.indexOf("Nokia") != -1) {
				return "nokia";
			} else if (temp.indexOf("SonyEricsson") != -1) {
				return "SE";
			}

		} catch (Throwable tr) {
		}

		// Class.forName throws when a class is absent, so each probe either returns its platform
		// string or falls through; the first class found decides the result.
		try {
			Class.forName("com.samsung.util.Vibration");
			return "samsung";
		} catch (Throwable tr) {
		}

		try {
			Class.forName("com.motorola.multimedia.Vibrator");

			return "motorola";
		} catch (Throwable tr) {
		}

		try {
			Class.forName("com.motorola.graphics.j3d.Effect3D");

			return "motorola";
		} catch (Throwable tr) {
		}

		try {
			Class.forName("com.motorola.multimedia.Lighting");

			return "motorola";
		} catch (Throwable tr) {
		}

		try {
			Class.forName("com.motorola.multimedia.FunLight");

			return "motorola";
		} catch (Throwable tr) {
		}

		// each further key name is only tried when the previous lookup throws
		try {
			if (this.canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0) {
				return "motorola";
			}
		} catch (Throwable tr) {
			try {
				if (this.canvas.getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) {
					return "motorola";
				}
			} catch (Throwable tr2) {
				try {
					if (this.canvas.getKeyName(-20).toUpperCase().indexOf("SOFT") >= 0) {
						return "motorola";
					}
				} catch (Throwable tr3) {
				}
			}
		}

		try {
			Class.forName("com.siemens.mp.io.File");

			return "siemens";
		} catch (Throwable tr) {
		}

		try {
			Class.forName("mmpp.media.MediaPlayer");

			return "LG";
		} catch (Throwable tr) {
		}

		try {
			Class.forName("mmpp.phone.Phone");

			return "LG";
		} catch (Throwable tr) {
		}

		try {
			Class.forName("mmpp.lang.MathFP");

			return "LG";
		} catch (Throwable tr) {
		}

		try {
			Class.forName("mmpp.media.BackLight");

			return "LG";
		} catch (Throwable tr) {
		}

		// Unknown devices get the fixed -6/-7 soft keys of the "nokia" branches.
		return "nokia";
	}

	// ~ Methods
	// ------------------------------------------------------------------------------------------------------------

	/**
	 * Finds the keycode of the left soft key
	 */
	private int findLeftSoftKey() {
		// Any exception inside the branches, such as getKeyName rejecting -1 on the "siemens"
		// branch, ends in the return of 0 below.
		try {
			if (this.platform.equals("motorola")) {
				// Names for -21, 21 and -20 are matched in two passes, so a name with "1" beats
				// one with "LEFT": if 21 reads "SOFT1" and -21 reads "LEFT SOFT", the result is
				// 21. A rejected code keeps an empty name and never matches.
				String nameA = "";
				String nameB = "";
				String nameC = "";
				try {
					nameA = this.canvas.getKeyName(-21).toUpperCase();
				} catch (IllegalArgumentException ex) {
				}
				try {
					nameB = this.canvas.getKeyName(21).toUpperCase();
				} catch (IllegalArgumentException ex) {
				}
				try {
					nameC = this.canvas.getKeyName(-20).toUpperCase();
				} catch (IllegalArgumentException ex) {
				}

				// Numbered soft keys first...
				if (nameA.indexOf("SOFT") >= 0) {
					if (nameA.indexOf("1") >= 0) {
						return -21;
					}
				}

				if (nameB.indexOf("SOFT") >= 0) {
					if (nameB.indexOf("1") >= 0) {
						return 21;
					}
				}

				if (nameC.indexOf("SOFT") >= 0) {
					if (nameC.indexOf("1") >= 0) {
						return -20;
					}
				}

				// Check for alternative keys...
				if (nameA.indexOf("SOFT") >= 0) {
					if (nameA.indexOf("LEFT") >= 0) {
						return -21;
					}
				}

				if (nameB.indexOf("SOFT") >= 0) {
					if (nameB.indexOf("LEFT") >= 0) {
						return 21;
					}
				}

				if (nameC.indexOf("SOFT") >= 0) {
					if (nameC.indexOf("LEFT") >= 0) {
						return -20;
					}
				}

			} else if (this.platform.equals("nokia")) {
				return -6;
			} else if (this.platform.equals("samsung")) {
				return -6;
			} else if (this.platform.equals("siemens")) {
				String name = "";
				// Only -1 is tried; it is accepted when its name holds "SOFT" plus "1" or "LEFT".
				name = this.canvas.getKeyName(-1).toUpperCase();

				if (name.indexOf("SOFT") >= 0) {
					if (name.indexOf("1") >= 0) {
						return -1;
					} else if (name.indexOf("LEFT") >= 0) {
						return -1;
					}
				}
			} else if (this.platform.equals("SE")) {
				return -6;
			} else if (this.platform.equals("NA")) {
				String name = "";
				for (int b = -125; b <= 125; b++) {
					if (b == 0) {
						b++;
					}
					name = this.canvas.getKeyName(b).toUpperCase();

					if (name.indexOf("SOFT") >= 0) {
						if (name.indexOf("1") >= 0) {
							return b;
						} else if (name.indexOf("LEFT") >= 0) {
							return b;
						}
					}
				}
			}
		} catch (Throwable tr) {
		}

		return 0;
	}

	/**
	 * Finds the keycode of the right soft key
	 */
	private int findRightSoftKey() {
		try {
			// Codes 21 (nameA), -22 (nameB) and 22 (nameC) are read, and nameB is checked first in
			// each pass; "2" is preferred over "RIGHT".
			if (this.platform.equals("motorola")) {

				String nameA = "";
				String nameB = "";
				String nameC = "";
				try {
					nameA = this.canvas.getKeyName(21).toUpperCase();
				} catch (IllegalArgumentException ex) {
				}
				try {
					nameB = this.canvas.getKeyName(-22).toUpperCase();
				} catch (IllegalArgumentException ex) {
				}
				try {
					nameC = this.canvas.getKeyName(22).toUpperCase();
				} catch (IllegalArgumentException ex) {
				}

				// Numbered soft keys first...
				if (nameB.indexOf("SOFT") >= 0) {
					if (nameB.indexOf("2") >= 0) {
						return -22;
					}
				}

				if (nameA.indexOf("SOFT") >= 0) {
					if (nameA.indexOf("2") >= 0) {
						return -22;
					}
				}

				if (nameC.indexOf("SOFT") >= 0) {
					if (nameC.indexOf("2") >= 0) {
						return 22;
					}
				}

				// Check for alternative keys...
				if (nameB.indexOf("SOFT") >= 0) {
					if (nameB.indexOf("RIGHT") >= 0) {
						return -21;
					}
				}

				if (nameA.indexOf("SOFT") >= 0) {
					if (nameA.indexOf("RIGHT") >= 0) {
						return 22;
					}
				}

				if (nameC.indexOf("SOFT") >= 0) {
					if (nameC.indexOf("RIGHT") >= 0) {
						return -22;
					}
				}
			} else if (this.platform.equals("nokia")) {
				return -7;
			} else if (this.platform.equals("samsung")) {
				return -7;
			} else if (this.platform.equals("siemens")) {
				String name = "";
				name = this.canvas.getKeyName(-4).toUpperCase();

				if (name.indexOf("SOFT") >= 0) {
					if (name.indexOf("4") >= 0) {
						return -4;
					} else if (name.indexOf("RIGHT") >= 0) {
						return -4;
					}
				}
			} else if (this.platform.equals("SE")) {
				return -7;
			} else if (this.platform.equals("NA")) {
				String name = "";
				for (int b = -125; b <= 125; b++) {
					if (b == 0) {
						b++;
					}
					name = this.canvas.getKeyName(b).toUpperCase();

					if (name.indexOf("SOFT") >= 0) {
						if (name.indexOf("2") >= 0) {
							return b;
						} else if (name.indexOf("4") >= 0) {
							return b;
						} else if (name.indexOf("RIGHT") >= 0) {
							return b;
						}
					}
				}
			}
		} catch (Throwable tr) {
		}

		return 0;
	}

	/**
	 * Finds the keycode of the third soft key
	 */
	private int findThirdSoftKey() {
		try {
			// Only the "motorola" and "nokia" branches consult the canvas, each accepting one
			// candidate only when its name contains "SOFT"; "SE" always gets -10.
			if (this.platform.equals("motorola")) {
				if (this.canvas.getKeyName(-23).toUpperCase().indexOf("SOFT") >= 0) {
					return -23;
				}
				return 0;
			} else if (this.platform.equals("nokia")) {
				if (this.canvas.getKeyName(-5).toUpperCase().indexOf("SOFT") >= 0) {
					return -5;
				}
				return 0;
			} else if (this.platform.equals("samsung")) {
				return 0;
			} else if (this.platform.equals("siemens")) {
				return 0;
			} else if (this.platform.equals("SE")) {
				return -10;
			} else {
				return 0;
			}
		} catch (Throwable tr) {
		}

		return 0;
	}

	/**
	 * Finds the keycode of the clear key
	 */
	private int findClearKey() {
		try {
			// "nokia" and "SE" end with -8 whatever the name says, "samsung" needs "CLEAR" in it,
			// and any platform whose getKeyName throws reaches the final return of -8.
			if (this.platform.equals("motorola")) {
				return 0;
			} else if (this.platform.equals("nokia")) {
				String name = this.canvas.getKeyName(-8).toUpperCase();
				if (name.indexOf("CLEAR") >= 0) {
					return -8;
				}
				return -8;
			} else if (this.platform.equals("samsung")) {
				String name = this.canvas.getKeyName(-8).toUpperCase();
				if (name.indexOf("CLEAR") >= 0) {
					return -8;
				}
				return 0;
			} else if (this.platform.equals("siemens")) {
				return 0;
			} else if (this.platform.equals("SE")) {
				String name = this.canvas.getKeyName(-8).toUpperCase();
				if (name.indexOf("CLEAR") >= 0) {
					return -8;
				} else if (name.indexOf("C") >= 0) {
					return -8;
				}
				return -8;
			} else {
				return 0;
			}
		} catch (Throwable tr) {
		}

		return -8;
	}

	/**
	 * Finds the keycode of the menu key
	 */
	private int findMenuKey() {
		try {

			// Only "SE" has a menu key, -11, which translateKey maps to -7 like the right soft
			// key.
			if (this.platform.equals("motorola")) {
				return 0;
			} else if (this.platform.equals("nokia")) {
				return 0;
			} else if (this.platform.equals("samsung")) {
				return 0;
			} else if (this.platform.equals("siemens")) {

				return 0;
			} else if (this.platform.equals("SE")) {
				return -11;
			} else {
				return 0;
			}
		} catch (Throwable tr) {
			return 0;
		}
	}

	/**
	 * Translates the key
	 * 
	 * @param code
	 *            Keycode
	 * @return Translated keycode
	 */
	public final int translateKey(int code) {
		// Star and pound are swapped and digits pass through; all other codes reach the default
		// branch.
		switch (code) {
		case Canvas.KEY_STAR: {
			return Canvas.KEY_POUND;
		}

		case Canvas.KEY_POUND: {
			return Canvas.KEY_STAR;
		}

		case Canvas.KEY_NUM0: {
			return Canvas.KEY_NUM0;
		}

		case Canvas.KEY_NUM1: {
			return Canvas.KEY_NUM1;
		}

		case Canvas.KEY_NUM2: {
			return Canvas.KEY_NUM2;
		}

		case Canvas.KEY_NUM3: {
			return Canvas.KEY_NUM3;
		}

		case Canvas.KEY_NUM4: {
			return Canvas.KEY_NUM4;
		}

		case Canvas.KEY_NUM5: {
			return Canvas.KEY_NUM5;
		}

		case Canvas.KEY_NUM6: {
			return Canvas.KEY_NUM6;
		}

		case Canvas.KEY_NUM7: {
			return Canvas.KEY_NUM7;
		}

		case Canvas.KEY_NUM8: {
			return Canvas.KEY_NUM8;
		}

		case Canvas.KEY_NUM9: {
			return Canvas.KEY_NUM9;
		}

		default: {
			// Checked in this order, so if two stored codes are equal the earlier mapping wins; on
			// an "SE" device -11 becomes -7 and -8 becomes -204.
			if (code == this.softLeftKey) {
				return -6;
			} else if (code == this.softRightKey) {
				return -7;
			} else if (code == this.clearKey) {
				return -204;
			} else if (code == this.menuKey) {
				return -7;
			} else if (code == this.fireKey) {
				return -5;
			} else if (code == -50) {
				return -207;
			} else {
				// Translate to unified game action keys
				int action = 0;

				// getGameAction throws IllegalArgumentException for a code that is not a valid key
				// code, and that code is returned unchanged.
				try {
					action = this.canvas.getGameAction(code);
				} catch (IllegalArgumentException ex) {
					return code;
				}

				// A raw code the canvas reports as Canvas.UP becomes -1, and so on to FIRE as -5;
				// other actions keep the raw code.
				if (action == Canvas.UP) {
					return -1;
				} else if (action == Canvas.DOWN) {
					return -2;
				} else if (action == Canvas.LEFT) {
					return -3;
				} else if (action == Canvas.RIGHT) {
					return -4;
				} else if (action == Canvas.FIRE) {
					return -5;
				}
			}

			return code;
		}
		}

	}

	/**
	 * Returns a new Key Mapper instance.
	 * 
	 * @param disp
	 *            Canvas for which this key mapper is used
	 * 
	 * @return New key mapper instance
	 */
	public static KeyMapper getInstance(Canvas disp) {
		// Every call repeats platform detection against the given canvas and replaces the stored
		// mapper.
		instance = null;

		return instance = new KeyMapper(disp);
	}
}
