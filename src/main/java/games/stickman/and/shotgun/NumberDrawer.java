/*
 * Draws a non-negative integer digit by digit with sprites, using each character's value 0 to 9 to
 * index a digit table. Every method uses the static renderer, so setRenderer must run before any
 * draw, and all of them share GameData.digits and GameData.digit as scratch. Align 0 draws
 * rightward from x, while 1 and 2 shift x left by about half or the full width first. Each method
 * returns the x after its last digit so callers can chain more drawing.
 */
package games.stickman.and.shotgun;

import games.framework.gl.SpriteBatcher;

public class NumberDrawer {

	static SpriteBatcher renderer;

	static float drawLargeNumber (float x, float y, int number, int align) {
		GameData.digits = String.valueOf(number);
		// align 1 shifts left by about half the width, align 2 by about the full width
		switch(align) {
			// For 123 with align 1, x moves left by 3 × 20 − 8 = 52; each digit then advances 40.
			case 1:x -= GameData.digits.length() * 20 - 8; break;
			case 2:x -= GameData.digits.length() * 40 - 8; break;
		}
		for (int c = 0; c < GameData.digits.length(); c++) {
			GameData.digit = GameData.digits.substring(c,c + 1);
			renderer.drawSprite (x + 4*6, y, 48, 48, Assets.portraitRegions[Integer.parseInt(GameData.digit)]);
			x += 40;
		}
		return x;
	}
	
	static float drawIndexedNumber (float x, float y, int number, int align, int index) {
		GameData.digits = String.valueOf(number);
		switch(align) {
			// Digits here are 13.3 units apart, so align 1 shifts by about half of that per digit.
			case 1:x -= GameData.digits.length() * 6.66f - 2.66f; break;
			case 2:x -= GameData.digits.length() * 13.3f - 2.66f; break;
		}
		for (int c = 0; c < GameData.digits.length(); c++) {
			GameData.digit = GameData.digits.substring(c,c + 1);
			renderer.drawSprite (x + 4*2, y, 16, 16, Assets.pipDots[index][Integer.parseInt(GameData.digit)]);
			x += 13.3f;
		}
		return x;
	}

	static float drawMediumNumber (float x, float y, int number, int align, int index) {
		GameData.digits = String.valueOf(number);
		switch(align) {
			case 1:x -= GameData.digits.length() * 10 - 4; break;
			case 2:x -= GameData.digits.length() * 20 - 4; break;
		}
		for (int c = 0; c < GameData.digits.length(); c++) {
			GameData.digit = GameData.digits.substring(c,c + 1);
			renderer.drawSprite (x + 4*3, y, 24, 24, Assets.pipIcons[index][Integer.parseInt(GameData.digit)]);
			x += 20;
		}
		return x;
	}

	static float drawMediumLabeledNumber (float x, float y, int number, int align, int index) {
		GameData.digits = String.valueOf(number);
		switch(align) {
			// The extra 12 or 24 accounts for the 24-unit icon drawn before the digits.
			case 1:x -= GameData.digits.length() * 10 - 4 + 12; break;
			case 2:x -= GameData.digits.length() * 20 - 4 + 24; break;
		}
		renderer.drawSprite (x + 4*3, y, 24, 24, Assets.radioButtons[index]);
		// Align 0 is passed because the shift was already applied above, and the digits start just
		// right of the icon.
		x = drawMediumNumber (x + 24, y, number, 0, index);
		return x;
	}

	static float drawLabeledNumber (float x, float y, int number, int align, int index) {
		GameData.digits = String.valueOf(number);
		switch(align) {
			// The extra 8 or 16 accounts for the 16-unit dot drawn before the digits.
			case 1:x -= GameData.digits.length() * 6.66f - 2.66f + 8; break;
			case 2:x -= GameData.digits.length() * 13.3f - 2.66f + 16; break;
		}
		renderer.drawSprite (x + 4*2, y, 16, 16, Assets.radioDots[index]);
		x = drawIndexedNumber (x + 16, y, number, 0, index);
		return x;
	}

	static void setRenderer (SpriteBatcher r) {
		renderer = r;
	}
	
}
